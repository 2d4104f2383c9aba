/*
 * One unit of a menu item, as held in PosMenuItem's menuUnits. It names a size, a portion and at
 * most one plus group by reference, and attaches any number of option groups through links that
 * carry their own limits. Price levels, barcodes, stock usages and default modifications are held
 * as nested lists. The five lists are created by their getters on first access and have no
 * setters; the three single references and taxCode use a getter and setter. Elements are written
 * in propOrder, and taxCode is an attribute of the unit element.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuUnit", propOrder = { "size", "portion", "plusGroup", "optionGroups", "unitPriceLevels", "barcodes", "stockUsages", "defaultMods" })
public class PosMenuUnit extends PropertiedEntity {

    // A reference; the size object itself must be present elsewhere in the document.
    @XmlElement(name = "size")
    protected PosMenuSizeRef size;
    @XmlElement(name = "portion")
    protected PosMenuPortionRef portion;
    // A single reference, so a unit has at most one plus group, and unlike option groups it
    // carries no minimum or maximum quantity.
    @XmlElement(name = "plusGroup")
    protected PosMenuPlusGroupRef plusGroup;
    // Links, not groups: each entry names a PosMenuOptionGroup by ID and adds minQty, maxQty,
    // reducedZone and sequence for this unit only.
    @XmlElement(name = "optionGroups")
    protected List<PosMenuOptionGroupRef> optionGroups;
    @XmlElement(name = "unitPriceLevels")
    protected List<PosMenuUnitPriceLevel> unitPriceLevels;
    // Nested in full and written after the price levels, following propOrder.
    @XmlElement(name = "barcodes")
    protected List<PosBarcode> barcodes;
    @XmlElement(name = "stockUsages")
    protected List<PosStockMenuUsageLink> stockUsages;
    // Each entry identifies a modification by type and ids rather than by XML ID, so JAXB does not
    // tie it to any option or plus object; resolving it is left to the code that reads it.
    @XmlElement(name = "defaultMods")
    protected List<PosMenuModificationRef> defaultMods;
    // Free text, written as an attribute of the unit; no check against a list of codes happens
    // here.
    @XmlAttribute(name = "taxCode")
    protected String taxCode;

    public PosMenuSizeRef getSize() {
        return size;
    }

    public void setSize(PosMenuSizeRef value) {
        this.size = value;
    }

    public PosMenuPortionRef getPortion() {
        return portion;
    }

    public void setPortion(PosMenuPortionRef value) {
        this.portion = value;
    }

    public PosMenuPlusGroupRef getPlusGroup() {
        return plusGroup;
    }

    public void setPlusGroup(PosMenuPlusGroupRef value) {
        this.plusGroup = value;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuOptionGroupRef> getOptionGroups() {
        // Same lazy pattern as the other list getters: the first call stores a new list, and later
        // calls return that instance.
        if (optionGroups == null) {
            optionGroups = new ArrayList<PosMenuOptionGroupRef>();
        }
        return this.optionGroups;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuUnitPriceLevel> getUnitPriceLevels() {
        if (unitPriceLevels == null) {
            unitPriceLevels = new ArrayList<PosMenuUnitPriceLevel>();
        }
        return this.unitPriceLevels;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosBarcode> getBarcodes() {
        if (barcodes == null) {
            barcodes = new ArrayList<PosBarcode>();
        }
        return this.barcodes;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosStockMenuUsageLink> getStockUsages() {
        if (stockUsages == null) {
            stockUsages = new ArrayList<PosStockMenuUsageLink>();
        }
        return this.stockUsages;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuModificationRef> getDefaultMods() {
        if (defaultMods == null) {
            defaultMods = new ArrayList<PosMenuModificationRef>();
        }
        return this.defaultMods;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String value) {
        this.taxCode = value;
    }

}
