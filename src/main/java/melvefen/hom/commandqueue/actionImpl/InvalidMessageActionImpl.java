/*
 * Forwards a rejected command message, unchanged, to the INVALID destination through a JMS
 * producer whose connection is opened once, when this object is built.
 */
package melvefen.hom.commandqueue.actionImpl;

import javax.jms.JMSException;
import javax.jms.Message;

import melvefen.MelveFen;
import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.jms.JMSProducerService;

public class InvalidMessageActionImpl implements InvalidMessageAction
{

    /**
     * One minute in milliseconds (1 × 60 × 1000 = 60000), the wait before retrying producer
     * creation.
     */
    private static final int RETRY = 1 * 60 * 1000;
    private static final String INVALID_SUBJECT = "INVALID";
    private JMSProducerService invalidMessageProducer = new JMSProducerService(INVALID_SUBJECT);

    public InvalidMessageActionImpl()
    {
        invalidMessageProducer.createConnection();
    }

    @Override
    public void notifyError(Message jmsMsg)
    {
        // If the constructor's connection is not valid, the message is only logged; no reconnect
        // is tried here.
        if (invalidMessageProducer.isConnectionValid())
        {
            try
            {
                if (invalidMessageProducer.isValidProducer() == false)
                {
                    invalidMessageProducer.createProducer();
                }
                // Still no producer: sleep a minute and call this method again, repeating until a
                // producer exists or the connection becomes invalid; an interrupt drops the
                // message without logging.
                if (invalidMessageProducer.isValidProducer() == false)
                {
                    try
                    {
                        Thread.sleep(RETRY);
                    } catch (InterruptedException ie)
                    {
                        return;
                    }
                    notifyError(jmsMsg);
                    return;
                }
                invalidMessageProducer.getMessageProducer().send(jmsMsg);
            } catch (JMSException ex)
            {
                MelveFen.LOG.error("Could not notify business central of invalid message", ex);
                return;
            }
        } else {
            MelveFen.LOG.warn("Could not notify business central of invalid message, could not create connection");
        }


    }
}
