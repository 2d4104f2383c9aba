/*
 * Base for the ways an online pre-payment is applied to an account. Subclasses implement
 * handleAccountPayment and share the event context and the acknowledgement rule.
 */
package melvefen.integration.onlinesales.posthandler.payment;

import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.sales.Account;
import melvefen.database.users.User;
import melvefen.integration.onlinesales.OnlineAccountEventContext;

public abstract class AbstractOnlineAccountPrePaymentMethod {
	protected static final String INTERNET_PREPAYMENT = "Internet Prepayment";
	protected OnlineAccountEventContext context;
	
	public AbstractOnlineAccountPrePaymentMethod(OnlineAccountEventContext context){
		this.context = context;
	}
	
	public abstract void handleAccountPayment(Account account, User user);
	
	protected boolean saleShouldBeAcknowledged(Account theAccount){
		OnlineIntegrationConfig.PrintingStrategy printing = OnlineIntegrationConfig.getConfigFor(
				context.getMelveFenSale().getExtSourceName()).getPrintingStrategy();
		// The sale is acknowledged unless the source's printing strategy is ON_ETA_SET and no ETA
		// is set yet. Under ON_ETA_SET, an account that has an ETA is acknowledged.
		return !printing.equals(OnlineIntegrationConfig.PrintingStrategy.ON_ETA_SET) || theAccount.getEta() != null;
	}
}
