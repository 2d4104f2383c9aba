/*
 * JAXB-bound wrapper that nests a full AdyenSaleToPOIResponse inside a RepeatedResponseMessageBody
 * element, so the same response structure can appear one level down.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenRepeatedMessageResponse", propOrder = {
    "repeatedResponseMessageBody"
})
public class AdyenRepeatedMessageResponse {
    @XmlElement(name = "RepeatedResponseMessageBody")
    protected AdyenSaleToPOIResponse repeatedResponseMessageBody;

    public AdyenSaleToPOIResponse getRepeatedResponseMessageBody() {
        return repeatedResponseMessageBody;
    }

    public void setRepeatedResponseMessageBody(AdyenSaleToPOIResponse value) {
        this.repeatedResponseMessageBody = value;
    }

}
