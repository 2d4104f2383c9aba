/*
 * Builds the HTML strings for the dialog shown when the eftpos terminal returns a response that is
 * not recognised. These are the dialog title, the warning prompt, the approve and decline button
 * labels, and the follow-up confirmation questions. Each method builds a fresh string from an
 * HtmlBuilder chain.
 */
package melvefen.integration.eftpos.manager;

import au.com.melvefen.util.HtmlBuilder;

public class EftposUnknownResponseConstants {
    /**
     * Font sizes passed to appendFont: the WARNING heading is largest, the terminal's response
     * text comes next, and the button labels are smallest.
     */
    private static final int TITLE_TEXT_SIZE = 8;
    private static final int RESPONSE_TEXT_SIZE = 6;
    private static final int BUTTON_TEXT_SIZE = 4;

    public static String getDialogTitle() {
        return new HtmlBuilder().
                append("If this continues to happen, please contact").
                appendLineBreak().
                append("Technical Support on 0000 000 000").
                center().
                toString();
    }

    /**
     * response must not be null, because it is upper-cased. It is set between line breaks so the
     * operator can compare it with the pin pad and the printed receipt.
     */
    public static String getPromptMessage(final String response) {
        return new HtmlBuilder().
                appendFont("WARNING!", "#DC143C", false, false, TITLE_TEXT_SIZE).
                appendLineBreak(2).
                append("The EFTPOS terminal has responded with the following unknown message:").
                appendLineBreak(2).
                appendFont(response.toUpperCase(), "black", false, false, RESPONSE_TEXT_SIZE).
                appendLineBreak(2).
                append("Please check your pin pad and the receipt printed and answer the following:").
                center().toString();
    }

    public static String getApprovedButtonText() {
        return new HtmlBuilder().
                appendFont("This payment is ", "black", false, false, BUTTON_TEXT_SIZE).
                appendFont("APPROVED", "green", false, false, BUTTON_TEXT_SIZE).
                center().
                toString();
    }

    /**
     * Uses the same colour as the WARNING heading. EftposUnknownResponseHandler stores this exact
     * text and compares a chosen option against it.
     */
    public static String getDeclinedButtonText() {
        return new HtmlBuilder().
                appendFont("This payment is ", "black", false, false, BUTTON_TEXT_SIZE).
                appendFont("DECLINED", "#DC143C", false, false, BUTTON_TEXT_SIZE).
                center().
                toString();
    }

    public static String getConfirmationToApproveText() {
        return new HtmlBuilder().
                append("Are you sure you want to ").
                appendColor("APPROVE", "green").
                append(" this transaction?").
                toString();
    }

    public static String getConfirmationToDeclineText() {
        return new HtmlBuilder().
                append("Are you sure you want to ").
                appendColor("DECLINE", "#DC143C").
                append(" this transaction?").
                toString();
    }
}
