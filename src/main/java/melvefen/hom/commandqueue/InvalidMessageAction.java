/*
 * Callback told about a JMS message that could not be processed.
 */
package melvefen.hom.commandqueue;

import javax.jms.Message;

public interface InvalidMessageAction {
    
    public void notifyError(Message m);
    
}
