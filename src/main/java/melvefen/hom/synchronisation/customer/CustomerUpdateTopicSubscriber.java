/*
 * Connects the CUSTOMER_UPDATE topic to a new CustomerUpdateMessageListener through the two hooks
 * that TopicSubscriber declares.
 */
package melvefen.hom.synchronisation.customer;

import javax.jms.MessageListener;

import melvefen.hom.jms.TopicSubscriber;

public class CustomerUpdateTopicSubscriber extends TopicSubscriber {

	private static final String SUBJECT = "CUSTOMER_UPDATE";
	
	@Override
	protected MessageListener createMessageListener() {
		return new CustomerUpdateMessageListener();	
	}

	@Override
	protected String getTopic() {
		return SUBJECT;
	}

}
