/*
 * Root of a notification document: a live value and a list of notification items.
 */
package au.com.melvefen.xmlintegration.adyen;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenNotificationRequest", propOrder = {
    "live",
    "notificationItems"
})
@XmlRootElement
public class AdyenNotificationRequest {
    protected String live;
    protected List<AdyenNotificationItem> notificationItems;

    public String getLive() {
        return live;
    }

    public void setLive(String value) {
        this.live = value;
    }

    public List<AdyenNotificationItem> getNotificationItems() {
        if (notificationItems == null) {
            // Created on first call; the field itself is returned, so items that callers add to it
            // are marshalled.
            notificationItems = new ArrayList<AdyenNotificationItem>();
        }
        return this.notificationItems;
    }

    /**
     * The first notification item, or null when there is none.
     */
    public AdyenNotificationItem getFirstRequest() {
        // Reads the field rather than the getter, so asking for the first item never creates an
        // empty list.
        return notificationItems == null || notificationItems.isEmpty() ? null : notificationItems.get(0);
    }

}
