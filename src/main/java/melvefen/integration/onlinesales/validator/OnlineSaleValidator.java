/*
 * Contract for turning an online order's prework into an Account, reporting a rejected order
 * through AccountHandlerException.
 */
package melvefen.integration.onlinesales.validator;

import melvefen.database.sales.Account;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.AccountHandlerException;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.OnlineOrderPrework;

public interface OnlineSaleValidator {

	 /**
	  * May throw instead of returning an account.
	  */
	 Account validate(OnlineOrderPrework prework,SalesXMLIntegrationContext context) throws AccountHandlerException;
}
