/*
 * Bundles the GuiHandler, SaveAccount and IntegratedPaymentUI that eftpos code needs, so they can
 * be passed around as one object. The save account and the UI are fixed at construction; only the
 * GuiHandler can be replaced later, through setGuiHandler.
 */
package melvefen.integration.eftpos.manager;

import au.com.melvefen.gui.GuiHandler;

import melvefen.gui.SaveAccount;

public class EftposToolkit {
    private GuiHandler guiHandler;
    private final IntegratedPaymentUI ui;
    private final SaveAccount saveAccount;

    public EftposToolkit(GuiHandler yourHandler, SaveAccount yourSaveAccount, IntegratedPaymentUI yourUI) {
        guiHandler = yourHandler;
        saveAccount = yourSaveAccount;
        ui = yourUI;
    }

    public GuiHandler getGuiHandler() {
        return guiHandler;
    }

    public void setGuiHandler(final GuiHandler guiHandler) {
        this.guiHandler = guiHandler;
    }

    public SaveAccount getSaveAccount() {
        return saveAccount;
    }

    public IntegratedPaymentUI getUI() {
        return ui;
    }
}
