/*
 * Scheduler task that recomputes statistics for every customer through a new DatabaseControl;
 * setData ignores its argument.
 */
package melvefen.startup;

import java.sql.SQLException;

import melvefen.MelveFen;
import melvefen.database.sales.CustomerStatsUpdater;
import melvefen.dbconnection.DatabaseControl;
import melvefen.scheduler.Task;

public class CustomerStatsUpdateTask implements Task {

    @Override
    public void run() {
        // Class-not-found and SQL failures are only logged, so run returns normally; other
        // exceptions are not caught here.
        try {
            new CustomerStatsUpdater().updateAllCustomerStats(new DatabaseControl());
        } catch (ClassNotFoundException e) {
            MelveFen.LOG.error("Something went wrong with the database control!", e);
        } catch (SQLException e) {
            MelveFen.LOG.error("There was an error in syntax or did a database table/column name change?", e);
        }
    }

    @Override
    public String getName() {
        return "Full Customer Stats Update";
    }

    @Override
    public void setData(Object data) { }
    
}
