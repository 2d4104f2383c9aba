/*
 * Maps an HTTP status code from the Tyro web service to a fixed description, appends the numeric
 * code and wraps the result for display through HtmlUtils.html. It keeps no state: getHtmlError is
 * its only entry point and compares the code with HttpURLConnection constants in one chain of
 * branches.
 */
package melvefen.integration.eftpos.tyro.webservice;

import au.com.melvefen.util.HtmlUtils;

import java.net.HttpURLConnection;

/**
 * The error messages from Tyro's spec document.
 *
 * Also appends the error code and wraps it with HTML for display.
 */
public class TyroWebStatusTranslation {

    private static final String STATUS_200 = "Request succeeds";
    private static final String STATUS_202 = "System not ready to receive requests";
    private static final String STATUS_400 = "Request does not conform to requirements";
    private static final String STATUS_403 = "Submitted key does not match Terminal's key";
    private static final String STATUS_404 = "Terminal is not connected to Tyro";
    private static final String STATUS_408 = "Request has timed-out";
    private static final String STATUS_409 = "The Transaction cannot be cancelled";
    /**
     * Contains a literal <br> line break, so this text only reads correctly where it is rendered
     * as HTML.
     */
    private static final String STATUS_410 = "Submitted Transaction ID does not match the Terminal's<br>current Transaction, or there is not record of that transaction.";
    private static final String STATUS_500 = "Error in Tyro system - Please report these to Tyro";
    private static final String STATUS_501 = "The request contained a cashout amount and <br>cashout is not available for this terminal";
    private static final String STATUS_503 = "The Terminal is busy fulfilling another request";
    private static final String STATUS_504 = "Request Timed out before response received from Terminal";
    /**
     * Fallback text for any code that no branch matches, such as 401 or 302.
     */
    private static final String STATUS_UNK = "Unknown / Network Error. Consult the logs.";

    /**
     * Private so the class cannot be instantiated; it is used only through its static method.
     */
    private TyroWebStatusTranslation() {
    }

    /**
     * Get the HTML String for the error message.
     * @param errorCode
     * @return 
     */
    public static String getHtmlError(int errorCode) {
        // Starts at the fallback text so a code without a matching branch keeps it.
        String toReturn = STATUS_UNK;
        if (errorCode == HttpURLConnection.HTTP_OK) {
            toReturn = STATUS_200;
        }
        else if (errorCode == HttpURLConnection.HTTP_ACCEPTED) {
            toReturn = STATUS_202;
        }
        else if (errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            toReturn = STATUS_400;
        }
        else if (errorCode == HttpURLConnection.HTTP_FORBIDDEN) {
            toReturn = STATUS_403;
        }
        else if (errorCode == HttpURLConnection.HTTP_NOT_FOUND) {
            toReturn = STATUS_404;
        }
        else if (errorCode == 100) {
            toReturn = STATUS_408;
        }
        else if (errorCode == HttpURLConnection.HTTP_CONFLICT) {
            toReturn = STATUS_409;
        }
        else if (errorCode == HttpURLConnection.HTTP_GONE) {
            toReturn = STATUS_410;
        }
        else if (errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            toReturn = STATUS_500;
        }
        else if (errorCode == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
            toReturn = STATUS_501;
        }
        else if (errorCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            toReturn = STATUS_503;
        }
        else if (errorCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
            toReturn = STATUS_504;
        }
        // The code is appended whichever branch matched, e.g. 404 gives "Terminal is not connected
        // to Tyro (404)" and 200 gives "Request succeeds (200)", both then wrapped by
        // HtmlUtils.html.
        return HtmlUtils.html(toReturn + " (" + errorCode + ")");
    }

}
