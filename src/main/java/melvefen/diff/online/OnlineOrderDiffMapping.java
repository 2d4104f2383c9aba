/*
 * Builds the set of export mappings that tie inventory and stock domain objects to the online menu
 * JAXB classes, and keeps them in one BOExportMappingContainer. The constructor calls fourteen
 * private build methods. Each one creates an OnlineOrderBOExMappingBuilder for one menu class,
 * auto-maps it from a domain class and then adjusts it with fluent map, mapList and noMap calls.
 * The finished builders go to the container in a single addMappingBuilders call, and callers reach
 * the result only through getMappingContainer. Several menu fields get more than one mapping, from
 * different source classes or paths.
 */
package melvefen.diff.online;

import au.com.melvefen.persistence.propertyaccessor.ChainPropertyAccessor;
import au.com.melvefen.persistence.propertyaccessor.ListChainPropertyAccessor;
import au.com.melvefen.reflect.FieldUtils;
import au.com.melvefen.util.Stringifier;
import au.com.melvefen.util.ToStringifier;

import melvefen.database.finance.priceadjustment.InventoryPriceAdjustment;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryDefaultAdd;
import melvefen.database.inventory.InventoryDefaultMod;
import melvefen.database.inventory.InventoryDefaultOption;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.InventoryRemove;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.inventory.combos.InventoryAdjustmentCombo;
import melvefen.database.inventory.combos.InventoryBuyXGetYFreeCombo;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryComboGroupItemUnitLink;
import melvefen.database.inventory.combos.InventoryComboGroupSectionLink;
import melvefen.database.inventory.combos.InventoryFlatPriceCombo;
import melvefen.database.inventory.combos.InventoryFreeItemCombo;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.diff.BOExportMappingContainer;
import melvefen.diff.BusinessExportMappingBuilder;
import melvefen.diff.stringifier.ComboGroupItemLinkStringifier;
import melvefen.diff.stringifier.ComboSectionLinkStringifier;
import melvefen.diff.stringifier.InventoryDefaultModStringifier;
import melvefen.diff.stringifier.OptionGroupLinkStringifier;
import melvefen.diff.stringifier.StockItemLinkStringifier;
import melvefen.integration.jaxb.online.menu.ComboGroup;
import melvefen.integration.jaxb.online.menu.MenuCombo;
import melvefen.integration.jaxb.online.menu.MenuIngredient;
import melvefen.integration.jaxb.online.menu.MenuItem;
import melvefen.integration.jaxb.online.menu.MenuItemUnit;
import melvefen.integration.jaxb.online.menu.MenuItemUnitRef;
import melvefen.integration.jaxb.online.menu.MenuSection;
import melvefen.integration.jaxb.online.menu.Modification;
import melvefen.integration.jaxb.online.menu.ModificationGroup;
import melvefen.integration.jaxb.online.menu.Portion;
import melvefen.integration.jaxb.online.menu.Size;
import melvefen.integration.jaxb.online.menu.UnitPrice;

public class OnlineOrderDiffMapping {

    /**
     * Created once in the constructor and returned as the same instance by getMappingContainer; no
     * method replaces it.
     */
    private BOExportMappingContainer container;

    public OnlineOrderDiffMapping() throws Exception {
        // Defaults to non-strict mode.
        this(false);
    }

    public OnlineOrderDiffMapping(boolean strict) throws Exception {
        // The strict flag is only passed to the container; no build method reads it. Any exception
        // from a build method propagates out of the constructor, so no half-filled object is
        // returned.
        container = new BOExportMappingContainer(strict);
        // Builders are created left to right as arguments and then registered together in one
        // call.
        container.addMappingBuilders(buildItem(), buildSection(), buildIngredient(),
                buildCombos(), buildComboGroups(), buildUnits(), buildUnitRefs(),
                buildOptions(), buildAdds(), buildRemoves(), buildModGroups(),
                buildPortion(), buildSize(), buildPrice());
    }

