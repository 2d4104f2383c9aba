/*
 * Carries one bar tab payment as three XML attributes on the element that holds it. JAXB reads and
 * writes the fields directly, so the accessors serve only Java callers.
 */
package melvefen.integration.jaxb.astonclubbartab;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabPayment")
public class BarTabPayment {

    @XmlAttribute(name = "paymentMethod")
    protected String paymentMethod;
    /**
     * Primitive double: an absent attribute reads as 0.0 and the value is always written, so a
     * zero amount cannot be told apart from a missing one.
     */
    @XmlAttribute(name = "amountPaid")
    protected double amountPaid;
    @XmlAttribute(name = "tipsAmount")
    protected double tipsAmount;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String value) {
        this.paymentMethod = value;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(double value) {
        this.amountPaid = value;
    }

    public double getTipsAmount() {
        return tipsAmount;
    }

    public void setTipsAmount(double value) {
        this.tipsAmount = value;
    }

}
