/*
 * Handles sales in two steps that share the prework field, so prepareForImport must run before
 * buildAccount for the same sale. prepareForImport stores the subclass's prework. buildAccount
 * reuses the account in that prework, asks the subclass for one only when it is null, and stamps
 * the sale's source name on the result.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

abstract class AbstractAccountTypeHandler implements AccountTypeHandler {

    protected OnlineOrderPrework prework;

    @Override
    public Account buildAccount(EventContext context, MelveFenSale entity) {
        Account account = prework.account;
        if (account == null) {
            account = handleNullAccount(context);
        }
        account.setSource(entity.getExtSourceName());
        return account;
    }


    /**
     * Supplies the account to use when the prepared import did not provide one.
     */
    protected abstract Account handleNullAccount(EventContext context);

    @Override
    public OnlineOrderPrework prepareForImport(EventContext eventContext, MelveFenSale element) {
        // Cleared first, so if doPrepareForImport throws, no prework from an earlier sale is left
        // behind.
        prework = null;
        prework = doPrepareForImport(eventContext, element);

        return prework;

    }

    protected abstract OnlineOrderPrework doPrepareForImport(EventContext eventContext, MelveFenSale element);
}
