/*
 * Finds FK values that point at no row in the referenced table, checking every FK column of every
 * table with a LEFT JOIN on the referenced table's ID. Each column with dangling values adds one
 * error listing them, and execute returns false if any such column exists. An SQL error on a
 * column is logged and recorded without changing the result, and scanning continues with the next
 * column.
 */
package melvefen.dbconnection.metadata.sanityCheck;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.DBConnectionInterface;
import melvefen.dbconnection.metadata.MetaDataHelper;
import melvefen.signals.Signal;

/**
 * Checks that all foreign key references into tables reference a valid record.
 */
public class CheckFkReferences extends AbstractSanityCheckCommand {

    private MetaDataHelper database;
    /**
     * Used as the start of every status message this check sends.
     */
    private final String msgPrefix = "Checking FK references ";

    public CheckFkReferences(MetaDataHelper newDatabase, Signal updateSignal) {
        super(updateSignal);
        database = newDatabase;
    }

    public boolean execute() throws SQLException {
        boolean returnVal = true;
        sendStatusUpdateMsg(msgPrefix);
        Iterator tablesIt = database.getAllTables().iterator();
        while (tablesIt.hasNext()) {
            String currentTable = tablesIt.next().toString();
            sendStatusUpdateMsg(msgPrefix + " for " + currentTable);
            // &= keeps an earlier failure while still checking every remaining table.
            returnVal &= checkFKReferencesForTable(currentTable);
        }
        return returnVal;
    }

    private boolean checkFKReferencesForTable(String currentTable) throws SQLException {
        boolean returnVal = true;
        Iterator columnsIt = database.getColumns(currentTable).iterator();
        while (columnsIt.hasNext()) {
            String currentColumn = columnsIt.next().toString();
            if (database.isFKColumn(currentColumn)) {
                String selectFKReferences = getHangingFKReferencesSelectStmt(currentTable, currentColumn);
                try {
                    DBConnectionInterface dc = database.getDatabaseConnection();
                    ResultSet rs = dc.executeQuery(selectFKReferences);
                    // A set lists each dangling value once even when many rows carry it; the
                    // listed order is not fixed.
                    Set<Integer> hangingRefs = new HashSet<Integer>();
                    while (rs.next()) {
                        hangingRefs.add(new Integer(rs.getInt(1)));
                    }
                    dc.release(rs);
                    returnVal &= dealWithErrors(currentTable, currentColumn, hangingRefs);
                }
                catch (SQLException e) {
                    // The error is recorded, but returnVal is left unchanged for this column.
                    MelveFen.LOG.error("Error checking table " + currentTable, e);
                    addError("SQL error while checking " + currentTable + " : " + e.getMessage());                    
                }
            }
        }
        return returnVal;
    }

    private String getHangingFKReferencesSelectStmt(String table, String fkColumn) {
        String referencedTable = database.getFKColumnTableRefence(fkColumn);
        // For example, table sales_item with column FK_inventory_item yields "SELECT
        // t1.FK_inventory_item FROM sales_item AS t1 LEFT JOIN inventory_item AS t2 ON
        // t1.FK_inventory_item = t2.ID WHERE t2.ID IS NULL and t1.FK_inventory_item != 0".
        // Unmatched rows get a NULL t2.ID. Zero is treated as no reference, and NULL FK values
        // also drop out because NULL != 0 is not true.
        String query = " SELECT t1." + fkColumn + " FROM " + table + " AS t1  LEFT JOIN " + referencedTable
                + " AS t2    ON t1." + fkColumn + " = t2.ID  WHERE t2.ID IS NULL and t1." + fkColumn + " != 0 ";
        return query;
    }

    private boolean dealWithErrors(String table, String fkColumn, Collection errors) {
        // An empty collection means no dangling values, so nothing is recorded.
        if (errors.size() == 0) {
            return true;
        }

        // Joins the values with " , "; for example, {5, 9} becomes "5 , 9".
        String fkRefs = "";
        Iterator it = errors.iterator();
        while (it.hasNext()) {
            fkRefs += it.next().toString();
            if (it.hasNext()) {
                fkRefs += " , ";
            }
        }

        String error = fkColumn + " in " + table + " has hanging FK references for values " + fkRefs;
        getErrorList().add(error);
        return false;
    }
}
