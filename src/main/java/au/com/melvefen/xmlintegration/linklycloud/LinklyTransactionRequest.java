/*
 * Wraps the Request body (a LinklyTransactionRequestObject) and the Notification details (a
 * LinklyNotificationObject) into one object bound by JAXB.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyTransactionRequest", propOrder = {
    "request",
    "notification"
})
public class LinklyTransactionRequest {

    @XmlElement(name = "Request")
    protected LinklyTransactionRequestObject request;
    // Either part may be left null, and JAXB then omits that element rather than writing an empty
    // one.
    @XmlElement(name = "Notification")
    protected LinklyNotificationObject notification;

    public LinklyTransactionRequestObject getRequest() {
        return request;
    }

    public LinklyNotificationObject getNotification() {
        return notification;
    }

    // Stores the given object itself, so later changes to it still show up when this wrapper is
    // serialized.
    public void setRequest(LinklyTransactionRequestObject value) {
        this.request = value;
    }

    public void setNotification(LinklyNotificationObject value) {
        this.notification = value;
    }

}
