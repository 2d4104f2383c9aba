package melvefen.dbconnection;

import au.com.melvefen.persistence.Executable;

import java.util.concurrent.atomic.AtomicLong;

public class NumQueryExecutable extends Executable {

    private AtomicLong numHits = null;

    /**
     * This is an executable to wrap the query count so we can tell how many
     * were performed in a series of database operations.
     *
     * @param hits An AtomicLong to be incremented by the number of queries.
     */
    public NumQueryExecutable(AtomicLong hits) {
        this.numHits = hits;
    }

    @Override
    public Object execute() {
        // Adds the global query total at the time of the call to hits and returns that same
        // AtomicLong.
        numHits.addAndGet(AbstractDatabaseConnection.getQueryCount());
        return numHits;
    }
}
