/*
 * Request body for card acquisition, pairing sale data with the transaction whose total amount is
 * being acquired; JAXB binds them to SaleData and CardAcquisitionTransaction elements in that
 * order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenCardAcquisitionRequest", propOrder = {
    "saleData",
    "cardAcquisitionTransaction"
})
public class AdyenCardAcquisitionRequest {
    @XmlElement(name = "SaleData")
    protected AdyenSaleData saleData;
    // The nested transaction carries the total amount; left null, the whole element is omitted
    // from the marshalled request.
    @XmlElement(name = "CardAcquisitionTransaction")
    protected AdyenCardAcquisitionTransaction cardAcquisitionTransaction;

    public AdyenSaleData getSaleData() {
        return saleData;
    }

    public void setSaleData(AdyenSaleData value) {
        this.saleData = value;
    }

    public AdyenCardAcquisitionTransaction getCardAcquisitionTransaction() {
        return cardAcquisitionTransaction;
    }

    public void setCardAcquisitionTransaction(AdyenCardAcquisitionTransaction value) {
        this.cardAcquisitionTransaction = value;
    }

}
