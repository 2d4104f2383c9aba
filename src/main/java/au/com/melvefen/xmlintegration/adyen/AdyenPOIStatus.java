/*
 * POI status from a diagnosis response, holding only the communication flag.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPOIStatus", propOrder = {
    "communicationOKFlag"
})
public class AdyenPOIStatus {
    // Primitive, so a response without the CommunicationOKFlag element reads as false, the same as
    // an explicit false.
    @XmlElement(name = "CommunicationOKFlag")
    protected boolean communicationOKFlag;

    public boolean isCommunicationOKFlag() {
        return communicationOKFlag;
    }

    public void setCommunicationOKFlag(boolean value) {
        this.communicationOKFlag = value;
    }

}
