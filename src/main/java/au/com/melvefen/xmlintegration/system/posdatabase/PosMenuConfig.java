/*
 * Container for a whole menu configuration: fourteen lists of entities, written as repeated
 * elements in propOrder sequence, so all menuCategories come before all triggers, and so on. Java
 * callers reach each list only through its getter, which allocates an empty ArrayList the first
 * time the field is null and returns that same instance afterwards. Adding or removing is
 * therefore done on the returned list, since no setters exist. Several of the element types held
 * here (sizes, portions, option groups, plus groups) are the targets of the Ref classes in this
 * package, which name them by XML ID.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PosMenuConfig", propOrder = { "menuCategories", "triggers", "priceLevels", "priceAdjustments", "sizes", "portions", "printerGroups", "optionGroups", "plusGroups", "specials", "addRemoveTypes", "profiles", "triggerOrderedItemLinks", "triggerOrderedSectionLinks" })
public class PosMenuConfig {

    // Each category becomes its own menuCategories element directly inside the config. There is no
    // wrapper element, so a null or empty list writes nothing at all.
    @XmlElement(name = "menuCategories")
    protected List<PosMenuCategory> menuCategories;
    @XmlElement(name = "triggers")
    protected List<PosTrigger> triggers;
    @XmlElement(name = "priceLevels")
    protected List<PosPriceLevel> priceLevels;
    @XmlElement(name = "priceAdjustments")
    protected List<PosPriceAdjustment> priceAdjustments;
    // Holds full PosMenuSize objects. PosMenuSizeRef values on units, option groups and plus
    // groups point at objects of this type by XML ID, so those targets need to be marshalled in
    // full somewhere, and this list is one such place.
    @XmlElement(name = "sizes")
    protected List<PosMenuSize> sizes;
    @XmlElement(name = "portions")
    protected List<PosMenuPortion> portions;
    @XmlElement(name = "printerGroups")
    protected List<PosPrinterGroup> printerGroups;
    // Full option groups. Units attach them through PosMenuOptionGroupRef links, which add
    // per-unit quantity limits.
    @XmlElement(name = "optionGroups")
    protected List<PosMenuOptionGroup> optionGroups;
    // Full plus groups. Units name at most one of them each, through PosMenuPlusGroupRef.
    @XmlElement(name = "plusGroups")
    protected List<PosMenuPlusGroup> plusGroups;
    @XmlElement(name = "specials")
    protected List<PosMenuSpecial> specials;
    // The element name addRemoveTypes differs from the element type PosAdvancedAddRemove; renaming
    // either side changes the XML contract.
    @XmlElement(name = "addRemoveTypes")
    protected List<PosAdvancedAddRemove> addRemoveTypes;
    // Profiles nest their own sections and combos in full, so most of the menu tree hangs below
    // this list.
    @XmlElement(name = "profiles")
    protected List<PosMenuProfile> profiles;
    // The two trigger-ordered link lists come last in propOrder; reordering propOrder changes
    // where these elements appear in the output.
    @XmlElement(name = "triggerOrderedItemLinks")
    protected List<PosTriggerOrderedItemLink> triggerOrderedItemLinks;
    @XmlElement(name = "triggerOrderedSectionLinks")
    protected List<PosTriggerOrderedSectionLink> triggerOrderedSectionLinks;

    /**
     * The live list, created on first access.
     */
    public List<PosMenuCategory> getMenuCategories() {
        // Lazy allocation lets callers add without a null check. The field stays null until this
        // getter runs or the unmarshaller fills it, and both a null list and an empty one marshal
        // to no elements.
        if (menuCategories == null) {
            menuCategories = new ArrayList<PosMenuCategory>();
        }
        return this.menuCategories;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosTrigger> getTriggers() {
        if (triggers == null) {
            triggers = new ArrayList<PosTrigger>();
        }
        return this.triggers;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosPriceLevel> getPriceLevels() {
        if (priceLevels == null) {
            priceLevels = new ArrayList<PosPriceLevel>();
        }
        return this.priceLevels;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosPriceAdjustment> getPriceAdjustments() {
        if (priceAdjustments == null) {
            priceAdjustments = new ArrayList<PosPriceAdjustment>();
        }
        return this.priceAdjustments;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuSize> getSizes() {
        // Same lazy pattern as the other getters. Once created, the list is never replaced, so a
        // reference a caller holds stays valid.
        if (sizes == null) {
            sizes = new ArrayList<PosMenuSize>();
        }
        return this.sizes;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuPortion> getPortions() {
        if (portions == null) {
            portions = new ArrayList<PosMenuPortion>();
        }
        return this.portions;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosPrinterGroup> getPrinterGroups() {
        if (printerGroups == null) {
            printerGroups = new ArrayList<PosPrinterGroup>();
        }
        return this.printerGroups;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuOptionGroup> getOptionGroups() {
        if (optionGroups == null) {
            optionGroups = new ArrayList<PosMenuOptionGroup>();
        }
        return this.optionGroups;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuPlusGroup> getPlusGroups() {
        if (plusGroups == null) {
            plusGroups = new ArrayList<PosMenuPlusGroup>();
        }
        return this.plusGroups;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuSpecial> getSpecials() {
        if (specials == null) {
            specials = new ArrayList<PosMenuSpecial>();
        }
        return this.specials;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosAdvancedAddRemove> getAddRemoveTypes() {
        if (addRemoveTypes == null) {
            addRemoveTypes = new ArrayList<PosAdvancedAddRemove>();
        }
        return this.addRemoveTypes;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosMenuProfile> getProfiles() {
        if (profiles == null) {
            profiles = new ArrayList<PosMenuProfile>();
        }
        return this.profiles;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosTriggerOrderedItemLink> getTriggerOrderedItemLinks() {
        if (triggerOrderedItemLinks == null) {
            triggerOrderedItemLinks = new ArrayList<PosTriggerOrderedItemLink>();
        }
        return this.triggerOrderedItemLinks;
    }

    /**
     * The live list, created on first access.
     */
    public List<PosTriggerOrderedSectionLink> getTriggerOrderedSectionLinks() {
        if (triggerOrderedSectionLinks == null) {
            triggerOrderedSectionLinks = new ArrayList<PosTriggerOrderedSectionLink>();
        }
        return this.triggerOrderedSectionLinks;
    }

}
