/*
 * Describes one priced component of a sales item: its unit, three BigDecimal totals, and lists of
 * component taxes, modifiers and price adjustments. JAXB fills and writes the fields directly in
 * propOrder sequence. Callers read the totals through the getters and grow the lists through the
 * getters that create them on first use.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Every field must appear in propOrder. Adding a field without listing it here makes the JAXB
 * context fail to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesComponent", propOrder = {
    "salesCompId",
    "unitId",
    "unitName",
    "menuPriceTotal",
    "salesPriceTotal",
    "salesTaxTotal",
    "taxes",
    "modifiers",
    "adjustments"
})
public class DiamondSalesComponent {
    protected String salesCompId;
    protected String unitId;
    protected String unitName;
    // The three totals are stored exactly as given. Nothing here computes salesPriceTotal or
    // salesTaxTotal from the taxes, modifiers or adjustments lists, so keeping them consistent is
    // up to the code that fills this object.
    protected BigDecimal menuPriceTotal;
    protected BigDecimal salesPriceTotal;
    protected BigDecimal salesTaxTotal;
    protected List<DiamondSalesComponentTax> taxes;
    protected List<DiamondSalesModifier> modifiers;
    protected List<DiamondPriceAdjustment> adjustments;

    public String getSalesCompId() {
        return salesCompId;
    }

    public void setSalesCompId(String value) {
        this.salesCompId = value;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String value) {
        this.unitId = value;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String value) {
        this.unitName = value;
    }

    public BigDecimal getMenuPriceTotal() {
        return menuPriceTotal;
    }

    public void setMenuPriceTotal(BigDecimal value) {
        this.menuPriceTotal = value;
    }

    public BigDecimal getSalesPriceTotal() {
        return salesPriceTotal;
    }

    public void setSalesPriceTotal(BigDecimal value) {
        this.salesPriceTotal = value;
    }

    public BigDecimal getSalesTaxTotal() {
        return salesTaxTotal;
    }

    public void setSalesTaxTotal(BigDecimal value) {
        this.salesTaxTotal = value;
    }

    // On a component unmarshalled with no tax elements, the first call creates and stores an empty
    // list. Later calls return that same list, so additions stay with the object.
    public List<DiamondSalesComponentTax> getTaxes() {
        if (taxes == null) {
            taxes = new ArrayList<DiamondSalesComponentTax>();
        }
        return this.taxes;
    }

    public List<DiamondSalesModifier> getModifiers() {
        if (modifiers == null) {
            modifiers = new ArrayList<DiamondSalesModifier>();
        }
        return this.modifiers;
    }

    // Uses the same create-on-first-call pattern. An empty list marshals to no adjustment
    // elements, just as a null one does.
    public List<DiamondPriceAdjustment> getAdjustments() {
        if (adjustments == null) {
            adjustments = new ArrayList<DiamondPriceAdjustment>();
        }
        return this.adjustments;
    }

}
