/*
 * Static factory methods that build the handlers which turn inventory, pricing, trigger, printer
 * and customer records into posdatabase XML elements, each typed against the posdatabase
 * ObjectFactory. Every method takes the shared PosXMLIntegrationContext and hands it to the
 * handler it builds, so handlers made from one context share it. Most methods construct a
 * dedicated handler class, three go through SimpleHandler.createHandler, and the reference
 * handlers wrap a direct handler that the caller already holds. Because of that, a caller must
 * build each direct handler first and pass it into the matching ref factory. The factory itself
 * keeps no state between calls.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosAdvancedAddRemove;
import au.com.melvefen.xmlintegration.system.posdatabase.PosCustomerCategory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuCategory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuCategoryRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuCombo;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroupRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroupSectionLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuComboGroupUnitLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuItem;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuModificationRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOption;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOptionGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuOptionGroupRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPlus;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPlusGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPlusGroupRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuPortion;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuProfile;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuRemove;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSection;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSectionRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSize;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuSpecial;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuUnit;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuUnitPriceLevel;
import au.com.melvefen.xmlintegration.system.posdatabase.PosMenuUnitRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceAdjustment;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceLevel;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPriceLevelRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosPrinterGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTrigger;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerOrderedItemLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerOrderedSectionLink;
import au.com.melvefen.xmlintegration.system.posdatabase.PosTriggerRef;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.hardware.PrinterGroup;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryDefaultMod;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.InventorySpecial;
import melvefen.database.inventory.ModificationSize;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.inventory.combos.InventoryComboGroupSectionLink;
import melvefen.database.inventory.triggers.AbstractTrigger;
import melvefen.database.inventory.triggers.InventoryTriggerGroupLink;
import melvefen.database.inventory.triggers.InventoryTriggerItemUnitLink;
import melvefen.database.sales.CustomerCategory;
import melvefen.jaxb.exporter.handlers.posdatabase.PosXMLIntegrationContext;
import melvefen.jaxb.exporter.handlers.posdatabase.SimpleHandler;

/**
 * Holds only static methods and no fields, so the same context can be fed to any mix of these
 * methods in any order, except that each ref factory needs its direct handler built beforehand.
 */
