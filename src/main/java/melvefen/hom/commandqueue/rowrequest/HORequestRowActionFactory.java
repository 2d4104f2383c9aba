/*
 * Creates a HORequestRowAction for each message whose command name is REQUEST_ROW, wiring in the
 * success and invalid-message callbacks.
 */
package melvefen.hom.commandqueue.rowrequest;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.MessageActionFactory;

public class HORequestRowActionFactory implements MessageActionFactory {

    /**
     * The command name under which this factory is looked up.
     */
    public static final String NAME = "REQUEST_ROW";

    @Override
    public MessageAction createMessageAction(MessageAction callBackSuccess, InvalidMessageAction callBackFailure) {
        return new HORequestRowAction(callBackSuccess, callBackFailure);
    }

    @Override
    public String getCommandName() {
        return NAME;
    }

}
