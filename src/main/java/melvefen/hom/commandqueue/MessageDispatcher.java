/*
 * Maps command names to action factories. For each incoming message it builds an action from the
 * matching factory, hands it the message and submits it to an executor. A message is rejected when
 * it is not a text message, when its name is unknown, or when building or parameterising the
 * action fails. Each rejection is logged, passed to the invalid-message callback when one is
 * given, and returns null instead of a Future.
 */
package melvefen.hom.commandqueue;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.jms.Message;
import javax.jms.TextMessage;

import melvefen.MelveFen;

public class MessageDispatcher
{
 
    /**
     * Keyed by command name; adding a second factory under an existing name replaces the first.
     */
    private final HashMap<String, MessageActionFactory> messageActions;
    private final ExecutorService executorService;
    
    public MessageDispatcher(ExecutorService execService)
    {
        this.messageActions = new HashMap<String, MessageActionFactory>();
        executorService = execService;
    }
    
    public MessageDispatcher(){
        // The default single-thread executor runs submitted actions one at a time, in submission
        // order.
        this(Executors.newSingleThreadExecutor());
    }

    public void addMessageAction(String msgID, MessageActionFactory action)
    {
        this.messageActions.put(msgID, action);
    }

    public Future dispatch(String msgID, Message param)
    {
        return dispatch(msgID, param, null, null);
    }

    public Future dispatch(String msgID, Message message, MessageAction replyAction, InvalidMessageAction invalidMessageAction)
    {
        MessageActionFactory factory = messageActions.get(msgID);
        if (!(message instanceof TextMessage))
        {
            if (invalidMessageAction != null)
            {
                invalidMessageAction.notifyError(message);
            }
            MelveFen.LOG.error("Command message was not a text message");
            return null;
        }
        if (factory != null)
        {
            try
            {
                MessageAction action = factory.createMessageAction(replyAction, invalidMessageAction);
                action.setParameter(message);
                // Failures thrown inside the action's call surface only through the returned
                // Future, not through this method's catch.
                return executorService.submit(action);
            } catch (Exception ex){
                MelveFen.LOG.error("Error occurred processing command message : " + message + " will attempt to notify business central of error", ex);
                if (invalidMessageAction != null){
                    invalidMessageAction.notifyError(message);
                }
                return null;
            }
            
        }
        else
        {
            MelveFen.LOG.warn("Unknown action : " + msgID+" could not perform action");
            if (invalidMessageAction != null){
                invalidMessageAction.notifyError(message);
            }
            return null;
        }



    }
}
