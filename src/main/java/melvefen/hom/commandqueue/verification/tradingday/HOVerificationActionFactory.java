/*
 * Builds a new HOVerificationAction for each REQUEST_VERIFICATION command and passes the success
 * and invalid-message callbacks through, so every message gets its own action and its own stored
 * trading day ID.
 */
package melvefen.hom.commandqueue.verification.tradingday;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.MessageActionFactory;

public class HOVerificationActionFactory implements MessageActionFactory {    
    public static final String NAME = "REQUEST_VERIFICATION";
    
    @Override
    public MessageAction createMessageAction(MessageAction callBackSuccess, InvalidMessageAction callBackFailure) {
        return new HOVerificationAction( callBackSuccess, callBackFailure );
    }

    @Override
    public String getCommandName() {
        return NAME;
    }
    
}
