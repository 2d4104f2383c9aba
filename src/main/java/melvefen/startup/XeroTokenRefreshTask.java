/*
 * Scheduler task that refreshes the Xero OAuth2 tokens. Each run reads the webservice config from
 * the AccountingIntegrationConfig singleton and builds a fresh OAuth2Client around it with a new
 * XeroOAuth2Handler and a DummyGUIHandler. It then calls initiateRefresh. setData ignores its
 * argument, so scheduler-supplied data never changes a run.
 */
package melvefen.startup;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.gui.GuiHandler;

import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.integration.oauth.OAuth2Client;
import melvefen.integration.oauth.XeroOAuth2Handler;
import melvefen.scheduler.Task;

public class XeroTokenRefreshTask implements Task {

    public static final String NAME = "Xero Token Refresh";

    @Override
    public void run() {
        WebserviceIntegrationConfig webConfig = AccountingIntegrationConfig
                .getInstance().getWebserviceConfig();

        XeroOAuth2Handler xeroOAuth2Handler = new XeroOAuth2Handler();
        GuiHandler gui = new DummyGUIHandler();
        OAuth2Client client = new OAuth2Client(webConfig, xeroOAuth2Handler, gui);
        client.initiateRefresh();
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void setData(Object data) {
        //Do nothing
    }

}
