/*
 * Handles bar-tab online orders. It rejects configs set to auto-pay to debtor and sets no ETA. It
 * records payment only for paid sales under the ADD_PAYMENT_TYPE method, and it always prints prep
 * dockets but never receipt dockets.
 */
package melvefen.integration.onlinesales.posthandler;

import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;

class OnlineBartabPostHandler extends AbstractPostHandler {

    OnlineBartabPostHandler(SalesXMLIntegrationContext integrationContext) {
        super(integrationContext);
    }

    @Override
    protected void checkValid() throws Exception {
        OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigFor(sale.getExtSourceName());
        OnlineIntegrationConfig.PrePaymentMethod prePaymentMethod = config.getPrePaymentMethod();
        if (OnlineIntegrationConfig.PrePaymentMethod.AUTO_PAY_TO_DEBTOR.equals(prePaymentMethod)) {
            throw new javax.resource.spi.IllegalStateException("Cannot set auto payment method to debtor for bartab integration");
        }
    }

    /**
     * No ETA is set for bar tabs.
     */
    @Override
    protected void setEta() {
    }

    @Override
    protected void saveAccount() {
        OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigFor(sale.getExtSourceName());
        OnlineIntegrationConfig.PrePaymentMethod prePaymentMethod = config.getPrePaymentMethod();
        // Under any other prepayment method, a paid sale gets no payment recorded here.
        if (OnlineIntegrationConfig.PrePaymentMethod.ADD_PAYMENT_TYPE.equals(prePaymentMethod) && Boolean.TRUE.equals(sale.isIsPaid())) {
            doPaid();
        }
        //attempt to print any docket that has got details on the account
        save(true, false, sale.isIsPaid());
    }
}
