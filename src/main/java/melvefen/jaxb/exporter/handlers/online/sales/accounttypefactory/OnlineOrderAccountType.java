/*
 * Lists the account-type tokens a sale may carry and resolves a token string to its constant.
 */
package melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory;

public enum OnlineOrderAccountType {
    
    KioskTakeaway("KIOSK_TAKEAWAY"),
    KioskTable("KIOSK_TABLE"),
    OnlineTable("ONLINE_TABLE"),
    OnlineBartab("ONLINE_BARTAB"),
    /**
     * The null token is also the factory's key for the default handler.
     */
    Default(null);
    
    private final String token;

    OnlineOrderAccountType(String yourToken) {
        token = yourToken;
    }
    
    /**
     * Null and unmatched tokens both resolve to Default; matching is exact and case-sensitive, so
     * "kiosk_table" gives Default.
     */
    public static OnlineOrderAccountType getOnlineOrderAccountType(String token) {
        if(token == null) {
            return Default;
        }
        for(OnlineOrderAccountType accType : values()) {
            if(token.equals(accType.getToken())) {
                return accType;
            }
        }
        return Default;
    }

    public String getToken() {
        return token;
    }
}
