/*
 * Defines one menu combo. It nests its own combo groups in full and refers by ID to a menu
 * section, triggers, a price adjustment and a free-item group. Child elements are written in
 * propOrder order, and both lists are created lazily by their getters.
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
@XmlType(name = "PosMenuCombo", propOrder = { "menuSection", "menuComboGroups", "triggers", "priceAdjustment", "freeItemGroup" })
public class PosMenuCombo extends PropertiedEntity {

    // A reference, not a nested section, so the section itself must appear elsewhere in the
    // document.
    @XmlElement(name = "menuSection")
    protected PosMenuSectionRef menuSection;
    // Holds full PosMenuComboGroup objects written inside the combo, whereas freeItemGroup only
    // points at a group by ID.
    @XmlElement(name = "menuComboGroups")
    protected List<PosMenuComboGroup> menuComboGroups;
    // The element name triggers repeats once per PosTriggerRef in the list.
    @XmlElement(name = "triggers")
    protected List<PosTriggerRef> triggers;
    @XmlElement(name = "priceAdjustment")
    protected PosPriceAdjustmentRef priceAdjustment;
    @XmlElement(name = "freeItemGroup")
    protected PosMenuComboGroupRef freeItemGroup;

    public PosMenuSectionRef getMenuSection() {
        return menuSection;
    }

    public void setMenuSection(PosMenuSectionRef value) {
        this.menuSection = value;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuComboGroup> getMenuComboGroups() {
        // There is no setter, so to replace the groups, clear the returned list and addAll the new
        // ones; assigning a new list is not possible from outside.
        if (menuComboGroups == null) {
            menuComboGroups = new ArrayList<PosMenuComboGroup>();
        }
        return this.menuComboGroups;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosTriggerRef> getTriggers() {
        // Follows the same pattern: an empty list and a missing triggers element look the same to
        // callers.
        if (triggers == null) {
            triggers = new ArrayList<PosTriggerRef>();
        }
        return this.triggers;
    }

    public PosPriceAdjustmentRef getPriceAdjustment() {
        return priceAdjustment;
    }

    public void setPriceAdjustment(PosPriceAdjustmentRef value) {
        this.priceAdjustment = value;
    }

    public PosMenuComboGroupRef getFreeItemGroup() {
        return freeItemGroup;
    }

    public void setFreeItemGroup(PosMenuComboGroupRef value) {
        this.freeItemGroup = value;
    }

}
