/*
 * Installs the loyalty point authority that matches the configured integration type, but only when
 * loyalty is enabled in system properties. Head Office loyalty also needs Head Office enabled,
 * multisite customers turned on and a non-zero store group id. IGT and TRAC each get their own
 * authority with no further checks. If the store group id is missing, the code logs a warning and
 * shows a dialog on the Swing event thread, and no authority is installed. The single progress
 * step is emitted whatever path is taken.
 */
package melvefen.startup;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.guicore.task.AbstractTask;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.database.integration.LoyaltyIntegrationConfig;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.loyalty.LoyaltyPointAdministrator;
import melvefen.hom.synchronisation.customer.CustomerLoyaltyPointAuthority;
import melvefen.integration.loyalty.igt.IGTLoyaltyPointAuthority;
import melvefen.integration.loyalty.trac.TracLoyaltyPointAuthority;

public class SetupLoyaltyTask extends AbstractTask {

    private final GuiHandler guiHandler;

    public SetupLoyaltyTask(GuiHandler guiHandler) {
        this.guiHandler = guiHandler;
    }

    public String getName() {
        return "Setup Loyalty Points";
    }

    @Override
    protected void performTask() throws Exception {
        if (SystemProperty.getInstance().isLoyaltyEnabled()) {
            // When the type is HO but Head Office is disabled, the IGT and TRAC branches below
            // still run their checks, and both fail, so no authority is set.
            if (LoyaltyIntegrationConfig.getInstance().getType().equals(LoyaltyIntegrationConfig.LoyaltyIntegrationType.HO) &&
                    HOConfig.getInstance().isEnabled()) {
                // With Head Office enabled but multisite customers off, nothing is installed.
                if (HOConfig.getInstance().isMultisiteCustomers()) {
                    Long storeId = StoreGroup.getInstance().getStoreId();
                    // A store id of zero counts as unset, just like null.
                    if (storeId == null || storeId.equals(0L)) {
                        MelveFen.LOG.warn("Cannot use distributed loyalty, no store group Id has been set, or is zero.");
                        // The dialog is queued onto the Swing event thread because this task may
                        // run on another thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                guiHandler.displayOkDialog("No store group has been defined for Head Office loyalty integration.", "Loyalty Disabled");
                            }
                        });
                    } else {
                        LoyaltyPointAdministrator.getInstance().setAuthority(new CustomerLoyaltyPointAuthority(guiHandler));
                    }
                }
            } else if (LoyaltyIntegrationConfig.getInstance().getType().equals(LoyaltyIntegrationConfig.LoyaltyIntegrationType.IGT)) {
                LoyaltyPointAdministrator.getInstance().setAuthority(new IGTLoyaltyPointAuthority(guiHandler));
            } else if (LoyaltyIntegrationConfig.getInstance().getType().equals(LoyaltyIntegrationConfig.LoyaltyIntegrationType.TRAC)) {
                LoyaltyPointAdministrator.getInstance().setAuthority(new TracLoyaltyPointAuthority(guiHandler));
            }
        }
        // One call matches the single sub-task reported by getTotalSubTasks.
        emitProgress();
    }

    protected int getTotalSubTasks() {
        return 1;
    }
}
