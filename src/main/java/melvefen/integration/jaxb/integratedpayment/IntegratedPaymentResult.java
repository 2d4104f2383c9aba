package melvefen.integration.jaxb.integratedpayment;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Bound as a root element here, and also declared under the same name in ObjectFactory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IntegratedPaymentResult")
@XmlRootElement(name = "IntegratedPaymentResult")
public class IntegratedPaymentResult {

    /**
     * result and resultDesc are marked required, but unmarshalling does not enforce this. A
     * missing result reads as 0.
     */
    @XmlAttribute(required = true)
    protected long result;
    @XmlAttribute(required = true)
    protected String resultDesc;
    /**
     * Marked optional, but as a primitive long it is always written, as 0 when never set. An
     * absent token cannot be told apart from 0.
     */
    @XmlAttribute(required = false)
    protected long paymentToken;    

    /**
     * Gets the value of the result property.
     * 
     */
    public long getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     */
    public void setResult(long value) {
        this.result = value;
    }    

    /**
     * Gets the value of the resultDesc property.
     * 
     */
    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * Sets the value of the resultDesc property.
     * 
     */
    public void setResultDesc(String value) {
        this.resultDesc = value;
    }

    /**
     * Gets the value of the paymentToken property.
     * 
     */
    public long getPaymentToken() {
        return paymentToken;
    }

    /**
     * Sets the value of the paymentToken property.
     * 
     */
    public void setPaymentToken(long value) {
        this.paymentToken = value;
    }
}
