/*
 * POI data of a response, holding only the POI transaction ID element.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPOIData", propOrder = {
    "poiTransactionID"
})
public class AdyenPOIData {
    // The AdyenPOITxnID pairs a transaction ID with a timestamp; the field is null when
    // POITransactionID is absent.
    @XmlElement(name = "POITransactionID")
    protected AdyenPOITxnID poiTransactionID;

    public AdyenPOITxnID getPoiTransactionID() {
        return poiTransactionID;
    }

    public void setPoiTransactionID(AdyenPOITxnID value) {
        this.poiTransactionID = value;
    }

}
