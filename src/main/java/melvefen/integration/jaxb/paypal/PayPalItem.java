/*
 * Binds one line item's name, description, quantity and unit price as attributes, using BigDecimal
 * for the numeric ones.
 */
package melvefen.integration.jaxb.paypal;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalItem")
public class PayPalItem {

    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "description")
    protected String description;
    /**
     * BigDecimal keeps the decimal text exactly: reading 1.10 gives scale 2, which equals() treats
     * as different from 1.1 even though compareTo() returns 0.
     */
    @XmlAttribute(name = "quantity")
    protected BigDecimal quantity;
    /**
     * Null when absent. No total is derived from quantity times price here.
     */
    @XmlAttribute(name = "unitPrice")
    protected BigDecimal unitPrice;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal value) {
        this.unitPrice = value;
    }

}
