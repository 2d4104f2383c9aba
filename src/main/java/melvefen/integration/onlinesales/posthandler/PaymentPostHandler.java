/*
 * Adds an online sale's pre-payments to an existing account. handlePayment stores the account and
 * sale in the inherited fields, refuses a first payment larger than the amount due, then calls
 * doPaid. doPaid always takes the add-payment-type route, whatever pre-payment method the source's
 * configuration names. The validation, ETA and save steps do nothing in this handler.
 */
package melvefen.integration.onlinesales.posthandler;

import au.com.melvefen.util.Price;

import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.sales.Account;
import melvefen.integration.jaxb.online.sales.OnlinePrePayment;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.integration.onlinesales.posthandler.payment.OnlinePrePaymentFactory;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;

public class PaymentPostHandler extends AbstractPostHandler {
	
	public PaymentPostHandler(
			SalesXMLIntegrationContext context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see melvefen.integration.onlinesales.posthandler.AbstractPostHandler#checkValid()
	 */
	@Override
	protected void checkValid() throws Exception {
		//nothing to check.
	}

	/* (non-Javadoc)
	 * @see melvefen.integration.onlinesales.posthandler.AbstractPostHandler#setEta()
	 */
	@Override
	protected void setEta() {
		//nothing to do.
	}

	/* (non-Javadoc)
	 * @see melvefen.integration.onlinesales.posthandler.AbstractPostHandler#saveAccount()
	 */
	@Override
	protected void saveAccount() {
		//nothing to do.
	}
	
	/**
	 * Adds the payments of the sale to the given account. Refuses a first payment larger than
	 * the amount still due.
	 */
	public void handlePayment(Account theAccount, MelveFenSale theSale){
		account = theAccount;
		sale = theSale;
		// Only the first payment is compared with the amount due, and it must be an
		// OnlinePrePayment. An equal amount passes: with 20.00 due, a payment of 25.00 throws and
		// a payment of 20.00 goes through.
		if (theSale.getPayments().size() > 0) {
			Price paid = new Price (((OnlinePrePayment) theSale.getPayments().get(0)).getAmount(), 0.01);
			Price due = theAccount.getDue();
			if (due.lessThan(paid)) {
				throw new IllegalStateException("Cannot overpay an account with online payment "+paid+
						" but due is "+due);
			}
		}
		doPaid();
	}
	
	@Override
	protected void doPaid() {
		// The configuration is still looked up from the sale's source for the chosen method. The
		// paying user comes from the integration context's event context.
		OnlinePrePaymentFactory accountPayHandler = new OnlinePrePaymentFactory();
		accountPayHandler.makePaymentMethod(
				OnlineIntegrationConfig.PrePaymentMethod.ADD_PAYMENT_TYPE, 
				OnlineIntegrationConfig.getConfigFor(sale.getExtSourceName()), 
				createEventContext()).handleAccountPayment(account, integrationContext.getEventContext().getUser());
	}

}