    private BusinessExportMappingBuilder<MenuItem> buildItem() throws Exception {
        InventoryItem.Props props = InventoryItem.Properties;
        BusinessExportMappingBuilder<MenuItem> itemBuilder = new OnlineOrderBOExMappingBuilder<>(MenuItem.class);

        // Each mapList names the list property, a property of the element class (ITEM on both
        // here) and the target field; optionMin and optionMax are left out.
        itemBuilder.autoMap(InventoryItem.class)
                .mapList(props.REMOVES, InventoryRemove.Properties.ITEM, "minuses")
                .mapList(props.UNITS, InventoryItemUnit.Properties.ITEM, "menuItemUnits")
                .noMap("optionMin", "optionMax");
        return itemBuilder;
    }

    private BusinessExportMappingBuilder<MenuSection> buildSection() throws Exception {
        InventoryGroup.Props props = InventoryGroup.Properties;
        // noMap on menuItems comes before the explicit mapList for that field, which reads
        // ALL_ITEMS. The sub-group list is paired with PARENT_GROUP of the same class, so sections
        // can nest inside sections.
        return new OnlineOrderBOExMappingBuilder<>(MenuSection.class).autoMap(InventoryGroup.class)
                .noMap("menuItems")
                .mapList(props.ALL_ITEMS, InventoryItem.Properties.MENU_GROUP, "menuItems")
                .mapList(props.COMBOS, InventoryCombo.Properties.MENU_GROUP, "menuCombos")
                .mapList(props.SUB_GROUPS, props.PARENT_GROUP, "menuSections");
    }
    
    private BusinessExportMappingBuilder<MenuIngredient> buildIngredient() throws Exception {
        // Exports a stock usage link as an ingredient. label is mapped twice, from the link's
        // STOCK_ITEM_NAME and from StockItem's LABEL, and actualId is set to the linked stock item
        // before markAsLinkage, the same pattern buildModGroups uses.
        return new OnlineOrderBOExMappingBuilder<>(MenuIngredient.class).autoMap(StockInventoryUsageLink.class)
                .map(StockInventoryUsageLink.Properties.REMOVE_PRICE, "price")
                .map(StockInventoryUsageLink.Properties.STOCK_ITEM_NAME, "label")
                .map(StockItem.Properties.LABEL, "label")
                .map(StockInventoryUsageLink.Properties.STOCK_ITEM, "actualId")
                .markAsLinkage();
    }

    private BusinessExportMappingBuilder<Modification> buildRemoves() throws Exception{
        // Modification is exported under the alias Minus here, Option in buildOptions and Plus in
        // buildAdds, so one JAXB class carries three domain classes; removes skip both defaultMod
        // and reducedFactor.
        return new OnlineOrderBOExMappingBuilder<>(Modification.class, "Minus")
                .autoMap(InventoryRemove.class)
                .noMap("defaultMod", "reducedFactor");
    }

    private BusinessExportMappingBuilder<MenuCombo> buildCombos() throws Exception {
        // One MenuCombo mapping covers several InventoryCombo subclasses. price comes from the
        // flat-price combo, discount and discountUnit come from the adjustment combo's price
        // adjustment through a chain, comboStrategy comes from buy-X-get-Y and freeItemGroup comes
        // from free-item combos.
        return new OnlineOrderBOExMappingBuilder<>(MenuCombo.class).autoMap(InventoryCombo.class)
                .map(InventoryFlatPriceCombo.Properties.FLAT_PRICE, "price")
                .map(new ChainPropertyAccessor(InventoryAdjustmentCombo.Properties.PRICE_ADJUSTMENT,
                        InventoryPriceAdjustment.Properties.AMOUNT), "discount")
                .map(new ChainPropertyAccessor(InventoryAdjustmentCombo.Properties.PRICE_ADJUSTMENT,
                        InventoryPriceAdjustment.Properties.UNIT), "discountUnit")
                .mapList(InventoryCombo.Properties.GROUPS, InventoryComboGroup.Properties.COMBO, "comboGroups")
                .map(InventoryBuyXGetYFreeCombo.Properties.COMBO_STRATEGY, "comboStrategy")
                .map(InventoryCombo.Properties.TYPE, "type")
                .map(InventoryFreeItemCombo.Properties.FREE_ITEM_GROUP, "freeItemGroup");
    }

