/*
 * JAXB-bound holder for a single AmountsReq child element; the fields are bound directly, so the
 * getter and setter below serve only Java callers.
 */
package au.com.melvefen.xmlintegration.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenPaymentTransaction", propOrder = {
    "amountsReq"
})
public class AdyenPaymentTransaction {
    // A null value writes no AmountsReq element.
    @XmlElement(name = "AmountsReq")
    protected AdyenAmountReq amountsReq;

    public AdyenAmountReq getAmountsReq() {
        return amountsReq;
    }

    public void setAmountsReq(AdyenAmountReq value) {
        this.amountsReq = value;
    }

}
