/*
 * Payment options sent with a payment request: payment type, split-payment flag and a card
 * acquisition reference.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPaymentData", propOrder = {
    "paymentType",
    "splitPaymentFlag",
    "cardAcquisitionReference"
})
public class AdyenPaymentData {
    @XmlElement(name = "PaymentType")
    protected String paymentType;
    // A primitive, so SplitPaymentFlag is always written, false when never set, unlike the other
    // two fields, which drop out when null.
    @XmlElement(name = "SplitPaymentFlag")
    protected boolean splitPaymentFlag;
    // Takes the same AdyenPOITxnID type as AdyenPOIData.poiTransactionID, so a value read from an
    // AdyenCardAcquisitionResponse can be set here without conversion.
    @XmlElement(name = "CardAcquisitionReference")
    protected AdyenPOITxnID cardAcquisitionReference;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String value) {
        this.paymentType = value;
    }

    public boolean isSplitPaymentFlag() {
        return splitPaymentFlag;
    }

    public void setSplitPaymentFlag(boolean value) {
        this.splitPaymentFlag = value;
    }

    public AdyenPOITxnID getCardAcquisitionReference() {
        return cardAcquisitionReference;
    }

    public void setCardAcquisitionReference(AdyenPOITxnID value) {
        this.cardAcquisitionReference = value;
    }

}
