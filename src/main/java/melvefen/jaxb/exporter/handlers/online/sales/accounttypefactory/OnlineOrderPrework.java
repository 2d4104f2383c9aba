/*
 * Immutable outcome of preparing a sale: whether it can be imported, whether it waits on a lock,
 * an error message, and any account found or created.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

import melvefen.database.sales.Account;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public final class OnlineOrderPrework {

    public final boolean readyToImport;
    public final boolean locked;
    public final String errorMessage;

    public final Account account;
    public final MelveFenSale sale;

    public OnlineOrderPrework(MelveFenSale sale, Account account, String error, boolean ready, boolean isLocked) {
        this.sale = sale;
        this.readyToImport = ready;
        this.account = account;
        this.errorMessage = error;
        this.locked = isLocked;
    }

    /**
     * Shortcut with no account, error or lock; for example (sale, true) means ready, with the
     * account left for buildAccount.
     */
    public OnlineOrderPrework(MelveFenSale sale, boolean ready) {
        this(sale, null, null, ready, false);
    }
}
