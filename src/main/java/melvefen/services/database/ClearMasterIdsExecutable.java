/*
 * Sets the masterId column to NULL in each table that holds an exportable object type, issuing one
 * UPDATE per table through the persistence delegate. Once every update has been issued, it logs
 * and returns true.
 */
package melvefen.services.database;

import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.HashSet;
import java.util.Set;

import melvefen.MelveFen;

public class ClearMasterIdsExecutable extends Executable<Boolean> {

    @Override
    public Boolean execute() {
        StringBuilder SB;
        // Copying the map values into a set drops duplicate table names, so a table shared by
        // several mapped classes is updated only once.
        Set<String> tables = new HashSet<String>(ExportableObjectHelper.getExportableClasses().values());
        for (String table : tables) {
            SB = new StringBuilder("UPDATE ").append(table).append(" SET ");
            SB.append("masterId").append(" = NULL;");
            PersistenceManager.getPersistenceDelegate().executeUpdate(SB.toString(), null);
        }

        MelveFen.LOG.info("All Master Ids have been cleared");
        return Boolean.TRUE;
    }

}
