/*
 * Builds new instances of the POS database binding classes, with one no-argument method per class,
 * each returning a fresh object from that class's no-argument constructor. The @XmlRegistry
 * annotation lets JAXB find the package's types through the return types of these methods when a
 * context is created for this package. The factory has no fields and shares no state, so its
 * methods can be called in any order, and each call yields a distinct object that the caller owns.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory for the element classes of this package. Handlers find the methods by reflection as
 * "create" followed by the simple class name, so every element class needs one.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB instantiates the registry itself, so it needs this public no-argument constructor;
     * removing it or adding parameters breaks context creation.
     */
    public ObjectFactory() {
    }

    /**
     * PosAdvancedAddRemove declares no fields of its own, so anything the new object holds comes
     * from PropertiedEntity.
     */
    public PosAdvancedAddRemove createPosAdvancedAddRemove() {
        return new PosAdvancedAddRemove();
    }

    /**
     * The new barcode has a null code, and JAXB omits the code attribute until setCode is called.
     */
    public PosBarcode createPosBarcode() {
        return new PosBarcode();
    }

    public PosCustomerCategory createPosCustomerCategory() {
        return new PosCustomerCategory();
    }

    /**
     * A new Ref points at nothing. Once setXMLRefID is given a category, writing emits only that
     * category's XML ID, not a copy of it.
     */
    public PosCustomerCategoryRef createPosCustomerCategoryRef() {
        return new PosCustomerCategoryRef();
    }

    /**
     * Creates the root PosDatabase object. Its three config sections and three attributes start
     * null and are left out of the output unless set.
     */
    public PosDatabase createPosDatabase() {
        return new PosDatabase();
    }

    public PosMenuCategory createPosMenuCategory() {
        return new PosMenuCategory();
    }

    /**
     * Same empty-reference rule as createPosCustomerCategoryRef, but the target type is
     * PosMenuCategory.
     */
    public PosMenuCategoryRef createPosMenuCategoryRef() {
        return new PosMenuCategoryRef();
    }

    /**
     * The new combo's group and trigger lists are null until their getters first run. Those
     * getters have no setters, so callers fill the lists through them.
     */
    public PosMenuCombo createPosMenuCombo() {
        return new PosMenuCombo();
    }

    /**
     * Combo groups made here are nested in full inside a PosMenuCombo's menuComboGroups, not
     * referenced by ID.
     */
    public PosMenuComboGroup createPosMenuComboGroup() {
        return new PosMenuComboGroup();
    }

    /**
     * Used by PosMenuCombo.freeItemGroup, which points at an existing combo group by ID instead of
     * nesting one.
     */
    public PosMenuComboGroupRef createPosMenuComboGroupRef() {
        return new PosMenuComboGroupRef();
    }

    /**
     * Link objects of this type and the unit-link type are what PosMenuComboGroup's two lists
     * hold.
     */
    public PosMenuComboGroupSectionLink createPosMenuComboGroupSectionLink() {
        return new PosMenuComboGroupSectionLink();
    }

    public PosMenuComboGroupUnitLink createPosMenuComboGroupUnitLink() {
        return new PosMenuComboGroupUnitLink();
    }

    public PosMenuComboRef createPosMenuComboRef() {
        return new PosMenuComboRef();
    }

    public PosMenuConfig createPosMenuConfig() {
        return new PosMenuConfig();
    }

    public PosMenuItem createPosMenuItem() {
        return new PosMenuItem();
    }

    public PosMenuItemRef createPosMenuItemRef() {
        return new PosMenuItemRef();
    }

    public PosMenuModificationRef createPosMenuModificationRef() {
        return new PosMenuModificationRef();
    }

    public PosMenuOption createPosMenuOption() {
        return new PosMenuOption();
    }

    public PosMenuOptionGroup createPosMenuOptionGroup() {
        return new PosMenuOptionGroup();
    }

    public PosMenuOptionGroupRef createPosMenuOptionGroupRef() {
        return new PosMenuOptionGroupRef();
    }

    public PosMenuPlus createPosMenuPlus() {
        return new PosMenuPlus();
    }

    public PosMenuPlusGroup createPosMenuPlusGroup() {
        return new PosMenuPlusGroup();
    }

    public PosMenuPlusGroupRef createPosMenuPlusGroupRef() {
        return new PosMenuPlusGroupRef();
    }

    public PosMenuPortion createPosMenuPortion() {
        return new PosMenuPortion();
    }

    public PosMenuPortionRef createPosMenuPortionRef() {
        return new PosMenuPortionRef();
    }

    public PosMenuProfile createPosMenuProfile() {
        return new PosMenuProfile();
    }

    public PosMenuRemove createPosMenuRemove() {
        return new PosMenuRemove();
    }

    public PosMenuSection createPosMenuSection() {
        return new PosMenuSection();
    }

    /**
     * Used by PosMenuCombo.menuSection to name the section a combo belongs to.
     */
    public PosMenuSectionRef createPosMenuSectionRef() {
        return new PosMenuSectionRef();
    }

    public PosMenuSize createPosMenuSize() {
        return new PosMenuSize();
    }

    public PosMenuSizeRef createPosMenuSizeRef() {
        return new PosMenuSizeRef();
    }

    public PosMenuSpecial createPosMenuSpecial() {
        return new PosMenuSpecial();
    }

    public PosMenuUnit createPosMenuUnit() {
        return new PosMenuUnit();
    }

    public PosMenuUnitPriceLevel createPosMenuUnitPriceLevel() {
        return new PosMenuUnitPriceLevel();
    }

    public PosMenuUnitRef createPosMenuUnitRef() {
        return new PosMenuUnitRef();
    }

    public PosPriceAdjustment createPosPriceAdjustment() {
        return new PosPriceAdjustment();
    }

    /**
     * Used by PosMenuCombo.priceAdjustment, which holds a single reference.
     */
    public PosPriceAdjustmentRef createPosPriceAdjustmentRef() {
        return new PosPriceAdjustmentRef();
    }

    public PosPriceLevel createPosPriceLevel() {
        return new PosPriceLevel();
    }

    public PosPriceLevelRef createPosPriceLevelRef() {
        return new PosPriceLevelRef();
    }

    public PosPrinterGroup createPosPrinterGroup() {
        return new PosPrinterGroup();
    }

    public PosPrinterGroupRef createPosPrinterGroupRef() {
        return new PosPrinterGroupRef();
    }

    public PosShift createPosShift() {
        return new PosShift();
    }

    public PosShiftRef createPosShiftRef() {
        return new PosShiftRef();
    }

    public PosStockArea createPosStockArea() {
        return new PosStockArea();
    }

    public PosStockAreaRef createPosStockAreaRef() {
        return new PosStockAreaRef();
    }

    public PosStockConfig createPosStockConfig() {
        return new PosStockConfig();
    }

    public PosStockGroup createPosStockGroup() {
        return new PosStockGroup();
    }

    public PosStockItem createPosStockItem() {
        return new PosStockItem();
    }

    public PosStockItemRef createPosStockItemRef() {
        return new PosStockItemRef();
    }

    public PosStockMenuUsageLink createPosStockMenuUsageLink() {
        return new PosStockMenuUsageLink();
    }

    public PosStockOnHand createPosStockOnHand() {
        return new PosStockOnHand();
    }

    public PosSupplier createPosSupplier() {
        return new PosSupplier();
    }

    public PosSupplierRef createPosSupplierRef() {
        return new PosSupplierRef();
    }

    public PosSystemConfig createPosSystemConfig() {
        return new PosSystemConfig();
    }

    public PosTrigger createPosTrigger() {
        return new PosTrigger();
    }

    public PosTriggerOrderedItemLink createPosTriggerOrderedItemLink() {
        return new PosTriggerOrderedItemLink();
    }

    public PosTriggerOrderedSectionLink createPosTriggerOrderedSectionLink() {
        return new PosTriggerOrderedSectionLink();
    }

    /**
     * PosMenuCombo.getTriggers holds a list of these trigger references, one per trigger attached
     * to the combo.
     */
    public PosTriggerRef createPosTriggerRef() {
        return new PosTriggerRef();
    }

}
