/*
 * Maps error condition strings from terminal responses to text for the user. Each constant pairs
 * the raw condition with a title and an optional, more specific display message. Both lookups scan
 * all constants for an exact, case-sensitive match and return fixed fallback text when nothing
 * matches, including when the input is null.
 */
package melvefen.integration.eftpos.adyen;

public enum AdyenError 
{
    /**
     * Constructor order is (error, title, display), so the third argument is the display text and
     * null means "show the title instead".
     */
    ABORTED("Aborted", "Transaction Aborted", null),
    BUSY("Busy", "Transaction Failed", "Error - Busy"),
    CANCEL("Cancel", "Transaction Cancelled", null),
    COMMUNICATION_TIMEOUT("Communication timeout", "Transaction Failed", "Error - Timed out"),
    DEVICE_OUT("DeviceOut", "Transaction Failed", "Error - Device Out"),
    INSERTED_CARD("InsertedCard", "Transaction Failed", "Error - Inserted Card"),
    IN_PROGRESS("InProgress", "Transaction Failed", "Error - In Progress"),
    LOGGED_OUT("LoggedOut", "Transaction Failed", "Error - Logged Out"),
    MESSAGE_FORMAT("MessageFormat", "Transaction Failed", "Error - Message Format"),
    NOT_ALLOWED("NotAllowed", "Transaction Failed", "Error - Not Allowed"),
    NOT_FOUND("NotFound", "Transaction Failed", "Error - Not Found"),
    PAYMENT_RESTRICTION("PaymentRestriction", "Transaction Failed", "Payment Restriction"),
    REFUSAL("Refusal", "Transaction Failed", "Refusal"),
    UNAVAILABLE_DEVICE("UnavailableDevice", "Transaction Failed", "Error - Unavailable Device"),
    UNAVAILABLE_SERVICE("UnavailableService", "Transaction Failed", "Error - Unavailable Service"),
    INVALID_CARD("InvalidCard", "Transaction Failed", "Invalid Card"),
    UNREACHABLE_HOST("UnreachableHost", "Transaction Failed", "Error - Unreachable Host"),
    WRONG_PIN("WrongPIN", "Transaction Failed", "Wrong PIN");
    
    private String error;
    private String display;
    private String title;
    
    
    /**
     * Returns the display text, or the title when display is null; for example "Busy" gives "Error
     * - Busy", "Cancel" gives "Transaction Cancelled", and "busy" or null gives the fallback
     * message because equals is case-sensitive.
     */
    public static String getDisplayValue(String err)
    {
        for (AdyenError e : values())
        {
            if (e.error.equals(err))
            {
                if (e.display == null)
                    return e.title;
                else
                    return e.display;
            }
        }
        return "Error with response from Oolio, check terminal settings are correct";
    }
    
    /**
     * Returns only the title, ignoring display text; for example "WrongPIN" gives "Transaction
     * Failed" and "Aborted" gives "Transaction Aborted".
     */
    public static String getTitleValue(String err)
    {
        for (AdyenError e : values())
        {
            if (e.error.equals(err))
            {
                return e.title;
            }
        }
        return "Transaction Failed - Error - XXXXXXXX";
    }
    
    /**
     * Title is the second parameter but display is assigned first; the assignment order has no
     * effect, only the parameter order matters.
     */
    private AdyenError(String error, String title, String display)
    {
        this.error = error;
        this.display = display;
        this.title = title;
    }
}
