/*
 * Keeps a JMS consumer on the store's command queue and routes each received message through a
 * MessageReceiver into a MessageDispatcher. Action factories registered here are stored in the
 * dispatcher under their command names, and a message whose name has no factory is reported as
 * invalid. run loops on one thread. Every ten minutes it closes any current connection, builds a
 * new one and sleeps again. An interrupt during the sleep ends the loop.
 */
package melvefen.hom.commandqueue;

import javax.jms.JMSException;

import melvefen.MelveFen;
import melvefen.database.misc.StoreGroup;
import melvefen.hom.commandqueue.actionImpl.InvalidMessageActionImpl;
import melvefen.hom.jms.JMSConsumerService;

public class HOCommandQueue implements Runnable
{

    private static final String SUBJECT = "COMMAND";
    /**
     * Ten minutes in milliseconds (10 × 60 × 1000 = 600000), the sleep between reconnection
     * passes.
     */
    private static final int RETRY = 10 * 60 * 1000;
    private JMSConsumerService jmsService;
    private final MessageDispatcher dispatcher;
    private final MessageReceiver messageListener;

    public HOCommandQueue()
    {
        dispatcher = new MessageDispatcher();
        messageListener = new MessageReceiver(dispatcher);
    }

    public void registerActionFactory(MessageActionFactory actionFactory)
    {
        MelveFen.LOG.info("Adding command action factory:" + actionFactory.getCommandName());
        dispatcher.addMessageAction(actionFactory.getCommandName(), actionFactory);
    }

    @Override
    public void run()
    {
        // Set before any listener is attached, because MessageReceiver.onMessage throws
        // IllegalStateException while this action is unset.
        messageListener.setInvalidMessageAction(new InvalidMessageActionImpl());
        try
        {
            while (true)
            {
                // Each pass tears down the previous connection, so even a working consumer is
                // replaced every ten minutes.
                if (jmsService != null)
                {
                    jmsService.closeConnection();
                    jmsService = null;
                }
                if (jmsService == null)
                {

                    Long storeID = getStoreId();
                    // The queue name is "COMMAND-" plus the store id, e.g. store 12 gives
                    // COMMAND-12; a null id gives COMMAND-null.
                    jmsService = new JMSConsumerService("COMMAND-"+storeID);
                    jmsService.createConnection();
                    if (jmsService.isConnectionValid() == false)
                    {

                        MelveFen.LOG.warn("Command Queue JMSService is invalid, cannot connect. Will retry in 10 minutes");
                        jmsService = null;
                        
                        MelveFen.LOG.info("Interrupted while waiting to reconnect.");
                       
                    }
                    if (jmsService != null)
                    {
                        try
                        {
                            jmsService.createConsumer();
                            jmsService.setMessageListener(messageListener);
                        } catch (JMSException jmsEx)
                        {
                            MelveFen.LOG.warn("JMS Exception in command queue, will sleep for 10 mins, and retry");
                            jmsService.closeConnection();
                            jmsService = null;
                              
                        }
                    }
                }
                Thread.sleep(RETRY);
            }
        } catch (InterruptedException ie)
        {
            MelveFen.LOG.info("Command queue thread interrupted while awaiting retry, command queue exiting", ie);
        }



    }

    protected Long getStoreId(){
       return StoreGroup.getInstance().getStoreId();
    }
}
