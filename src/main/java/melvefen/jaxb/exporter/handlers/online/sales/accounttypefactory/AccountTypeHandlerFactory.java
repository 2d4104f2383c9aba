/*
 * Maps each account-type token to one shared handler instance and falls back to the default
 * handler for unknown tokens.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import java.util.HashMap;
import java.util.Map;

import melvefen.MelveFen;

public class AccountTypeHandlerFactory {

    /**
     * Keyed by each OnlineOrderAccountType token. Default's token is null, so the default handler
     * sits under the null key, which HashMap permits. Every call on one factory returns the same
     * instance, so state stored in a handler is shared across those calls.
     */
    private final Map<String, AccountTypeHandler> allHandlers = new HashMap<String, AccountTypeHandler>() {{
        put(OnlineOrderAccountType.KioskTakeaway.getToken(), new TakeawayAccountTypeHandler());
        put(OnlineOrderAccountType.KioskTable.getToken(), new TableAccountTypeHandler());
        put(OnlineOrderAccountType.OnlineTable.getToken(), new OnlineTableTypeHandler());
        put(OnlineOrderAccountType.OnlineBartab.getToken(), new OnlineBarTabTypeHandler());
        put(OnlineOrderAccountType.Default.getToken(), new DefaultOnlineAccountHandler());
    }};

    public AccountTypeHandler getHandler(String accType) {
        AccountTypeHandler handler = allHandlers.get(accType);

        // Only tokens with no entry reach here; a null accType already maps to the default handler
        // without a warning.
        if (handler == null) {
            MelveFen.LOG.warn("Unknown or unsupported online Account type : " + accType);
            handler = allHandlers.get(null);
        }
        return handler;

    }

}
