/*
 * Holds one sales item: its own id and an external id, a list of quantity entries and a list of
 * components, each component carrying its own taxes, modifiers and adjustments. JAXB binds the
 * fields directly.
 */
package au.com.diamondback.xmlintegration.sales;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesItem", propOrder = {
    "salesItemId",
    "extId",
    "quantities",
    "components"
})
public class DiamondSalesItem {
    protected String salesItemId;
    protected String extId;
    protected List<DiamondSalesQuantity> quantities;
    protected List<DiamondSalesComponent> components;

    public String getSalesItemId() {
        return salesItemId;
    }

    public void setSalesItemId(String value) {
        this.salesItemId = value;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String value) {
        this.extId = value;
    }

    // Creates the list on the first call and returns the live list. There is no setter, so entries
    // are added or cleared through the returned list.
    public List<DiamondSalesQuantity> getQuantities() {
        if (quantities == null) {
            quantities = new ArrayList<DiamondSalesQuantity>();
        }
        return this.quantities;
    }

    // Follows the same pattern for components. A missing components element leaves the field null
    // until this getter is first called.
    public List<DiamondSalesComponent> getComponents() {
        if (components == null) {
            components = new ArrayList<DiamondSalesComponent>();
        }
        return this.components;
    }

}
