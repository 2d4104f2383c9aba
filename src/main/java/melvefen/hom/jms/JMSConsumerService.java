package melvefen.hom.jms;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;

/**
 * This class handles the interactions of receiving messages across JMS. It
 * handles starting a connection, as well as closing a connection.
 */
public class JMSConsumerService extends JMSConnectionService {

    private MessageConsumer consumer;

    public JMSConsumerService(String msgQueueSubject) {
        super(msgQueueSubject);
    }

    public JMSConsumerService(String msgQueueSubject, boolean durable) {
        super(msgQueueSubject, durable);
    }

    public void createConsumer() throws JMSException {
        createConsumer(false);
    }

    public void createConsumer(boolean durable) throws JMSException {
        createSessionObject();
        if (!durable) {
            this.consumer = getSession().createConsumer(createDestination());
        } else {
            this.consumer = getSession().createDurableSubscriber(getSession().createTopic(getSubject()), getSubject());
        }
    }

    /**
     * Binds a messageListener object to the consumer.
     *
     * @param listener
     * @throws JMSException
     */
    public void setMessageListener(MessageListener listener) throws JMSException {
        if (consumer == null) {
            throw new IllegalStateException("Must call create consumer before attempting to set the message listener");
        }
        consumer.setMessageListener(listener);
    }

    public MessageConsumer getMessageConsumer() {
        return consumer;
    }

    public void setExceptionListener(ExceptionListener listener) throws JMSException {
        getConnection().setExceptionListener(listener);
    }
}
