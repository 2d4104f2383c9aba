/*
 * Event notification whose only bound content is the EventDetails text.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenEventNotification", propOrder = {
    "eventDetails"
})
public class AdyenEventNotification {
    // Kept as raw text; any structure inside the details is not parsed here, and the field is null
    // when the element is absent.
    @XmlElement(name = "EventDetails")
    protected String eventDetails;

    public String getEventDetails() {
        return eventDetails;
    }

    public void setEventDetails(String value) {
        this.eventDetails = value;
    }

}
