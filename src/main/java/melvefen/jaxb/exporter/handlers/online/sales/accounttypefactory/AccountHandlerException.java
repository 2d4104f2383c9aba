/*
 * Unchecked exception that carries the OnlineOrderPrework explaining why an order was not
 * imported; it passes no message to RuntimeException.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

public class AccountHandlerException extends RuntimeException {

    private OnlineOrderPrework prework;

    public AccountHandlerException(OnlineOrderPrework reason) {
        prework = reason;
    }

    public OnlineOrderPrework getPrework() {
        return prework;
    }

}
