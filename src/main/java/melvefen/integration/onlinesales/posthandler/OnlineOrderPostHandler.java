/*
 * Finishes an account built from an incoming online sale; implementations may throw to reject the
 * order.
 */
package melvefen.integration.onlinesales.posthandler;

import melvefen.database.sales.Account;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public interface OnlineOrderPostHandler{
    void handlePostOnlineOrder(Account account, MelveFenSale sale) throws Exception;
}
