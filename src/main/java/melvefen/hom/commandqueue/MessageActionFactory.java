/*
 * Builds a new MessageAction per message for the command name it reports.
 */
package melvefen.hom.commandqueue;

public interface MessageActionFactory {
    
    public String getCommandName();
    
    public MessageAction createMessageAction(MessageAction callBackSuccess, InvalidMessageAction callBackFailure);
    
}
