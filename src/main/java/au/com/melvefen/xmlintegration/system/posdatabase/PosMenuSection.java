/*
 * A menu section that can nest subsections of its own type to any depth, holds its items in full,
 * and names combos, triggers and a default category by reference. Each of the four lists is
 * created on the first getter call and has no setter; only defaultCategory has a setter. Because
 * subsections are PosMenuSection again, code that walks a section tree has to recurse through
 * getSubsections.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuSection", propOrder = { "subsections", "menuItems", "menuCombos", "triggers", "defaultCategory" })
public class PosMenuSection extends PropertiedEntity {

    // Recursive containment: each subsection is written as a full nested element, so depth is
    // limited only by the data.
    @XmlElement(name = "subsections")
    protected List<PosMenuSection> subsections;
    // Items are nested in full, while combos in the next field are only referenced; moving an item
    // here means moving the whole object.
    @XmlElement(name = "menuItems")
    protected List<PosMenuItem> menuItems;
    // Referenced by ID, unlike items, so the referenced combos must be present in full elsewhere
    // in the same document, such as a profile's menuCombos.
    @XmlElement(name = "menuCombos")
    protected List<PosMenuComboRef> menuCombos;
    @XmlElement(name = "triggers")
    protected List<PosTriggerRef> triggers;
    // A single reference; null means no defaultCategory element is written.
    @XmlElement(name = "defaultCategory")
    protected PosMenuCategoryRef defaultCategory;

    /**
     * The live list, created on first access.
     */
    public List<PosMenuSection> getSubsections() {
        if (subsections == null) {
            subsections = new ArrayList<PosMenuSection>();
        }
        return this.subsections;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuItem> getMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<PosMenuItem>();
        }
        return this.menuItems;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuComboRef> getMenuCombos() {
        if (menuCombos == null) {
            menuCombos = new ArrayList<PosMenuComboRef>();
        }
        return this.menuCombos;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosTriggerRef> getTriggers() {
        if (triggers == null) {
            triggers = new ArrayList<PosTriggerRef>();
        }
        return this.triggers;
    }

    public PosMenuCategoryRef getDefaultCategory() {
        return defaultCategory;
    }

    public void setDefaultCategory(PosMenuCategoryRef value) {
        this.defaultCategory = value;
    }

}
