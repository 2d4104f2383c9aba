/*
 * Result part of a payment response: the instrument data and the amounts reported back.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPaymentResult", propOrder = {
    "paymentInstrumentData",
    "amountsResp"
})
public class AdyenPaymentResult {
    // The masked card number sits two levels down, in PaymentInstrumentData then CardData, either
    // of which can be null.
    @XmlElement(name = "PaymentInstrumentData")
    protected AdyenPaymentInstrumentData paymentInstrumentData;
    // Amounts come as AdyenAmountsResp, whose Safe getters turn an absent tip or cashback into
    // zero.
    @XmlElement(name = "AmountsResp")
    protected AdyenAmountsResp amountsResp;

    public AdyenPaymentInstrumentData getPaymentInstrumentData() {
        return paymentInstrumentData;
    }

    public void setPaymentInstrumentData(AdyenPaymentInstrumentData value) {
        this.paymentInstrumentData = value;
    }

    public AdyenAmountsResp getAmountsResp() {
        return amountsResp;
    }

    public void setAmountsResp(AdyenAmountsResp value) {
        this.amountsResp = value;
    }

}
