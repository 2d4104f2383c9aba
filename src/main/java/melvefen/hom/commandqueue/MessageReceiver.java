/*
 * JMS listener that takes the message's JMS type as the command name and hands the message to the
 * dispatcher together with the invalid-message callback. That callback must be set before the
 * first message arrives.
 */
package melvefen.hom.commandqueue;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import melvefen.MelveFen;

public class MessageReceiver implements MessageListener
{
 
    private final MessageDispatcher dispatcher;
    private  InvalidMessageAction invalidMsgAction;
    
    public MessageReceiver(MessageDispatcher msgDispatcher){
        dispatcher = msgDispatcher;
    }
    
    protected void setInvalidMessageAction(InvalidMessageAction action){
        this.invalidMsgAction = action;
    }
    
    @Override
    public void onMessage(Message jmsMsg)
    {
        if(invalidMsgAction == null){
            throw new IllegalStateException("Message receiver is not configured with an invalid message action");
        }
        // A null message is ignored without notifying anyone.
        if (jmsMsg == null)
        {
            return;
        }
        try
        {
            String msgID = jmsMsg.getJMSType();
            MelveFen.LOG.info("Message received on command queue : "+msgID+"\n"+jmsMsg);
            // No reply action is passed and the returned Future is dropped, so this call does not
            // wait for the action to run.
            dispatcher.dispatch(msgID,jmsMsg, null, invalidMsgAction);
        } catch (JMSException ex)
        {
            MelveFen.LOG.error("JMS error caught in message receiver, attempting to notify producer",ex);
            invalidMsgAction.notifyError(jmsMsg);
        }
        
    }
    
    InvalidMessageAction getInvalidMessageAction(){
        return invalidMsgAction;
    }
}
