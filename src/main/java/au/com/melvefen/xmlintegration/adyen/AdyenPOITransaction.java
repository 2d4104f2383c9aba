/*
 * Wraps a POITransactionID element, typed here as AdyenSaleTransactionID.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPOITransaction", propOrder = {
    "POITransactionID"
})
public class AdyenPOITransaction {
    // AdyenPOIData binds the same element name to AdyenPOITxnID instead, so the two classes'
    // values cannot be passed to each other's setters.
    @XmlElement(name = "POITransactionID")
    protected AdyenSaleTransactionID POITransactionID;

    public AdyenSaleTransactionID getPOITransactionID() {
        return POITransactionID;
    }

    public void setPOITransactionID(AdyenSaleTransactionID value) {
        this.POITransactionID = value;
    }

}
