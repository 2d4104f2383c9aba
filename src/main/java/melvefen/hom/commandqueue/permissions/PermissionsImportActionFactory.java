/*
 * Factory that reports COMMAND_IMPORT_PERMISSIONS as its command name and builds a new
 * PermissionsImportAction for each call, passing the success and failure callbacks straight
 * through.
 */
package melvefen.hom.commandqueue.permissions;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.MessageActionFactory;

public class PermissionsImportActionFactory implements MessageActionFactory {

    public static final String NAME = "COMMAND_IMPORT_PERMISSIONS";

    public MessageAction createMessageAction(
            MessageAction callBackSuccess,
            InvalidMessageAction callBackFailure) {
        return new PermissionsImportAction(callBackSuccess, callBackFailure);
    }

    public String getCommandName() {
        return NAME;
    }
}
