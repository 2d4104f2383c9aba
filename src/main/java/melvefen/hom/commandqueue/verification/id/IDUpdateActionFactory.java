/*
 * Maps the "ID_UPDATE_REQUEST" command to a new IDUpdateAction per request and passes the success
 * and failure callbacks through unchanged.
 */
package melvefen.hom.commandqueue.verification.id;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.MessageActionFactory;

public class IDUpdateActionFactory implements MessageActionFactory {

	public static final String NAME = "ID_UPDATE_REQUEST";

	public IDUpdateActionFactory() {

	}

	@Override
	public MessageAction createMessageAction(MessageAction callBackSuccess, InvalidMessageAction callBackFailure) {
		// Each request gets a fresh action because each action holds its own table parameter.
		return new IDUpdateAction(callBackSuccess, callBackFailure);
	}

	@Override
	public String getCommandName() {
		return NAME;
	}
}
