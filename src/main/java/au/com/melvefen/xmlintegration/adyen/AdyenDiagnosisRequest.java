/*
 * Body of a diagnosis request with a single HostDiagnosisFlag element.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenDiagnosisRequest", propOrder = {
    "hostDiagnosisFlag"
})
public class AdyenDiagnosisRequest {
    // Primitive, so the element is always written, false when unset, and an incoming document
    // without it reads as false.
    @XmlElement(name = "HostDiagnosisFlag")
    protected boolean hostDiagnosisFlag;

    public boolean isHostDiagnosisFlag() {
        return hostDiagnosisFlag;
    }

    public void setHostDiagnosisFlag(boolean value) {
        this.hostDiagnosisFlag = value;
    }

}
