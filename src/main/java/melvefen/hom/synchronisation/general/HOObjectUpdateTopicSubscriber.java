/*
 * Supplies the OBJECT_UPDATE topic name and a new HeadOfficeObjectMessageListener as the two hooks
 * the TopicSubscriber base class uses to subscribe.
 */
package melvefen.hom.synchronisation.general;

import javax.jms.MessageListener;

import melvefen.hom.jms.TopicSubscriber;

/**
 * A topic subscriber listening for object updates.
 */
public class HOObjectUpdateTopicSubscriber extends TopicSubscriber {

    public static final String TOPIC = "OBJECT_UPDATE";
    
    @Override
    protected MessageListener createMessageListener() {
        return new HeadOfficeObjectMessageListener();
    }

    @Override
    protected String getTopic() {
        return TOPIC;
    }
}