public class InventoryHandlerFactory {

	
	/**
	 * Dedicated handler for specials; the context is its only input.
	 */
	public static Handler<InventorySpecial, PosMenuSpecial, ObjectFactory> createInventorySpecialHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new InventorySpecialHandler(posXMLIntegrationContext);
	}	
	
	/**
	 * The profile handler needs nothing beyond the context.
	 */
	public static Handler<InventoryProfile, PosMenuProfile, ObjectFactory> createInventoryProfileHandler(PosXMLIntegrationContext context) {
		return new InventoryProfileHandler(context);
	}
	
	/**
	 * Categories need no custom handler class: SimpleHandler gets the MASTER_ID property plus the
	 * source and target classes, and its generic type arguments follow from those two class
	 * objects.
	 */
	public static Handler<InventoryCategory, PosMenuCategory, ObjectFactory> createInventoryCategoryHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return SimpleHandler.createHandler(InventoryCategory.Properties.MASTER_ID, InventoryCategory.class, PosMenuCategory.class, posXMLIntegrationContext);		
	}
	
	/**
	 * Groups become PosMenuSection elements; the section ref factory further down wraps the
	 * handler returned here.
	 */
	public static Handler<InventoryGroup, PosMenuSection, ObjectFactory> createInventoryGroupHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new InventoryGroupHandler(posXMLIntegrationContext);
	}

	/**
	 * Items map to PosMenuItem through their own handler class rather than SimpleHandler.
	 */
	public static Handler<InventoryItem, PosMenuItem, ObjectFactory> createInventoryItemHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new InventoryItemHandler(posXMLIntegrationContext);
	}
	
	/**
	 * Printer groups, like categories, go through SimpleHandler keyed by their MASTER_ID property.
	 */
	public static Handler<PrinterGroup, PosPrinterGroup, ObjectFactory> createPrinterGroupHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return SimpleHandler.createHandler(PrinterGroup.Properties.MASTER_ID, PrinterGroup.class, PosPrinterGroup.class, posXMLIntegrationContext);		
	}
	
	/**
	 * Of the three SimpleHandler uses in this class, only this one passes an extra property,
	 * InventoryRemove.Properties.ITEM, between the target class and the context.
	 */
	public static Handler<InventoryRemove, PosMenuRemove, ObjectFactory> createInventoryRemoveHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return SimpleHandler.createHandler(InventoryRemove.Properties.MASTER_ID, InventoryRemove.class, PosMenuRemove.class, InventoryRemove.Properties.ITEM, posXMLIntegrationContext);
	}
	
	/**
	 * Wraps the given category handler using the explicit RefHandler constructor; the fourth type
	 * argument, PosMenuCategory, must match the wrapped handler's output type, so pass the handler
	 * from createInventoryCategoryHandler or another with the same generic types.
	 */
	public static Handler<InventoryCategory, PosMenuCategoryRef, ObjectFactory> createInventoryCategoryRefHandler(Handler<InventoryCategory, PosMenuCategory, ObjectFactory> handler, PosXMLIntegrationContext context) {
	 	return new RefHandler<InventoryCategory, PosMenuCategoryRef, ObjectFactory, PosMenuCategory>(InventoryCategory.class, PosMenuCategoryRef.class, context, handler);
	}
	
	/**
	 * The source type is AbstractTrigger, so one handler serves every trigger subclass that
	 * reaches it.
	 */
	public static Handler<AbstractTrigger, PosTrigger, ObjectFactory> createTriggerHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new TriggerHandler(posXMLIntegrationContext);
	}
	/**
	 * Price levels get a dedicated handler; createPriceLevelRefHandler needs the result of this
	 * method.
	 */
	public static Handler<PriceLevel, PosPriceLevel, ObjectFactory> createPriceLevelHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new PriceLevelHandler(posXMLIntegrationContext);
		
	}
	
	/**
	 * Builds the trigger reference handler around a trigger handler the caller already built,
	 * normally the one from createTriggerHandler, using the explicit constructor form.
	 */
	public static Handler<AbstractTrigger, PosTriggerRef, ObjectFactory> createTriggerRefHandler(Handler<AbstractTrigger, PosTrigger, ObjectFactory> triggerHandler, PosXMLIntegrationContext posXMLIntegrationContext) {
		return new RefHandler<AbstractTrigger, PosTriggerRef, ObjectFactory, PosTrigger>(AbstractTrigger.class, PosTriggerRef.class, posXMLIntegrationContext, triggerHandler);
	}

	/**
	 * Trigger links to item units become ordered item links.
	 */
	public static Handler<InventoryTriggerItemUnitLink, PosTriggerOrderedItemLink, ObjectFactory> createTriggerOrderedUnitHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new TriggerUnitLinkHandler(posXMLIntegrationContext);
	}

	/**
	 * Trigger links to groups become ordered section links, alongside the unit link handler above.
	 */
	public static Handler<InventoryTriggerGroupLink, PosTriggerOrderedSectionLink, ObjectFactory> createTriggerOrderedSectionHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new TriggerSectionLinkHandler(posXMLIntegrationContext);
	}
	
	/**
	 * Price adjustments on inventory become PosPriceAdjustment elements.
	 */
	public static Handler<InventoryPriceAdjustment, PosPriceAdjustment, ObjectFactory> createPriceAdustmentHandler(PosXMLIntegrationContext context) {
		return new PriceAdjustmentHandler(context);
	}

	/**
	 * Option groups map to PosMenuOptionGroup; a RefHandler over this type is what
	 * createMenuOptionGroupRefHandler expects.
	 */
	public static Handler<InventoryOptionGroup, PosMenuOptionGroup, ObjectFactory> createMenuOptionGroupHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new MenuOptionGroupHandler(posXMLIntegrationContext);
	}
	
	/**
	 * Single options map one to one onto PosMenuOption.
	 */
	public static Handler<InventoryOption, PosMenuOption, ObjectFactory> createMenuOptionHandler(PosXMLIntegrationContext context) {
		return new MenuOptionHandler(context);
	}

	
	/**
	 * Unlike the other methods, the source type is chosen at run time: the caller passes the usage
	 * link class and the handler is typed only as PersistentObject to Object, so callers get no
	 * compile-time check on the element types.
	 */
	public static Handler<PersistentObject,Object, ObjectFactory>createStockMenuUsageLinkHandler(Class<? extends PersistentObject> usageLinkClass, PosXMLIntegrationContext context) {
		return new StockMenuUsageLinkHandler(usageLinkClass,context);
	}
	
	/**
	 * Add groups become PosMenuPlusGroup elements; createMenuPlusGroupRefHandler wraps the result.
	 */
	public static Handler<InventoryAddGroup, PosMenuPlusGroup, ObjectFactory> createMenuPlusGroupHandler(PosXMLIntegrationContext context) {
		return new MenuPlusGroupHandler(context);
		
	}

	/**
	 * Single adds map onto PosMenuPlus elements.
	 */
	public static Handler<InventoryAdd, PosMenuPlus, ObjectFactory> createMenuPlusHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new MenuPlusHandler(posXMLIntegrationContext);
	}

	/**
	 * The source type here is ModificationSize, not an add or remove record, and the output is
	 * PosAdvancedAddRemove.
	 */
	public static Handler<ModificationSize, PosAdvancedAddRemove, ObjectFactory> createAdvancedAddRemoveHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new AdvancedAddRemoveTypeHandler(posXMLIntegrationContext);
	}

	/**
	 * Item units map onto PosMenuUnit; the unit ref factory below wraps this handler.
	 */
	public static Handler<InventoryItemUnit, PosMenuUnit, ObjectFactory> createMenuUnitHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new MenuUnitHandler(posXMLIntegrationContext);
	}

	/**
	 * Item sizes map onto PosMenuSize.
	 */
	public static Handler<InventoryItemSize, PosMenuSize, ObjectFactory> createMenuSizeHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new MenuSizeHandler(posXMLIntegrationContext);
	}

	/**
	 * Item portions map onto PosMenuPortion.
	 */
	public static Handler<InventoryItemPortion, PosMenuPortion, ObjectFactory> createMenuPortionHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new MenuPortionHandler(posXMLIntegrationContext);
	}

	/**
	 * Wraps the add group handler passed in, using the constructor form with all four type
	 * arguments written out.
	 */
	public static Handler<InventoryAddGroup, PosMenuPlusGroupRef, ObjectFactory> createMenuPlusGroupRefHandler(Handler<InventoryAddGroup, PosMenuPlusGroup, ObjectFactory> directHandler,
			PosXMLIntegrationContext context) {
		return new RefHandler<InventoryAddGroup, PosMenuPlusGroupRef, ObjectFactory, PosMenuPlusGroup>(InventoryAddGroup.class, PosMenuPlusGroupRef.class,context, directHandler);
	}

	/**
	 * Parameter order is reversed here, context first, and the second argument must be a
	 * RefHandler rather than a plain Handler; the source type is the link record
	 * InventoryOptionGroupLink, not the option group it points to.
	 */
	public static Handler<InventoryOptionGroupLink, PosMenuOptionGroupRef, ObjectFactory> createMenuOptionGroupRefHandler(PosXMLIntegrationContext posXMLIntegrationContext, RefHandler<InventoryOptionGroup, PosMenuOptionGroupRef, ObjectFactory, PosMenuOptionGroup> optionGroupRefHandler) {
		return new MenuOptionGroupRefHandler(posXMLIntegrationContext, optionGroupRefHandler);
	}

	/**
	 * Per-unit price levels map onto PosMenuUnitPriceLevel.
	 */
	public static Handler<UnitPriceLevel, PosMenuUnitPriceLevel, ObjectFactory> createMenuUnitPriceHandler(PosXMLIntegrationContext context) {
		return new MenuUnitPriceLevelHandler(context);
	}

	/**
	 * Uses the static RefHandler.create helper instead of the constructor, so the four type
	 * arguments are inferred from the class objects and the direct handler; the handler passed in
	 * is normally the one from createPriceLevelHandler.
	 */
	public static Handler<PriceLevel, PosPriceLevelRef, ObjectFactory> createPriceLevelRefHandler(Handler<PriceLevel, PosPriceLevel, ObjectFactory> directHandler,
			PosXMLIntegrationContext posXMLIntegrationContext) {
		return RefHandler.create(PriceLevel.class, PosPriceLevelRef.class, posXMLIntegrationContext, directHandler);
	}

	/**
	 * Combos map onto PosMenuCombo through their own handler class.
	 */
	public static Handler<InventoryCombo, PosMenuCombo, ObjectFactory> createMenuComboHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new MenuComboHandler(posXMLIntegrationContext);
	}

	/**
	 * Builds a section reference over the group handler supplied, normally the one from
	 * createInventoryGroupHandler.
	 */
	public static Handler<InventoryGroup, PosMenuSectionRef, ObjectFactory> createInventoryGroupRefHandler(Handler<InventoryGroup, PosMenuSection, ObjectFactory> directHandler,
			PosXMLIntegrationContext posXMLIntegrationContext) {
		return RefHandler.create(InventoryGroup.class, PosMenuSectionRef.class, posXMLIntegrationContext, directHandler);
	}

	/**
	 * Combo groups map onto PosMenuComboGroup; createMenuGroupHandlerRef wraps the result.
	 */
	public static Handler<InventoryComboGroup, PosMenuComboGroup, ObjectFactory> createMenuComboGroupHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new MenuComboGroupHandler(posXMLIntegrationContext);
	}
	/**
	 * Combo group links to item units become PosMenuComboGroupUnitLink elements.
	 */
	public static Handler<InventoryComboGroupItemUnitLink, PosMenuComboGroupUnitLink, ObjectFactory> createMenuComboGroupUnitLinkHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new MenuComboGroupUnitLinkHandler(posXMLIntegrationContext);
	}

	/**
	 * Combo group links to groups become PosMenuComboGroupSectionLink elements.
	 */
	public static Handler<InventoryComboGroupSectionLink, PosMenuComboGroupSectionLink, ObjectFactory> createMenuComboGroupSectionLinkHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new MenuComboGroupSectionLinkHandler(posXMLIntegrationContext);
	}

	/**
	 * Unit references wrap the direct unit handler, normally the one from createMenuUnitHandler.
	 */
	public static Handler<InventoryItemUnit, PosMenuUnitRef, ObjectFactory> createMenuUnitRefHandler(Handler<InventoryItemUnit, PosMenuUnit, ObjectFactory> directHandler,
			PosXMLIntegrationContext posXMLIntegrationContext) {
		return RefHandler.create(InventoryItemUnit.class, PosMenuUnitRef.class, posXMLIntegrationContext, directHandler);
	}

	/**
	 * Despite its name, this method returns a combo group reference handler built over the combo
	 * group handler supplied.
	 */
	public static Handler<InventoryComboGroup, PosMenuComboGroupRef, ObjectFactory> createMenuGroupHandlerRef(Handler<InventoryComboGroup, PosMenuComboGroup, ObjectFactory> directHandler,
			PosXMLIntegrationContext posXMLIntegrationContext) {
		return RefHandler.create(InventoryComboGroup.class, PosMenuComboGroupRef.class, posXMLIntegrationContext, directHandler);
	}

	/**
	 * The source is a default modification and the output is a modification reference, produced
	 * without wrapping a direct handler.
	 */
	public static Handler<InventoryDefaultMod, PosMenuModificationRef, ObjectFactory> createModificationRefHandler(PosXMLIntegrationContext posXMLIntegrationContext) {
		return new ModificationRefHandler(posXMLIntegrationContext);
	}

	/**
	 * Customer categories map onto PosCustomerCategory; none of the other methods here takes a
	 * sales type as its source.
	 */
	public static Handler<CustomerCategory, PosCustomerCategory, ObjectFactory> createCustomerCategoryHandler(
			PosXMLIntegrationContext posXMLIntegrationContext) {
		return new CustomerCategoryHandler(posXMLIntegrationContext);
	}
}
