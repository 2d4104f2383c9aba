/*
 * Startup task that starts each cash drawer connected to the local terminal. Without a
 * StartupErrorManager, the first failure ends the task; with one, each failure is recorded there
 * and the loop goes on to the next drawer.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;

public class CashdrawerSetupTask extends AbstractTask {

    private StartupErrorManager errorManager;

    public CashdrawerSetupTask() {
        this(null);
    }

    public CashdrawerSetupTask(StartupErrorManager manager) {
        this.errorManager = manager;
    }


    public final int getTotalSubTasks() {
        return 1;
    }

    public final String getName() {
        return "Setting up Cashdrawers";
    }

    protected final void performTask() throws Exception {
        DeviceNotFoundException deviceNotFoundEx = null;
        for (CashDrawer toStart : Terminal.getLocalHost().getConnectedCashDrawers()) {
            try {
                toStart.startup(Terminal.getLocalHost());
            } catch (Exception e) {
                deviceNotFoundEx = new DeviceNotFoundException(this, "Error starting cash drawer " + toStart.getLabel(), e.getMessage() + ".", e, DeviceNotFoundExceptionType.CASHDRAWER, toStart);
                if (errorManager != null) {
                    errorManager.addDeviceNotFoundException(deviceNotFoundEx);
                } else {
                    throw deviceNotFoundEx;
                }
            }
        }
        // With a manager, the last recorded failure is still thrown once every drawer has been
        // tried, so progress is emitted only when all drawers started.
        if (deviceNotFoundEx != null) {
            throw deviceNotFoundEx;
        }
        emitProgress();
    }
}
