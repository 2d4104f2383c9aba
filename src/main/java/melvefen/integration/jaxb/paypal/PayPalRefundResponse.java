/*
 * Holds a refund reply's id, state, saleId and parentPayment as string attributes bound to the
 * fields.
 */
package melvefen.integration.jaxb.paypal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalRefundResponse")
public class PayPalRefundResponse {

    @XmlAttribute(name = "id")
    protected String id;
    /**
     * state is plain text rather than an enum, so callers compare strings and any value read is
     * kept unchanged.
     */
    @XmlAttribute(name = "state")
    protected String state;
    /**
     * saleId and parentPayment are stored as given, and nothing here links them to other objects.
     * Absent attributes read as null.
     */
    @XmlAttribute(name = "saleId")
    protected String saleId;
    @XmlAttribute(name = "parentPayment")
    protected String parentPayment;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String value) {
        this.saleId = value;
    }

    public String getParentPayment() {
        return parentPayment;
    }

    public void setParentPayment(String value) {
        this.parentPayment = value;
    }

}
