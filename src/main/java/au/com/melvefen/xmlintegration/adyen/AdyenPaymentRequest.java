/*
 * Body of a payment request: sale data, the payment transaction and payment options, bound as
 * SaleData, PaymentTransaction and PaymentData in that order.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists field names, not element names; each must match a field exactly or building the
 * JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPaymentRequest", propOrder = {
    "saleData",
    "paymentTransaction",
    "paymentData"
})
public class AdyenPaymentRequest {
    @XmlElement(name = "SaleData")
    protected AdyenSaleData saleData;
    @XmlElement(name = "PaymentTransaction")
    protected AdyenPaymentTransaction paymentTransaction;
    // A null value omits PaymentData, and with it the split flag and the card acquisition
    // reference.
    @XmlElement(name = "PaymentData")
    protected AdyenPaymentData paymentData;

    public AdyenSaleData getSaleData() {
        return saleData;
    }

    public void setSaleData(AdyenSaleData value) {
        this.saleData = value;
    }

    public AdyenPaymentTransaction getPaymentTransaction() {
        return paymentTransaction;
    }

    public void setPaymentTransaction(AdyenPaymentTransaction value) {
        this.paymentTransaction = value;
    }

    public AdyenPaymentData getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(AdyenPaymentData value) {
        this.paymentData = value;
    }

}
