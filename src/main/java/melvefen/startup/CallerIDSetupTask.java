/*
 * Startup task that starts the caller ID unit, if one exists, against the local terminal, then
 * reports one unit of progress.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.callerid.CallerIDUnit;

public class CallerIDSetupTask extends AbstractTask {

    public CallerIDSetupTask() {
    }

    public final int getTotalSubTasks() {
        return 1;
    }

    public final String getName() {
        return "Setting up callerID";
    }

    protected final void performTask() throws Exception {
        // Any startup failure is rethrown as a MelveFenSetupException carrying the cause's
        // message, so emitProgress is skipped.
        try {
            if (CallerIDUnit.getUnit() != null) {
                CallerIDUnit.getUnit().startup(Terminal.getLocalHost());
            }
        } catch (Exception e) {
            throw new MelveFenSetupException(this, "Error starting called ID unit", e.getMessage() + ".", e, false);
        }
        emitProgress();
    }
}
