/*
 * Queues synchronisation snapshots as rows of a database table, each tagged with a priority from
 * the assigner and with this buffer's type, and hands them back one batch at a time. add turns the
 * snapshots into snapshot/priority pairs and writes them in one multi-row insert. That insert goes
 * either through the persistence layer or through a cached PreparedStatement when that mode is on.
 * getBufferContent first finds the highest priority stored for this type, then reads up to 250
 * rows of that priority in id order and deserialises each into a SnapshotEntry. Callers pass
 * processed entries to remove, which deletes them by id.
 */
package au.com.melvefen.persistence.database;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.database.priority.DefaultPriorityAssigner;
import au.com.melvefen.persistence.database.priority.SnapshotPriorityAssigner;
import au.com.melvefen.persistence.synchronisation.SnapshotEntry;
import au.com.melvefen.persistence.synchronisation.SynchronisationSnapshot;

import java.io.ObjectInputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import melvefen.MelveFen;
import melvefen.dbconnection.AbstractDatabaseConnection;
import melvefen.hom.DbSnapshotBufferType;
import melvefen.hom.synchronisation.SnapshotBuffer;

import org.apache.activemq.util.ByteArrayInputStream;

/**
 * Persists snapshots to a database buffer queueing them
 * automatically.
 * Furthermore it allows for the buffer to be processed and
 * each buffer item to be removed
 * @see SnapshotPriorityAssigner
 */
public class DbSnapshotBuffer implements SnapshotBuffer{

    //persistence used for communicating to the database
    private final DatabasePersistence persistence;
    //assigns priority based on the snapshot
    private final SnapshotPriorityAssigner priorityAssigner;

    //sql statements
    private static final String DELETE =
            "DELETE FROM system_synchronisation_buffer WHERE id = ";
    /**
     * Only used through appendType, so clear deletes just this buffer type's rows.
     */
    private static final String CLEAR =
            "DELETE FROM system_synchronisation_buffer";

    /**
     * Parameters are bound as priority then type text; a batch holds at most 250 rows, lowest id
     * first.
     */
    private static final String SELECT_BY_PRIORITY =
            "SELECT * FROM system_synchronisation_buffer WHERE " +
            "(priority = ?) AND (snapshot_type = ?) ORDER BY id LIMIT 250";

    /**
     * Run once from the constructor; a failure is only logged and construction carries on.
     */
    private static final String OPTIMIZE =
            "OPTIMIZE  TABLE system_synchronisation_buffer";

    /**
     * With no matching rows MAX yields NULL, which getHighestPriorityInTable turns into a default.
     */
    private static final String MAX_PRIORITY =
            "SELECT MAX(priority) AS max_priority FROM " +
            "system_synchronisation_buffer WHERE (snapshot_type = ?)";

    /**
     * getBulkInsertStmt appends one row tuple per snapshot after this prefix.
     */
    private static final String BULK_INSERT =
            "INSERT INTO system_synchronisation_buffer " +
            "(object, priority, snapshot_type) VALUES ";

    /**
     * Generated insert SQL keyed by snapshots per insert; the type literal inside never varies
     * because type is fixed for the instance.
     */
    private final HashMap<Integer, String> bulkInsertStatement =
            new HashMap<Integer, String>();
    
    //PreparedStatements to execute were necessary. key = sql_insert_statement
    private final HashMap<String, PreparedStatement> preparedStatements =
            new HashMap<String, PreparedStatement>();
    
    /**
     * volatile so a mode change made on one thread is seen by threads calling add.
     */
    private volatile boolean usePreparedStatements = false;

    //Type of this snapshot buffer
    private final DbSnapshotBufferType type;

    /*
     * Constructs a new DbSnapshotBuffer
     */
    public DbSnapshotBuffer(DbSnapshotBufferType type){
        this.type = type;
        persistence = new DatabasePersistence();
        try{
            // null is passed as the parameter array since the statement binds nothing.
            persistence.executeUpdate(OPTIMIZE, null);
        } catch(Exception e){
            MelveFenLog.LOG.warn(e);
        }
        
        priorityAssigner = new DefaultPriorityAssigner();
    }

