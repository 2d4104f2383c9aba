/*
 * Holds one sales combo as a JAXB-bound record: six scalar fields plus two lists, quantities and
 * items, where each item is a DiamondSalesItem with its own quantities and components. JAXB reads
 * and writes the fields directly, so the getters and setters serve Java callers only.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access JAXB ignores the accessors. propOrder fixes the element order on output, so
 * every field must be named here, and a renamed field must be renamed here too, or building the
 * JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesCombo", propOrder = {
    "salesComboId",
    "invComboId",
    "extId",
    "label",
    "type",
    "discount",
    "quantities",
    "items"
})
public class DiamondSalesCombo {
    protected String salesComboId;
    protected String invComboId;
    protected String extId;
    protected String label;
    protected String type;
    // BigDecimal keeps the scale read from XML, so 5.50 is written back as 5.50 rather than 5.5.
    protected BigDecimal discount;
    protected List<DiamondSalesQuantity> quantities;
    protected List<DiamondSalesItem> items;

    public String getSalesComboId() {
        return salesComboId;
    }

    public void setSalesComboId(String value) {
        this.salesComboId = value;
    }

    public String getInvComboId() {
        return invComboId;
    }

    public void setInvComboId(String value) {
        this.invComboId = value;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String value) {
        this.extId = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal value) {
        this.discount = value;
    }

    // Creates the list on the first call and returns the live list. There is no setter, so callers
    // add quantities to the returned list.
    public List<DiamondSalesQuantity> getQuantities() {
        if (quantities == null) {
            quantities = new ArrayList<DiamondSalesQuantity>();
        }
        return this.quantities;
    }

    public List<DiamondSalesItem> getItems() {
        if (items == null) {
            items = new ArrayList<DiamondSalesItem>();
        }
        return this.items;
    }

}