    private BusinessExportMappingBuilder<ComboGroup> buildComboGroups() throws Exception {
        InventoryComboGroup.Props props = InventoryComboGroup.Properties;
        // comboSectionItems gets three list mappings. The first two walk the section links to the
        // linked group's menu items (the first goes on to their units) and are marked
        // setExportable(false). Only the last, over the section links themselves with
        // ComboSectionLinkStringifier, stays exportable.
        return new OnlineOrderBOExMappingBuilder<>(ComboGroup.class).autoMap(InventoryComboGroup.class)
                .map(props.MIN_QUANTITY, "minQty")
                .map(props.MAX_QUANTITY, "maxQty")
                .map(props.NAME, "label")
                .mapList(props.ITEM_UNIT_LINKS, InventoryComboGroupItemUnitLink.Properties.COMBO_GROUP, "comboItems", new ComboGroupItemLinkStringifier())
                .mapList(new ListChainPropertyAccessor(props.SECTION_LINKS,
                        InventoryComboGroupSectionLink.Properties.INVENTORY_GROUP,
                        InventoryGroup.Properties.MENU_ITEMS,
                        InventoryItem.Properties.UNITS),
                        new ChainPropertyAccessor(InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.MENU_GROUP), "comboSectionItems").setExportable(false)
                .mapList(new ListChainPropertyAccessor(InventoryComboGroup.Properties.SECTION_LINKS,
                        InventoryComboGroupSectionLink.Properties.INVENTORY_GROUP,
                        InventoryGroup.Properties.MENU_ITEMS),
                        InventoryItem.Properties.MENU_GROUP, "comboSectionItems").setExportable(false)
                .mapList(InventoryComboGroup.Properties.SECTION_LINKS, InventoryComboGroupSectionLink.Properties.COMBO_GROUP, "comboSectionItems", new ComboSectionLinkStringifier());
    }

    private BusinessExportMappingBuilder<MenuItemUnit> buildUnits() throws Exception {
        InventoryItemUnit.Props props = InventoryItemUnit.Properties;
        // The plus group is mapped twice: once as plusName, and once through InventoryAddGroup's
        // ID into the plusId field, turned into text by ToStringifier. defaultMods is filled from
        // DEFAULT_MODS twice, paired once with InventoryDefaultOption.UNIT and once with
        // InventoryDefaultAdd.UNIT.
        return new OnlineOrderBOExMappingBuilder<>(MenuItemUnit.class).autoMap(InventoryItemUnit.class)
                .noMap("label", "xmlRefID")
                .map(props.SYSTEM_STATE, "state")
                .map(props.PLUS_GROUP, "plusName")
                .map(props.PLUS_GROUP, InventoryAddGroup.Properties.ID, FieldUtils.getField(MenuItemUnit.class, "plusId"), new ToStringifier())
                .mapList(props.PRICES, UnitPriceLevel.Properties.UNIT, "prices")
                .mapList(props.OPTION_GROUP_LINKS, InventoryOptionGroupLink.Properties.ITEM_UNIT, "optionGroups", new OptionGroupLinkStringifier())
                .mapList(props.STOCK_ITEM_LINKS, StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, "ingredients", new StockItemLinkStringifier())
                .mapList(new ChainPropertyAccessor(props.PLUS_GROUP, InventoryAddGroup.Properties.ADDS),
                        InventoryAdd.Properties.ADD_GROUP, "pluses")
                .mapList(props.DEFAULT_MODS, InventoryDefaultOption.Properties.UNIT, "defaultMods", getDefaultModStringify())
                .mapList(props.DEFAULT_MODS, InventoryDefaultAdd.Properties.UNIT, "defaultMods", getDefaultModStringify());
    }

    private Stringifier<InventoryDefaultMod> getDefaultModStringify() {
        // Returns a new stringifier on each call, so the two defaultMods mappings do not share an
        // instance.
        return new InventoryDefaultModStringifier();
    }