    /*
     * Returns the snapshot priority assigner to
     * use for assigning priority to snapshot
     */
    SnapshotPriorityAssigner getPriorityAssigner(){
        return priorityAssigner;
    }


    @Override
    public void setUsePreparedStatements(boolean use){
        boolean oldValue = usePreparedStatements;
        // Statements are only closed on a switch from on to off, and before the flag changes,
        // because closePreparedStatements throws once the flag is false.
        if(!use && oldValue){
            closePreparedStatements();
        }
        usePreparedStatements =  use;
    }

    /*
     * Adds the passed in snapshots to the buffer with their assigned priority
     */
    @Override
    public void add(SynchronisationSnapshot... snapshot) throws Exception{
        // A varargs call with no arguments gives an empty array, which is rejected here.
        if(snapshot == null || snapshot.length == 0){
            throw new IllegalArgumentException
                    ("Cannot add null or empty snapshots");
        }
        // Two snapshots give the array [s1, p1, s2, p2], length 4.
        Object[] snapshotData = buildSnapshotData(snapshot);

        // The per-element null check runs only in debug mode.
        if(Config.isDebuging()){
            for(int i = 0; i<snapshotData.length; i++){
                if(snapshotData[i] == null){
                    throw new IllegalArgumentException
                            ("Snapshot should not be null, index : " + i);
                }
            }
        }
        if(usePreparedStatements){

            // Equal row counts produce the same SQL string, so the cached statement for that
            // string is reused.
            PreparedStatement statement =
                    getPreparedStatement(getBulkInsertStmt(snapshotData.length,
                    type));
            // JDBC parameter indices start at 1, hence the i-1 offset into the array.
            for(int i =1; i<= snapshotData.length; i++){
                statement.setObject(i, snapshotData[i-1]);
            }
            statement.execute();
        } else{
            persistence.executeInsert(getBulkInsertStmt(snapshotData.length,
                type), snapshotData);
        }
    }

    private Object[] buildSnapshotData(SynchronisationSnapshot[] snapshot){
        List<Object> toReturn = new ArrayList<Object>();
        for(SynchronisationSnapshot snappy : snapshot){
            toReturn.add(snappy);
            // Snapshot before priority matches the (object, priority) column order of each "?, ?"
            // pair.
            toReturn.add(priorityAssigner.assignPriority(snappy));
        }
        return toReturn.toArray();
    }

    /**
     * Must be called while the flag is still true.
     */
    private void closePreparedStatements(){
        if(!usePreparedStatements){
            throw new IllegalStateException("Not using prepared statements");
        }
        for(PreparedStatement stmt: preparedStatements.values()){
            try{
                stmt.close();
            } catch(SQLException ex){
                MelveFen.LOG.warn("Exception clossing prepared statment", ex);
            }
        }
        // Emptied so that turning the mode back on prepares new statements.
        preparedStatements.clear();
    }

    /*
     * gets the bulk insert statement used for multiple insertions into one
     * database call
     * @param passedInSize is the size of the parameters passed in
     */
    private String getBulkInsertStmt(int passedInSize, DbSnapshotBufferType
            snapshotType){
        // Each snapshot takes two slots, so length 4 gives 2 rows; an odd remainder is dropped.
        int numParams = passedInSize/2;
        if(numParams == 0){
            throw new IllegalArgumentException
                    ("Need some parameters for inserting");
        }
        String cachedStatement = bulkInsertStatement.get(numParams);
        if(cachedStatement != null){
            return cachedStatement;
        }

        // For 2 rows this builds the prefix followed by (?, ?, 'T'),(?, ?, 'T'), where T is the
        // type's toString text.
        StringBuilder insert =
                new StringBuilder(BULK_INSERT).append(" (");
        for(int i = 0; i<numParams; i++){
            insert.append("?, ?, '").append(snapshotType.toString()).append
                    ("')");
            if(i < numParams - 1){
                insert.append(",(");
            }
        }
        bulkInsertStatement.put(numParams, insert.toString());
        return insert.toString();
    }

