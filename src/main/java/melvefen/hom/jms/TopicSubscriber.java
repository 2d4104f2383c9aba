/*
 * Base for a durable topic subscription that reconnects by itself. The constructor gets the
 * listener and topic from the subclass. run connects, registers this object as the connection's
 * exception listener, creates a durable subscriber and attaches the listener. On a JMS failure,
 * onException closes the connection, waits eleven minutes, and reruns run on a new thread with a
 * new consumer service.
 */
package melvefen.hom.jms;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MessageListener;

import melvefen.MelveFen;

public abstract class TopicSubscriber implements Runnable, ExceptionListener {

    /**
     * 11 * 60 * 1000 = 660000 milliseconds, which is eleven minutes.
     */
    private static final int RETRY = 11 * 60 * 1000;
    private JMSConsumerService jmsService;
    private MessageListener listener;

    public TopicSubscriber() {
        // These abstract methods run before the subclass constructor body, so their
        // implementations must not depend on subclass fields.
        listener = createMessageListener();
        MelveFen.LOG.info("Subscribing to HO Topic:" + getTopic());
    }

    protected abstract MessageListener createMessageListener();

    protected abstract String getTopic();

    /**
     * Connects to the topic and registers the message listener on a durable subscription.
     */
    @Override
    public void run() {
        jmsService = new JMSConsumerService(getTopic(), true);

        // Blocks until connected, retrying every ten minutes. The method returns without
        // subscribing only if no connection results.
        jmsService.createConnection();

        if (!jmsService.isConnectionValid()) {
            return;
        }
        try {
            jmsService.setExceptionListener(this);
            jmsService.createConsumer(true);
            jmsService.setMessageListener(listener);
        } catch (JMSException jmsEx) {
            onException(jmsEx);
        }
    }

    @Override
    public void onException(JMSException ex) {
        MelveFen.LOG.warn("JMS Exception in topic queue, will sleep for 11 mins, and retry", ex);
        try {
            if (jmsService.isConnectionValid()) {
                jmsService.closeConnection();
            }
        } catch (Exception ex1) {
            MelveFen.LOG.info("Error closing JMS connection.", ex1);
        }
        try {
            // The sleep blocks the thread that reported the error, and the retry then runs on a
            // fresh thread.
            Thread.sleep(RETRY);
            new Thread(this).start();
        } catch (InterruptedException intEx) {
            MelveFen.LOG.info("Topic thread interrupted while awaiting retry, exiting.", intEx);
        } catch (Exception exAll) {
            MelveFen.LOG.info("Error while restarting the topic " + getTopic(), exAll);
        }
    }        
}
