/*
 * Links a stock item to a menu usage in XML, recording how much stock is consumed and whether the
 * item may be taken out. It also records what removing the item does to the price. The stock item
 * is given by reference, while the other values are attributes.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosStockMenuUsageLink", propOrder = { "stockItem" })
public class PosStockMenuUsageLink extends PropertiedEntity {

    // Written as an element holding an ID reference to the stock item; null leaves it out.
    @XmlElement(name = "stockItem")
    protected PosStockItemRef stockItem;
    // Kept as text, so any numeric format in the XML is passed through unparsed.
    @XmlAttribute(name = "quantity")
    protected String quantity;
    // A primitive, so the attribute is always written, and an absent attribute reads as false.
    @XmlAttribute(name = "removable")
    protected boolean removable;
    // Unlike removable, this can be absent: null omits the attribute.
    @XmlAttribute(name = "removePrice")
    protected BigDecimal removePrice;

    public PosStockItemRef getStockItem() {
        return stockItem;
    }

    public void setStockItem(PosStockItemRef value) {
        this.stockItem = value;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String value) {
        this.quantity = value;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean value) {
        this.removable = value;
    }

    public BigDecimal getRemovePrice() {
        return removePrice;
    }

    public void setRemovePrice(BigDecimal value) {
        this.removePrice = value;
    }

}
