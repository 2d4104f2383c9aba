/*
 * Compares a reference database with another database in both directions, checking that the same
 * tables exist and that each shared table has the same columns. Each mismatch adds a message to
 * the error list and makes execute return false. Running the comparison twice with the roles
 * swapped catches tables and columns that exist on only one side.
 */
package melvefen.dbconnection.metadata.sanityCheck;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import melvefen.dbconnection.metadata.MetaDataHelper;
import melvefen.signals.Signal;

/**
 * Compares two databases and makes sure they have the same tables and columns.
 */
public class CheckCorrectColumnsAndTablesExist extends AbstractSanityCheckCommand {

    private MetaDataHelper saneDB;
    private MetaDataHelper checkThisDB;

    public CheckCorrectColumnsAndTablesExist(MetaDataHelper newSaneDB, MetaDataHelper checkDB, Signal updateSignal) {
        super(updateSignal);
        saneDB = newSaneDB;
        checkThisDB = checkDB;
    }

    public boolean execute() throws SQLException {
        sendStatusUpdateMsg("checking columns in sanityDB are in " + checkThisDB.toString());
        boolean returnVal = true;
        // &= evaluates both directions even after the first one fails, so all differences are
        // collected before returning.
        returnVal &= checkAllTables(saneDB, checkThisDB);
        sendStatusUpdateMsg("checking columns in " + checkThisDB.toString() + " are in sanityDB.");
        returnVal &= checkAllTables(checkThisDB, saneDB);
        return returnVal;
    }

    private boolean checkAllTables(MetaDataHelper sane, MetaDataHelper checkThis) throws SQLException {
        boolean returnVal = true;

        List saneTables = sane.getAllTables();
        List checkTables = checkThis.getAllTables();
        // A count difference is reported once in each direction, so a single extra table yields
        // two count messages plus one "not present" message.
        if (saneTables.size() != checkTables.size()) {
            returnVal = false;
            String msg = "Sanity database and " + checkThis.toString()
                    + " have a differing number of tables.  Need to find the missing tables.";
            getErrorList().add(msg);
        }

        // Only tables of the first helper are walked; extra tables in the second are caught by the
        // swapped call in execute.
        Iterator saneTablesIt = sane.getAllTables().iterator();
        while (saneTablesIt.hasNext()) {
            String currentTable = saneTablesIt.next().toString();

            if (!checkThis.hasTable(currentTable)) {
                getErrorList().add(currentTable + " not present in " + checkThis);
                returnVal = false;
            }
            else {
                List checkColumns = checkThis.getColumns(currentTable);
                // An empty column list is reported on its own and skips the per-column comparison
                // for that table.
                if (checkColumns.size() == 0) {
                    getErrorList().add(currentTable + " has no columns in " + checkThis);
                    returnVal = false;
                }
                else {
                    Iterator saneColumnsIt = sane.getColumns(currentTable).iterator();
                    while (saneColumnsIt.hasNext()) {
                        String currentColumn = saneColumnsIt.next().toString();
                        // hasColumn runs SHOW COLUMNS again for each column and compares without
                        // regard to case.
                        if (!checkThis.hasColumn(currentTable, currentColumn)) {
                            getErrorList().add(currentTable + " is missing column " + currentColumn + " in " + checkThis);
                            returnVal = false;
                        }
                    }
                }
            }
        }
        return returnVal;
    }
}
