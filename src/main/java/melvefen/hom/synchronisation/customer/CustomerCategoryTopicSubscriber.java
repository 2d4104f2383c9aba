/*
 * Subscribes to the CUSTOMER_CATEGORY_UPDATE topic and supplies a CustomerCategoryMessageListener
 * to handle its messages.
 */
package melvefen.hom.synchronisation.customer;

import javax.jms.MessageListener;

import melvefen.hom.jms.TopicSubscriber;

public class CustomerCategoryTopicSubscriber extends TopicSubscriber {
    public static final String TOPIC= "CUSTOMER_CATEGORY_UPDATE";

    @Override
    protected MessageListener createMessageListener() {
        return new CustomerCategoryMessageListener();
    }

    @Override
    protected String getTopic() {
        return TOPIC;
    }

}
