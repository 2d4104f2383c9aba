/*
 * Chooses the exporter and the settings object for the accounting system set in
 * AccountingIntegrationConfig. Callers get the shared manager from getInstance and then ask it for
 * an exporter. A missing GUI handler is replaced with a dummy handler, and a missing event context
 * with one for the ServerMate terminal and the system user, before the matching exporter is built.
 * Each call builds a new exporter, so no exporter state carries over from one request to the next.
 */
package melvefen.integration.finance;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.gui.GuiHandler;

import melvefen.database.EventContext;
import melvefen.database.hardware.Terminal;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.settings.BaseAccountingConfiguration;
import melvefen.database.integration.accounting.settings.QuickbooksConfiguration;
import melvefen.database.users.User;
import melvefen.integration.finance.myob.MYOBExporter;
import melvefen.integration.finance.quickbooks.QuickbooksExporter;
import melvefen.integration.finance.xero.XeroExporter;

public class AccountingExportManager {
    /**
     * Created on the first getInstance call and reused after that; the field and constructor are
     * protected so a subclass can supply the instance.
     */
    protected static AccountingExportManager instance = null;

    protected AccountingExportManager() {
    }

    public static AccountingExportManager getInstance() {
        if (instance == null) {
            instance = new AccountingExportManager();
        }
        return instance;
    }

    /**
     * Obtain the accounting integration exporter defined in the accounting
     * integration config.
     */
    public AccountingExporter getAccountingIntegrationExporter() {
        // Both arguments are null, so the exporter gets a dummy GUI handler and the ServerMate
        // terminal with the system user.
        return getAccountingIntegrationExporter(null, null);
    }

    public AccountingExporter getAccountingIntegrationExporter(GuiHandler guiHandler, EventContext context) {
        // If guiHandler is null, set it to dummy as well.
        if (guiHandler == null) {
            guiHandler = new DummyGUIHandler();
        }
        // If EventContext is null, use the ServerMate terminal and the system user.
        if (context == null) {
            context = new EventContext(Terminal.getServerMateTerminal(), User.getSystemUser());
        }

        switch(AccountingIntegrationConfig.getInstance().getType()) {
            case MYOB:
                return new MYOBExporter(guiHandler, context);
            case Quickbooks:
                return new QuickbooksExporter(guiHandler, context);
            case Xero:
                return new XeroExporter(guiHandler, context);
            default:
                // Any other configured type gives null, which callers must check before exporting.
                return null;
        }
    }

    public BaseAccountingConfiguration getAccountingSettings() {
        // Only Quickbooks has its own settings class; every other type, including MYOB and Xero,
        // shares the base configuration.
        switch(AccountingIntegrationConfig.getInstance().getType()) {
            case Quickbooks:
                return QuickbooksConfiguration.getInstance();
            default:
                return BaseAccountingConfiguration.getInstance();
        }
    }
}
