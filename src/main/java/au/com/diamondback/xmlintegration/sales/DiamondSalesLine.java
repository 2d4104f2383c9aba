/*
 * Holds one line of a sale: a free-text note plus a DiamondSalesItem reference and a
 * DiamondSalesCombo reference, bound by JAXB directly to the fields.
 */
package au.com.diamondback.xmlintegration.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesLine", propOrder = {
    "note",
    "salesItem",
    "salesCombo"
})
public class DiamondSalesLine {
    protected String note;
    protected DiamondSalesItem salesItem;
    protected DiamondSalesCombo salesCombo;

    public String getNote() {
        return note;
    }

    public void setNote(String value) {
        this.note = value;
    }

    // Returns null when no item element was present. Nothing here requires exactly one of item and
    // combo, so callers must check both.
    public DiamondSalesItem getSalesItem() {
        return salesItem;
    }

    public void setSalesItem(DiamondSalesItem value) {
        this.salesItem = value;
    }

    public DiamondSalesCombo getSalesCombo() {
        return salesCombo;
    }

    public void setSalesCombo(DiamondSalesCombo value) {
        this.salesCombo = value;
    }

}
