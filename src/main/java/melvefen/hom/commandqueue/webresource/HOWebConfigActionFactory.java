/*
 * Maps the UPDATE_HO_WEB_CONFIG command name to a fresh HOWebConfigAction for each message, wiring
 * in the given success and failure callbacks.
 */
package melvefen.hom.commandqueue.webresource;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.MessageActionFactory;

public class HOWebConfigActionFactory implements MessageActionFactory {
    public static final String NAME = "UPDATE_HO_WEB_CONFIG";
    @Override
    public MessageAction createMessageAction(MessageAction callBackSuccess, InvalidMessageAction callBackFailure) {
        return new HOWebConfigAction(callBackSuccess, callBackFailure);
    }

    @Override
    public String getCommandName() {
        return NAME;
    }
}
