/*
 * Startup step that calls VoucherAdministratorRMI.init with the GUI handler and then makes the
 * resulting instance SaveAccount's default voucher administrator. It calls init before
 * getInstance, then reports its single sub-task as done.
 */
package melvefen.startup;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.guicore.task.AbstractTask;

import melvefen.gui.SaveAccount;
import melvefen.integration.voucher.VoucherAdministratorRMI;

public class VoucherRMIStartupTask extends AbstractTask {

    private final GuiHandler yourGui;

    public VoucherRMIStartupTask(GuiHandler gui) {
        yourGui = gui;
    }

    @Override
    public String getName() {
        return "Voucher RMI Startup";
    }

    @Override
    protected void performTask() throws Exception {

        VoucherAdministratorRMI.init(yourGui);
        SaveAccount.setDefaultVoucherAdminInstance(VoucherAdministratorRMI.getInstance());
        emitProgress();
    }

    @Override
    protected int getTotalSubTasks() {
        return 1;
    }
}
