/*
 * Gives each takeaway sale with line items a new TakeawayAccount during preparation, labelled with
 * the sale's account name or "No Name".
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import melvefen.database.EventContext;
import melvefen.database.sales.Account;
import melvefen.database.sales.TakeawayAccount;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public class TakeawayAccountTypeHandler extends AbstractAccountTypeHandler {

    @Override
    protected Account handleNullAccount(EventContext context) {
        // Reached when the prework holds no account, as after the empty line-items rejection; it
        // builds one from the stored prework's sale.
        return makeAccount(context, prework.sale);
    }

    @Override
    protected OnlineOrderPrework doPrepareForImport(EventContext eventContext, MelveFenSale element) {

        // An empty list yields a prework that is not ready, with an error and no account.
        if(element.getLineItems().isEmpty()) {
            return new OnlineOrderPrework(element, null, "Sale line items should be sent for Takeaway accounts!", false, false);
        }
        // buildAccount later returns this same instance, with the source name set on it.
        return new OnlineOrderPrework(element, makeAccount(eventContext, element), null, true, false);
    }


    private Account makeAccount(EventContext context, MelveFenSale sale) {
        TakeawayAccount account = new TakeawayAccount(context.getUser(), context.getTerminal());
        account.addToTicketData(sale.getAccountName() == null ? "No Name" : sale.getAccountName());
        return account;
    }
}
