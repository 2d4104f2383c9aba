/*
 * Singleton event log for server-side events, built on AbstractEventLog with an
 * AsynchronousEventLogWriter and the name "Servermate". Constructing it also initializes
 * TerminalEventLog with the same writer and adds the four event names to the static list that
 * getAllEvents returns. Each log method composes a message and passes it with its event name to
 * logActivity.
 */
package melvefen.database.misc;

import au.com.melvefen.util.DateTimeUtils;

import java.util.LinkedList;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.license.PersistentLicense;
import melvefen.database.users.User;

public class ServermateEventLog extends AbstractEventLog
{

    private static final List allEvents = new LinkedList();
    private static final String LICENSE_CHANGED = "License Change";
    private static final String AUTO_MENU_IMPORT = "Auto menu import";
    private static final String VERSION_UPDATE  = "System Version Update";
    private static final String DATABASE_OPTIMISE  = "Database Optimise";
    
    /**
     * This field is declared after allEvents, so static initialization has already created the
     * list when the constructor adds to it. Declaring it first would leave allEvents null during
     * construction.
     */
    private static ServermateEventLog instance = new ServermateEventLog();

    private ServermateEventLog()
    {
        super(new AsynchronousEventLogWriter(), "Servermate");
        // Passes this log's writer to TerminalEventLog, so both logs share one writer.
        TerminalEventLog.initInstance(getWriter());
        allEvents.add(LICENSE_CHANGED);
        allEvents.add(AUTO_MENU_IMPORT);
        allEvents.add(VERSION_UPDATE);
        allEvents.add(DATABASE_OPTIMISE);
    }

    public static ServermateEventLog getInst()
    {
        return instance;
    }

    @Override
    public List<String> getAllEvents()
    {
        // Returns the static list itself, so every caller receives the same list object.
        return allEvents;
    }

    public void logLicenseChange(final EventContext context, final PersistentLicense oldLicense, final PersistentLicense newLicense)
    {
        // oldLicense is converted with an explicit toString, so a null oldLicense throws
        // NullPointerException. A null newLicense is concatenated as "null".
        logActivity(context, LICENSE_CHANGED, "Software license changed from : " + oldLicense.toString() + " to: " + newLicense);
    }

    public void logAutoMenuImport(final EventContext context, final String file, final String failure)
    {
        // A null failure means the import succeeded; any other value is appended to the failure
        // message.
        if (failure == null) {
            logActivity(context, AUTO_MENU_IMPORT, "Imported file " + file + " succesfully");
        } else {
            logActivity(context, AUTO_MENU_IMPORT, "Failed to import file " + file + "; " + failure);
        }
    }

    public void logSystemVersionUpdate(SystemVersionHistory newVersionHistory) {
        StringBuilder builder = new StringBuilder();
        // The first-used date is formatted with DateTimeUtils' medium date format.
        builder.append("New system version ").append(newVersionHistory.getVersionString())
                .append(" first used on ").append(DateTimeUtils.getMediumDateFormat().format(newVersionHistory.getFirstUsed()));
        // Logged under User.getSystemAdministrator() rather than an EventContext built from a
        // terminal.
        logActivity(User.getSystemAdministrator(), VERSION_UPDATE, builder.toString());
    }

    /**
     * Static, so callers need no instance. It reaches the singleton through getInst and builds an
     * EventContext from the given terminal and user.
     */
    public static void logDatabaseOptimise(User user, Terminal terminal) {
        ServermateEventLog.getInst().logActivity(new EventContext(terminal, user),
                DATABASE_OPTIMISE,
                "Optimising database.");
    }
}
