/*
 * Turns a redemption scan result into a title and an HTML information message for display. The
 * constructor picks one of three cases (invalid scan, valid scan with items redeemed, valid scan
 * with nothing to redeem) and sets both fields once; the getters only return them. Item locations
 * and alternate terminals are rendered as HTML unordered lists by the two private helpers.
 */
package melvefen.database.workflow;

import melvefen.database.hardware.physical.kts.KTSDocketPrinter;

public class AccountRedemptionResultStringifier {
    public AccountRedemptionResultStringifier(WorkflowAccountScanRedemptionResult result) {
        if (result.isScanSuccessful()) {
            if (result.isAnythingRedeemed()) {
                title = "Thank you!";
                // The counter list holds one list item per printer the items were redeemed from,
                // showing each printer's label.
                information = "Please collect your items from: " + getCounterList(result);
            } else {
                title = "Sorry!";
                information = "Your barcode is valid, but there aren't any items to redeem.";
                // The alternate-terminal list is appended only when some other terminal has items,
                // after two line breaks.
                if (!result.getAlternateRedemptionTerminals().isEmpty()) {
                    information += "<br /><br />It looks like there are items you can redeem at: " + getRedemptionTerminalList(result);
                }
            }
        } else {
            title = "Sorry!";
            information = "That barcode does not seem to be valid. Please try again or see staff for help.";
        }
    }

    public String getTitle() {
        return title;
    }

    public String getInformationMessage() {
        return information;
    }

    private String getCounterList(WorkflowAccountScanRedemptionResult result) {
        StringBuilder sb = new StringBuilder("<ul id='redeemed-counter-list'>");
        for (KTSDocketPrinter counter : result.getPrintersRedeemedFrom()) {
            sb.append("<li class='redeemed-counter'>");

            sb.append(counter.getLabel());

            sb.append("</li>");
        }
        sb.append("</ul>");
        return sb.toString();
    }

    private String getRedemptionTerminalList(WorkflowAccountScanRedemptionResult result) {
        StringBuilder sb = new StringBuilder("<ul id='alternate-terminal-list'>");
        for (String alternateTerminalName : result.getAlternateRedemptionTerminals()) {
            sb.append("<li class='alternate-terminal'>");
            // Each list item holds the terminal name exactly as the result returns it.
            sb.append(alternateTerminalName);
            sb.append("</li>");
        }
        sb.append("</ul>");
        return sb.toString();
    }

    private String title;
    private String information;
}
