/*
 * Describes a modifier applied to a sales component: its own id, the modifier and group ids and
 * names, a DiamondModType, a price and a quantity. JAXB binds the fields directly and writes them
 * in propOrder order.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesModifier", propOrder = {
    "salesModId",
    "modId",
    "modName",
    "modGroup",
    "modGroupName",
    "type",
    "price",
    "quantity"
})
public class DiamondSalesModifier {
    protected String salesModId;
    protected String modId;
    protected String modName;
    protected String modGroup;
    protected String modGroupName;
    // type is held as a DiamondModType rather than a string, so JAXB reads and writes it through
    // that type's own binding.
    protected DiamondModType type;
    // price and quantity are stored separately and nothing here multiplies them. For a price of
    // 2.50 and a quantity of 2, the 5.00 total is left to the caller.
    protected BigDecimal price;
    // quantity is a BigDecimal rather than an integer, so fractional amounts such as 0.5 are kept
    // with their scale.
    protected BigDecimal quantity;

    public String getSalesModId() {
        return salesModId;
    }

    public void setSalesModId(String value) {
        this.salesModId = value;
    }

    public String getModId() {
        return modId;
    }

    public void setModId(String value) {
        this.modId = value;
    }

    public String getModName() {
        return modName;
    }

    public void setModName(String value) {
        this.modName = value;
    }

    public String getModGroup() {
        return modGroup;
    }

    public void setModGroup(String value) {
        this.modGroup = value;
    }

    public String getModGroupName() {
        return modGroupName;
    }

    public void setModGroupName(String value) {
        this.modGroupName = value;
    }

    public DiamondModType getType() {
        return type;
    }

    public void setType(DiamondModType value) {
        this.type = value;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal value) {
        this.price = value;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

}