    /*
     * Removes the passed in entries
     */
    @Override
    public void remove(List<SnapshotEntry> entries) throws Exception{

        // One DELETE per entry, built by appending the id to the statement text.
        for(SnapshotEntry entry:entries){
            persistence.executeUpdate(DELETE + entry.getId(), new Object[]{});
        }
    }
    
    /*
     * Gets the buffered items of the highest priority present
     * for this buffer type, at most 250 of them
     */
    @Override
    public List<SnapshotEntry> getBufferContent() throws Exception{
        ArrayList<SnapshotEntry> entries = new ArrayList<SnapshotEntry>();
        // The priority is fixed first, so every entry in the batch shares it.
        int highestPriority = getHighestPriorityInTable(type);
        Object[][] results = persistence.executeQuery(SELECT_BY_PRIORITY,
                new Object[]{highestPriority, type.toString()});

        for(Object[] result : results){
            // The casts expect the id as a Long in the first column and the serialised snapshot
            // bytes in the second.
            long entryID = (Long)result[0];
            byte[] bytes = (byte[])(byte[])result[1];
            ObjectInputStream stream = null;
            try{
                //stream containing all of the data to deserialize
                stream = new ObjectInputStream(new ByteArrayInputStream(bytes));
                SynchronisationSnapshot snapshot =
                        (SynchronisationSnapshot) stream.readObject();
                SnapshotEntry entry = new SnapshotEntry();
                entry.setSnapshot(snapshot);
                entry.setId(entryID);
                // Priority comes from the earlier MAX lookup, not from the row itself.
                entry.setPriority(highestPriority);
                entry.setSnapshotType(type);
                entries.add(entry);
            } finally{
                if(stream != null){
                    stream.close();
                }
            }
        }

        return entries;
    }

    private int getHighestPriorityInTable(DbSnapshotBufferType snapshotType)
            throws Exception{
        Object[][] results = persistence.executeQuery
                (MAX_PRIORITY, new Object[]{snapshotType.toString()});
        // An empty result or a NULL maximum falls back to 4.
        Integer maxPriority = (Integer) (results.length > 0 &&
                results[0].length > 0 ?
                    results[0][0] : null);
        //default priority when the buffer holds nothing of this type
        return maxPriority == null ?
            4 :maxPriority;
    }

    /*
     * Clears the buffer
     */
    @Override
    public void clear() throws Exception{
        // Only rows of this buffer's type are deleted.
        persistence.executeUpdate(appendType(CLEAR), null);
    }

    /*
     * Appends a where  clause against this snapshot buffer type
     * to the passed in string and returns it
     */
    private String appendType(String toAppend){
        // Uses the enum constant's name() as the quoted type value.
        return toAppend + " WHERE snapshot_type = '" + type.name() + "'";
    }

    /**
     * Prepares each distinct SQL string lazily and caches it; an SQLException is logged and
     * rethrown unchecked.
     */
    private PreparedStatement getPreparedStatement(String insertStmt){
        if(preparedStatements.get(insertStmt) == null){
            try{

                AbstractDatabaseConnection conn = persistence.getConnection();

                try{
                    // The connection's lock is held only while the statement is prepared.
                    conn.getLock().lock();
                    preparedStatements.put(insertStmt,
                        conn.getDBConnection().
                            prepareStatement(insertStmt));
                } finally{
                    conn.getLock().unlock();
                }
            } catch(SQLException ex){
                MelveFen.LOG.
                        error("Error preparing statement for snapshot buffer",
                        ex);
                throw new RuntimeException(ex);
            }

        }
        return preparedStatements.get(insertStmt);
    }



}
