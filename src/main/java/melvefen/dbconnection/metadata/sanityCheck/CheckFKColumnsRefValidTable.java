/*
 * Walks every column of every table in one database and checks that each FK column's resolved
 * table exists. Each unresolved reference adds an error and a status update carrying a running
 * count. The result depends only on whether at least one FK column resolved to an existing table.
 */
package melvefen.dbconnection.metadata.sanityCheck;

import java.sql.SQLException;
import java.util.Iterator;

import melvefen.dbconnection.metadata.MetaDataHelper;
import melvefen.signals.Signal;

/**
 * Checks that each FK column names a valid table.
 */
public class CheckFKColumnsRefValidTable extends AbstractSanityCheckCommand {

    private MetaDataHelper databaseToCheck;

    public CheckFKColumnsRefValidTable(MetaDataHelper newDatabaseToCheck, Signal updateSignal) {
        super(updateSignal);
        databaseToCheck = newDatabaseToCheck;
    }

    @Override
    public boolean execute() throws SQLException {
        // Set only when a reference resolves, so a database whose FK columns all point at missing
        // tables also fails with the "did not find any" message.
        boolean foundAnFKColumn = false;
        int countMissingColumns = 0;
        sendStatusUpdateMsg("checking FK Columns reference valid tables...");

        Iterator tablesIt = databaseToCheck.getAllTables().iterator();
        while (tablesIt.hasNext()) {
            String currentTable = tablesIt.next().toString();
            Iterator columnsIt = databaseToCheck.getColumns(currentTable).iterator();
            while (columnsIt.hasNext()) {
                String currentColumn = columnsIt.next().toString();
                if (databaseToCheck.isFKColumn(currentColumn)) {
                    // hasTable compares case-insensitively against the cached table list.
                    if (!databaseToCheck.hasTable(databaseToCheck.getFKColumnTableRefence(currentColumn))) {
                        countMissingColumns++;
                        getErrorList().add(
                                "Cannot find table referenced by column.  Column: " + currentTable + "." + currentColumn
                                        + " expected table :" + databaseToCheck.getFKColumnTableRefence(currentColumn)
                                        + " not found.");
                        sendStatusUpdateMsg(countMissingColumns + " FK Column reference table/s not found.");
                    }
                    else {
                        foundAnFKColumn = true;
                    }
                }
            }
        }

        if (!foundAnFKColumn) {
            getErrorList().add("doCheckFKColumnReferencesValidTables did not find any FKReference columns to check.");
            return false;
        }
        // Missing references are recorded as errors but leave this true once any FK column has
        // resolved.
        return true;
    }
}
