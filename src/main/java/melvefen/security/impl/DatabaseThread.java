/*
 * Enforces the licensed number of WaiterMate terminals from a background loop. Every 30 seconds it
 * reads the active terminals of that type. Once the running count passes the licensed number, it
 * marks each further row as deleted, but only while DongleThread.dongleConnect reports security
 * present. Consecutive SQL failures are counted in errorCount, which any successful pass resets to
 * zero, and the seventh failure in a row shuts the system down through SecurityManager.exit.
 */
package melvefen.security.impl;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;

import java.sql.ResultSet;
import java.sql.SQLException;

import melvefen.database.DBConnectionInterface;

class DatabaseThread extends Thread {
    private static final long PERIOD = 30000;//30 sec
    private static final int ERROR_THRESHOLD = 6;
    private int errorCount;
    private DBConnectionInterface dc;
    
    public DatabaseThread(DBConnectionInterface conn) {
        super("Database check");
        dc = conn;
    }
    
    public void run() {
        while (true) {
            try {
                sleep( PERIOD );
            } catch (InterruptedException e) {
                SecurityManager.SECURITY_LOG.warn( "Sleep cycle interuppted.", e );
            } 
            waiterMateCheck();
        }
    }
    private void waiterMateCheck() {
        check( "WaiterMate", SecurityManager.getSecurityDetails().getNumWaitermateTerminals() );         
    }
    
    private void check(String type, int num) 
    {
        try {       
            int id;
            int count = 0;
            Object[] params = {type};
            ResultSet rs = null;
            try {
                rs = dc.executeQuery(getEntriesQuery().toString(), params);
                // With num 3 and five active rows, rows 4 and 5 are updated. The query has no
                // ORDER BY, so which rows fall past the limit depends on the order the database
                // returns them in. Because of the short-circuit, the dongle is only queried once
                // the count is over the limit.
                while (rs.next()) {
                    
                    // is the dongle connected?
                    if (++count > num && DongleThread.dongleConnect()) {
                        id = rs.getInt("ID");
                        Object[] delParams = {new Integer(id)};
                        dc.execute(getDeletePS().toString(), delParams);
                    }
                }
                
            } finally {
                if (rs != null) {
                    dc.release(rs);
                }
            }
            // count is the total number of active rows, so count minus num is the number just
            // marked, e.g. 5 - 3 = 2.
            if (count > num && DongleThread.dongleConnect()) {
                SecurityManager.SECURITY_LOG.error( "Deleted "+Math.abs(num-count)+ " " + type +" record(s)." );
            }
            errorCount = 0;
        } catch ( SQLException e ) {
            SecurityManager.SECURITY_LOG.error( "SQLException caught while attempting to check entries.", e );
            errorCount++;
            // With a threshold of 6, the exit happens on the seventh consecutive failure.
            if ( errorCount > ERROR_THRESHOLD ) {
                SecurityManager.SECURITY_LOG.error( "Exiting due to too many database errors." );
                SecurityManager.exit();
            }   
        }        
    }

    private ObjectQuery getEntriesQuery() {
        return new ObjectQuerySQLAdapter("SELECT config_terminal.ID FROM config_terminal " + 
                "WHERE config_terminal.system_state = 'ACTIVE' AND config_terminal.type = ? ");
    }   
    
    private ObjectQuery getDeletePS() {
        return new ObjectQuerySQLAdapter("UPDATE config_terminal SET system_state = 'DELETED' WHERE ID = ? ");
    } 
}
