/*
 * Picks the post handler from the account's runtime class, testing OnlineAccount, TableAccount and
 * BarTabAccount in that order, with the takeaway handler as fallback. An OnlineAccount goes to the
 * pre-table handler only when the sale's account type matches the online table type.
 */
package melvefen.integration.onlinesales.posthandler;

import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.OnlineAccount;
import melvefen.database.sales.TableAccount;
import melvefen.integration.jaxb.online.sales.MelveFenSale;
import melvefen.jaxb.exporter.handlers.online.sales.SalesXMLIntegrationContext;

public class OnlineOrderPostHandlerFactory {
    public OnlineOrderPostHandler makeHandler(Account account, MelveFenSale sale, SalesXMLIntegrationContext integrationContext){
        OnlineOrderPostHandler postHandler;
        // A null account fails every instanceof test and gets the takeaway handler.
        if(account instanceof OnlineAccount){
            if(AccountType.onlineTableType.getType().equals(sale.getAccountType())) {
                postHandler = new OnlinePreTablePostHandler(integrationContext);
            }else{
                postHandler = new DefaultOnlineOrderPostHandler(integrationContext);
            }
        }else if(account instanceof TableAccount){
            postHandler = new OnlineTablePostHandler(integrationContext);
        }else if(account instanceof BarTabAccount){
            postHandler = new OnlineBartabPostHandler(integrationContext);
        }else{
            postHandler = new OnlineTakeawayPostHandler(integrationContext);
        }
        return postHandler;
    }
}