    private BusinessExportMappingBuilder<MenuItemUnitRef> buildUnitRefs() throws Exception {
        // A combo group item link exports as a unit reference: xmlRefID holds the linked item unit
        // and comboGroupId holds the owning combo group, while label is excluded.
        return new OnlineOrderBOExMappingBuilder<>(MenuItemUnitRef.class).autoMap(InventoryComboGroupItemUnitLink.class)
                .noMap("label")
                .map(InventoryComboGroupItemUnitLink.Properties.PRICE_ADD, "comboPriceAdd")
                .map(InventoryComboGroupItemUnitLink.Properties.ITEM_UNIT, "xmlRefID")
                .map(InventoryComboGroupItemUnitLink.Properties.COMBO_GROUP, "comboGroupId");
    }

    private BusinessExportMappingBuilder<Modification> buildOptions() throws Exception{
        // Unlike removes and adds, options keep reducedFactor, mapped explicitly from
        // REDUCED_FACTOR; only defaultMod is excluded.
        return new OnlineOrderBOExMappingBuilder<>(Modification.class, "Option")
                .autoMap(InventoryOption.class).map(InventoryOption.Properties.REDUCED_FACTOR, "reducedFactor")
                .noMap("defaultMod");
    }

    private BusinessExportMappingBuilder<Modification> buildAdds() throws Exception {
        return new OnlineOrderBOExMappingBuilder<>(Modification.class, "Plus")
                .autoMap(InventoryAdd.class).noMap("defaultMod", "reducedFactor");
    }

    private BusinessExportMappingBuilder<ModificationGroup> buildModGroups() throws Exception {
        // Exports an option group link as a ModificationGroup. label and options are each mapped
        // twice, once from InventoryOptionGroup properties directly and once through the link's
        // OPTION_GROUP chain. id reads InventoryOptionGroup's ID, and actualId, set to the linked
        // option group, comes before markAsLinkage.
        return new OnlineOrderBOExMappingBuilder<>(ModificationGroup.class).autoMap(InventoryOptionGroupLink.class)
                .map(InventoryOptionGroup.Properties.LABEL, "label")
                .map(new ChainPropertyAccessor(InventoryOptionGroupLink.Properties.OPTION_GROUP,
                                InventoryOptionGroup.Properties.LABEL), "label")
                .map(InventoryOptionGroup.Properties.ID, "id")
                .mapList(new ChainPropertyAccessor(InventoryOptionGroupLink.Properties.OPTION_GROUP,
                                InventoryOptionGroup.Properties.OPTIONS), InventoryOption.Properties.OPTION_GROUP, "options")
                .map(InventoryOptionGroupLink.Properties.OPTION_GROUP, "actualId")// TODO make dynamic
                .markAsLinkage()
                // options mapped directly from the option group as well
                .mapList(InventoryOptionGroup.Properties.OPTIONS, InventoryOption.Properties.OPTION_GROUP, "options")
                .noMap("accountType");
    }

    private BusinessExportMappingBuilder<Portion> buildPortion() throws Exception {
        // Only the value field is set by hand, from SIZE; the rest comes from auto-mapping.
        return new OnlineOrderBOExMappingBuilder<>(Portion.class).autoMap(InventoryItemPortion.class)
                .map(InventoryItemPortion.Properties.SIZE, "value");
    }

    private BusinessExportMappingBuilder<Size> buildSize() {
        // Pure auto-mapping; this is the only build method that declares no checked exception.
        return new OnlineOrderBOExMappingBuilder<>(Size.class).autoMap(InventoryItemSize.class);
    }

    private BusinessExportMappingBuilder<UnitPrice> buildPrice() throws Exception {
        UnitPriceLevel.Props props = UnitPriceLevel.Properties;
        // value comes from PRICE and priceLevelID from the linked price level, and label is read
        // from that level's LABEL through a chain.
        return new OnlineOrderBOExMappingBuilder<>(UnitPrice.class, "Price").autoMap(UnitPriceLevel.class) // custom xml node
                .map(props.PRICE, "value")
                .map(props.PRICE_LEVEL, "priceLevelID")
                .map(new ChainPropertyAccessor(props.PRICE_LEVEL, PriceLevel.Properties.LABEL), "label");
    }

    /**
     * Returns the container filled in the constructor; calling it never rebuilds the mappings.
     */
    public BOExportMappingContainer getMappingContainer() {
        return container;
    }
}
