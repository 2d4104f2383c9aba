/*
 * Diagnosis reply holding only the POI status, bound from the POIStatus element.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenDiagnosisResponse", propOrder = {
    "poiStatus"
})
public class AdyenDiagnosisResponse {
    // Null when the reply has no POIStatus element, so callers must check before reading its
    // communication flag.
    @XmlElement(name = "POIStatus")
    protected AdyenPOIStatus poiStatus;

    public AdyenPOIStatus getPoiStatus() {
        return poiStatus;
    }

    public void setPoiStatus(AdyenPOIStatus value) {
        this.poiStatus = value;
    }

}
