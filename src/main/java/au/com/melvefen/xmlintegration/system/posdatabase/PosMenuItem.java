/*
 * A menu item that can also be marshalled on its own, as a PosMenuItem root element. It names its
 * section, category and printer group by reference, each written as an ID attribute on a child
 * element. Its remove and unit entries are owned and nested in full. The lists are created lazily
 * by their getters and have no setters; the single references use a plain getter and setter.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuItem", propOrder = { "section", "menuRemoves", "menuUnits", "category", "printerGroup" })
@XmlRootElement(name = "PosMenuItem")
public class PosMenuItem extends PropertiedEntity {

    // Only the section's XML ID is written here, not the section itself.
    @XmlElement(name = "section")
    protected PosMenuSectionRef section;
    @XmlElement(name = "menuRemoves")
    protected List<PosMenuRemove> menuRemoves;
    // Units are nested in full, each with its own size, portion, option group links, price levels
    // and modifications.
    @XmlElement(name = "menuUnits")
    protected List<PosMenuUnit> menuUnits;
    @XmlElement(name = "category")
    protected PosMenuCategoryRef category;
    @XmlElement(name = "printerGroup")
    protected PosPrinterGroupRef printerGroup;

    public PosMenuSectionRef getSection() {
        return section;
    }

    public void setSection(PosMenuSectionRef value) {
        this.section = value;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuRemove> getMenuRemoves() {
        if (menuRemoves == null) {
            menuRemoves = new ArrayList<PosMenuRemove>();
        }
        return this.menuRemoves;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuUnit> getMenuUnits() {
        if (menuUnits == null) {
            menuUnits = new ArrayList<PosMenuUnit>();
        }
        return this.menuUnits;
    }

    public PosMenuCategoryRef getCategory() {
        return category;
    }

    public void setCategory(PosMenuCategoryRef value) {
        this.category = value;
    }

    public PosPrinterGroupRef getPrinterGroup() {
        return printerGroup;
    }

    public void setPrinterGroup(PosPrinterGroupRef value) {
        this.printerGroup = value;
    }

}
