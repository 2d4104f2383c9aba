/*
 * Contract for per-account-type handlers: prepareForImport checks a sale and returns an
 * OnlineOrderPrework, which may hold a found or locked account, and buildAccount yields the
 * Account the sale is imported into.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public interface AccountTypeHandler {

    Account buildAccount(EventContext context, MelveFenSale entity);

    OnlineOrderPrework prepareForImport(EventContext eventContext, MelveFenSale element);
}
