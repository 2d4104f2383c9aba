/*
 * Chooses how an online pre-payment is applied. The method comes either from the pre-payment
 * method configured for the sale's external source, or from an explicit method and configuration.
 */
package melvefen.integration.onlinesales.posthandler.payment;

import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.integration.onlinesales.OnlineAccountEventContext;

public class OnlinePrePaymentFactory {

	public AbstractOnlineAccountPrePaymentMethod makePaymentMethod(
			MelveFenSale sale,OnlineAccountEventContext context) {
		OnlineIntegrationConfig config = OnlineIntegrationConfig.getConfigFor(sale.getExtSourceName());
		return makePaymentMethod(config.getPrePaymentMethod(), config, context);
	}

	public AbstractOnlineAccountPrePaymentMethod makePaymentMethod(OnlineIntegrationConfig.PrePaymentMethod method
			,OnlineIntegrationConfig config
			,OnlineAccountEventContext context) {
		AbstractOnlineAccountPrePaymentMethod paymentMethod = null;
		// AUTO_PAY_TO_DEBTOR books the account to a debtor; ADD_PAYMENT_TYPE and any other value
		// add transactions of a payment type. A null method makes the switch throw
		// NullPointerException.
		switch(method){
		case AUTO_PAY_TO_DEBTOR:
			paymentMethod = new OnlineAccountPrePaymentToDebtor(context,config);
			break;
		case ADD_PAYMENT_TYPE:
			paymentMethod = new OnlineAccountPrePaymentToPayType(context,config);
			break;
		default:
			paymentMethod = new OnlineAccountPrePaymentToPayType(context,config);
		}
		return paymentMethod;
	}
}
