/*
 * Response to a card acquisition, read from XML into a general response part and POI data.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenCardAcquisitionResponse", propOrder = {
    "response",
    "poiData"
})
public class AdyenCardAcquisitionResponse {
    @XmlElement(name = "Response")
    protected AdyenResponse response;
    // Holds an AdyenPOIData, whose AdyenPOITxnID is the same type AdyenPaymentData takes as its
    // CardAcquisitionReference, so the value moves across without conversion.
    @XmlElement(name = "POIData")
    protected AdyenPOIData poiData;

    public AdyenResponse getResponse() {
        return response;
    }

    public void setResponse(AdyenResponse value) {
        this.response = value;
    }

    public AdyenPOIData getPoiData() {
        return poiData;
    }

    public void setPoiData(AdyenPOIData value) {
        this.poiData = value;
    }

}
