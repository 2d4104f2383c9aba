/*
 * Carries a described line with a quantity and a price as attributes. It is Serializable for Java
 * serialization as well as bound by JAXB.
 */
package melvefen.integration.jaxb.restaurantdiary;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Item")
public class Item implements Serializable {

    /**
     * Attribute names start with capitals and match case-sensitively, so a lowercase description
     * attribute would not bind.
     */
    @XmlAttribute(name = "Description")
    protected String description;
    /**
     * Primitives default to 0 when absent and are always written.
     */
    @XmlAttribute(name = "Quantity")
    protected int quantity;
    @XmlAttribute(name = "Price")
    protected double price;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int value) {
        this.quantity = value;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double value) {
        this.price = value;
    }

}
