/*
 * Factory that reports "REQUEST REPORTS" as its command name and creates a new
 * HORequestReportAction for each call with the given callbacks. It can do so because it shares
 * that action's package and the constructor is package-private.
 */
package melvefen.hom.commandqueue.reportrequest;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.MessageActionFactory;

public class HORequestReportsActionFactory
        implements MessageActionFactory {
    public static final String NAME = "REQUEST REPORTS";

    public MessageAction createMessageAction(
            MessageAction callBackSuccess,
            InvalidMessageAction callBackFailure) {
        return new HORequestReportAction(callBackSuccess, callBackFailure);
    }

    public String getCommandName() {
        return NAME;
    }
}
