/*
 * Sends JMS messages to a queue named by the subject, stamping each one with the store ID, a
 * JMSXGroupID equal to that ID, and a running counter. The store ID is read once at construction,
 * and in debug mode a zero ID is replaced with 1 and saved. Call createConnection and then
 * createProducer before sending. closeProducer closes the producer and the session but leaves the
 * connection open.
 */
package melvefen.hom.jms;

import au.com.melvefen.configuration.Config;

import java.io.Serializable;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

import melvefen.MelveFen;
import melvefen.database.misc.StoreGroup;

/**
 * This class handles the interactions of sending messages across JMS. It handles starting a connection, as well
 * as closing a connection.
 */
public class JMSProducerService extends JMSConnectionService{
	
	private static final String STORE = "store";
	private static final String COUNTER = "counter";
	private MessageProducer messageProducer;
	private long store;
	/**
	 * The counter is incremented before use, so the first message sent carries 2.
	 */
	private int sequenceCounter = 1;
	
	public JMSProducerService(String subject) {
		super(subject);
		// A zero store ID is replaced only in debug mode. Otherwise store stays 0 and only a
		// warning follows.
		if ( StoreGroup.getInstance().getStoreId() == 0L && Config.isDebuging() ){
			MelveFen.LOG.warn("NO STORE ID HAS BEEN SET. Default value 1 applied for testing.");
			StoreGroup.getInstance().setStoreId(1L);
			StoreGroup.getInstance().save();
		}
		store = StoreGroup.getInstance().getStoreId();
        if (store == 0) {
			MelveFen.LOG.warn("The store id is not set, cannot synchronise HeadOfficeMate.");
            return;
        }
	}
	
	public void createProducer() throws JMSException{
		super.createSessionObject();
		messageProducer = getSession().createProducer( createDestination() );
        // PERSISTENT delivery makes the broker keep messages in storage, so they survive a broker
        // restart.
        messageProducer.setDeliveryMode( DeliveryMode.PERSISTENT ); //Messages will be cached to disk.
	}		
	
	public MessageProducer getMessageProducer(){
		if(messageProducer == null){
			throw new IllegalStateException("Must call create producer before getMessageProducer");
		}
		return messageProducer;
	}

	public boolean isValidProducer(){
		return messageProducer != null;
	}
	
	public void closeProducer(){
		if(messageProducer != null){
			try{
				messageProducer.close();
			}catch(JMSException ex){
				MelveFen.LOG.warn(ex);
			}
			messageProducer = null;
		}
		super.closeSession();
	}       
    
    /**
     * The priority is a JMS priority from 0 to 9. It is set on the message before the standard
     * properties are added.
     */
    public void sendObjectMessage( Serializable obj, int priority) throws JMSException{
    	ObjectMessage message = getSession().createObjectMessage( obj );
    	message.setJMSPriority( priority );
    	sendMessage(message);
    }

    public void sendTextMessage( String msg ) throws JMSException{
    	TextMessage message = getSession().createTextMessage( msg );
    	sendMessage( message );
    }

    /**
     * Send the message and ensure that sequencing happens as expected.
     * 
     * @param msg
     * @throws JMSException
     */
    public void sendMessage( Message msg ) throws JMSException{
    	fillOutStandardParams(msg);
    	getMessageProducer().send(msg);
    }
    
    private void fillOutStandardParams(Message message) throws JMSException{
        message.setLongProperty(STORE, store);
        // ActiveMQ message groups route all messages with the same JMSXGroupID to one consumer, so
        // each store's messages are processed in order.
        message.setStringProperty("JMSXGroupID", Long.toString(store));
        int counter = incrementCounter();
        message.setIntProperty(COUNTER, counter);
    }

	@Override
	public Session getSession() {
		return super.getSession();
	}
	
	private int incrementCounter(){
		// The counter wraps to -1 instead of overflowing. A counter at Integer.MAX_VALUE - 1
		// returns MAX_VALUE, the next call returns -1, and then 0, 1 and so on.
		if ( sequenceCounter == Integer.MAX_VALUE ){
			sequenceCounter = -1;
		} else {
			++sequenceCounter;
		}
		return sequenceCounter;
	}
}
