/*
 * Maps the "ID_MOD_COUNT_VERIFICATION_REQUEST" command to a new HORowVerificationAction per
 * request, so each message's table and ID range stay with their own action.
 */
package melvefen.hom.commandqueue.verification.row;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.MessageActionFactory;

public class IDModCountVerificationActionFactory implements MessageActionFactory {

	public static final String NAME = "ID_MOD_COUNT_VERIFICATION_REQUEST";

	public IDModCountVerificationActionFactory() {

	}

	@Override
	public MessageAction createMessageAction(MessageAction callBackSuccess, InvalidMessageAction callBackFailure) {
		return new HORowVerificationAction(callBackSuccess, callBackFailure);
	}

	@Override
	public String getCommandName() {
		return NAME;
	}
}
