/*
 * Scheduler task that loads one ConfigBackup row and has the server connection run a backup with
 * it synchronously; setData ignores its argument.
 */
package melvefen.startup;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.config.ConfigBackup;
import melvefen.scheduler.Task;
import melvefen.services.misc.CallMethod;
import melvefen.services.misc.CallMethodOnClassExecutable;

public class DatabaseBackupTask implements Task {

    private static final String NAME = "DB Backup";

    public DatabaseBackupTask() {
    }

    @Override
    public void run() {
        ConfigBackup backup = PersistenceManager.getObject(ConfigBackup.class,
                Query.select(ConfigBackup.class).limit(1).toString());

        // getInstance is listed before runBackup, which carries the loaded ConfigBackup; the
        // target class is named by a string rather than referenced directly.
        CallMethod[] callMethods = new CallMethod[2];
        callMethods[0] = new CallMethod("getInstance");
        callMethods[1] = new CallMethod("runBackup", backup);
        CallMethodOnClassExecutable exec = new CallMethodOnClassExecutable("servermate.services.backup.BackupService", callMethods);
        PersistenceManager.getServerConnection().runSync(exec);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void setData(Object data) {}
}
