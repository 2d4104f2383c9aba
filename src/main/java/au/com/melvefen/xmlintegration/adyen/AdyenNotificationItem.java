/*
 * Wrapper with a single NotificationRequestItem element; AdyenNotificationRequest holds a list of
 * these.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenNotificationItem", propOrder = {
    "notificationRequestItem"
})
public class AdyenNotificationItem {
    // Null if the inner element is absent, so AdyenNotificationRequest.getFirstRequest can return
    // an item whose inner request is still null.
    @XmlElement(name = "NotificationRequestItem")
    protected AdyenNotificationRequestItem notificationRequestItem;

    public AdyenNotificationRequestItem getNotificationRequestItem() {
        return notificationRequestItem;
    }

    public void setNotificationRequestItem(AdyenNotificationRequestItem value) {
        this.notificationRequestItem = value;
    }

}
