/*
 * Subscribes to the DYNAMIC_MENU_ITEM topic through TopicSubscriber, using a new
 * DynamicMenuItemListener that turns each incoming XML item into an InventoryItem and saves it.
 */
package melvefen.hom.synchronisation.dynamicmenu;

import javax.jms.MessageListener;

import melvefen.hom.jms.TopicSubscriber;

public class DynamicMenuItemSubscriber extends TopicSubscriber {

    public static final String TOPIC = "DYNAMIC_MENU_ITEM";
    
    @Override
    protected MessageListener createMessageListener() {
        return new DynamicMenuItemListener();
    }

    @Override
    protected String getTopic() {
        return TOPIC;
    }

}
