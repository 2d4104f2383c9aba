package melvefen.integration.finance.xero;

/**
 * The Xero API refused a request, for example because its OAuth signature was rejected.
 */
public class XeroApiException extends Exception {

    public XeroApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
