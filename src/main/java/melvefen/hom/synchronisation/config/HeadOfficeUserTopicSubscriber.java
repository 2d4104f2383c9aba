/*
 * Subscribes to the HEAD_OFFICE_USER topic, giving the base subscriber a new
 * HeadOfficeUserMessageListener each time it asks for a listener.
 */
package melvefen.hom.synchronisation.config;

import javax.jms.MessageListener;

import melvefen.hom.jms.TopicSubscriber;

public class HeadOfficeUserTopicSubscriber extends TopicSubscriber {

    public static final String TOPIC = "HEAD_OFFICE_USER";

    @Override
    protected MessageListener createMessageListener() {
        return new HeadOfficeUserMessageListener();
    }

    @Override
    protected String getTopic() {
        return TOPIC;
    }
}
