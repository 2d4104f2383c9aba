/*
 * Handles the COMMAND_DOWNLOAD_MENU command by creating a new MenuDownloadAction per message,
 * passing on the reply and failure callbacks.
 */
package melvefen.hom.commandqueue.menu;

import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.MessageActionFactory;

public class MenuDownloadRequestActionFactory implements MessageActionFactory
{
 
    /**
     * Must equal the incoming message's JMS type, which MessageReceiver uses as the lookup key.
     */
    public static final String NAME = "COMMAND_DOWNLOAD_MENU";
    @Override
    public MessageAction createMessageAction(MessageAction callBackSuccess, InvalidMessageAction callBackFailure)
    {
        return new MenuDownloadAction(callBackSuccess,callBackFailure);
    }

    @Override
    public String getCommandName()
    {
        return NAME;
    }
    
}
