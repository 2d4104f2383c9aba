package melvefen.integration.types;

/**
 * These are the different types of integrations that can be performed via the
 * PoS Menu.
 */
public enum PosIntegrationType {

    OnlineOrders("Online Orders"),
    Reservations("Reservations"),
    Vouchers("Vouchers");

    final String label;

    PosIntegrationType(String yourLabel) {
        label = yourLabel;
    }

    /**
     * Shows the label rather than the constant name, e.g. "Online Orders" for OnlineOrders.
     */
    @Override
    public String toString() {
        return label;
    }
}
