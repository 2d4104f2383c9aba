/*
 * Holds a named booking extra with a quantity as attributes, and is Serializable.
 */
package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RDBookingExtra")
public class RDBookingExtra implements Serializable {

    @XmlAttribute(name = "Name")
    protected String name;
    /**
     * BigInteger allows a whole number of any size. The attribute must parse as an integer, and a
     * missing one leaves null, which is then not written.
     */
    @XmlAttribute(name = "Quantity")
    protected BigInteger quantity;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public BigInteger getQuantity() {
        return quantity;
    }

    public void setQuantity(BigInteger value) {
        this.quantity = value;
    }

}
