/*
 * Maps each sales component onto a row of the sales_component table. getRawMappings supplies the
 * column mappings for its prices, tax, cost, loyalty and flag fields, plus links to the inventory
 * item, unit, price level and owning sales item. getListMappings supplies the child collections,
 * each read back by a foreign key in the child's own table. The SALES_ITEM reference here is the
 * column that SalesItemMap's COMPONENTS list follows back to this table. Both arrays are built
 * once and the same array is returned on every call, so a caller that changes an element changes
 * it for later readers too.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.sales.AbstractSalesRemove;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesComponentTax;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesOption;
import melvefen.database.sales.SalesPriceAdjustmentUsage;
import melvefen.database.stock.usage.PersistentStockUsage;

public class SalesComponentMap extends AbstractQueryableColumnClassMap
{
    /**
     * Public constant. The report SQL in SalesItemQuantityMap writes sales_component as a literal
     * instead of using this, so renaming the table means changing both places.
     */
    public final static String TABLE_NAME = "sales_component";

    public SalesComponentMap()
    {
        super(TABLE_NAME, SalesComponent.class);
    }

    /**
     * Per-instance column mappings. The third PriceMapping argument is 0.0001 for the open, unit
     * and saved total price columns and 0.0 for the cost, tax, menu and adjustment-total columns.
     * The four references load their targets through CachedFKReference. The inventory item, unit
     * and price level links call collapseOnSerialize(true), while the owning sales item link does
     * not.
     */
    private final ColumnPropertyMapping[] maps =
            {
                    new IDMapping(),
                    new PriceMapping(SalesComponent.Properties.OPEN_PRICE, "open_price", 0.0001),
                    new PriceMapping(SalesComponent.Properties.INGREDIENT_COST_EX_TAX, "unit_cost", 0.0),
                    new PriceMapping(SalesComponent.Properties.SAVED_UNIT_PRICE, "unit_price", 0.0001),
                    new PriceMapping(SalesComponent.Properties.UNIT_TAX_AMOUNT, "unit_tax", 0.0),
                    new PriceMapping(SalesComponent.Properties.MENU_PRICE, "menu_price", 0.0),
                    new PriceMapping(SalesComponent.Properties.MENU_TAX_AMOUNT, "menu_tax", 0.0),
                    new PriceMapping(SalesComponent.Properties.ITEM_DISCOUNT_TOTAL, "item_discount_total", 0.0),
                    new PriceMapping(SalesComponent.Properties.ITEM_SURCHARGE_TOTAL, "item_surcharge_total", 0.0),
                    new PriceMapping(SalesComponent.Properties.ACCOUNT_DISCOUNT_TOTAL, "account_discount_total", 0.0),
                    new PriceMapping(SalesComponent.Properties.ACCOUNT_SURCHARGE_TOTAL, "account_surcharge_total", 0.0),
                    new PriceMapping(SalesComponent.Properties.SAVED_TOTAL_PRICE, "saved_total_price", 0.0001),
                    new PriceMapping(SalesComponent.Properties.SAVED_TOTAL_TAX, "saved_total_tax", 0.0),
                    new PriceMapping(SalesComponent.Properties.SAVED_TOTAL_COST, "saved_total_cost", 0.0),
                    new IntegerMapping(SalesComponent.Properties.MENU_LOYALTY_ADD, "menu_loyalty_add"),
                    new IntegerMapping(SalesComponent.Properties.MENU_LOYALTY_REDEEM, "menu_loyalty_redeem"),
                    new BooleanMapping(SalesComponent.Properties.LOYALTY_REDEEMED, "loyalty_redeemed"),
                    new BooleanMapping(SalesComponent.Properties.HAS_OPTIONS, "has_options"),
                    new BooleanMapping(SalesComponent.Properties.HAS_MINUSES, "has_minuses"),
                    new BooleanMapping(SalesComponent.Properties.HAS_PLUSSES, "has_plusses"),
                    new InstanceVarMapping(SalesComponent.Properties.PORTION, "portion"),
                    new ReferenceMapping(SalesComponent.Properties.INVENTORY_ITEM, "FK_inventory_item", new CachedFKReference(InventoryItem.class).collapseOnSerialize(true)),
                    new ReferenceMapping(SalesComponent.Properties.UNIT, "FK_inventory_item_unit", new CachedFKReference(InventoryItemUnit.class).collapseOnSerialize(true)),
                    new ReferenceMapping(SalesComponent.Properties.SALES_ITEM, "FK_sales_item", new CachedFKReference(SalesItem.class)),
                    new ReferenceMapping(SalesComponent.Properties.PRICE_LEVEL, "FK_inventory_price_level", new CachedFKReference(PriceLevel.class).collapseOnSerialize(true)),
    };

    /**
     * Returns the same instance array on every call rather than a copy.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return maps;
    }

    /**
     * Static, so every SalesComponentMap shares one set of child-list mappings. Each FKList loads
     * the rows whose named back-reference property points at this component. Adds and removes are
     * ordered by label and options by sequence. Stock usage, price adjustment usages and taxes
     * give no orderBy. Only options, price adjustment usages and taxes set deleteOnRemove(true);
     * adds, removes and stock usage leave it at its default.
     */
    private final static ListMapping[] listMaps = {

            new ListMapping<SalesAdd>(
                    SalesComponent.Properties.ADDS,
            new FKList<SalesAdd>(SalesAdd.class, SalesAdd.Properties.COMPONENT)
                            .orderBy(SalesAdd.Properties.LABEL)
            ),

            new ListMapping<AbstractSalesRemove>(
                    SalesComponent.Properties.REMOVES,
            new FKList<AbstractSalesRemove>(AbstractSalesRemove.class, AbstractSalesRemove.Properties.COMPONENT)
                            .orderBy(AbstractSalesRemove.Properties.LABEL)
            ),

            new ListMapping<SalesOption>(
                    SalesComponent.Properties.OPTIONS,
            new FKList<SalesOption>(SalesOption.class, SalesOption.Properties.COMPONENT)
                            .orderBy(SalesOption.Properties.SEQUENCE)
                            .deleteOnRemove(true)
            ),

            new ListMapping<PersistentStockUsage>(
                    SalesComponent.Properties.STOCK_USAGE,
            new FKList(PersistentStockUsage.class,PersistentStockUsage.Properties.SALES_COMPONENT)
            ),

            new ListMapping<SalesPriceAdjustmentUsage>(
                    SalesComponent.Properties.PRICE_ADJUSTMENT_USAGES,
            new FKList<SalesPriceAdjustmentUsage>(SalesPriceAdjustmentUsage.class, SalesPriceAdjustmentUsage.Properties.SALES_COMPONENT)
                            .deleteOnRemove(true)
            ),

            new ListMapping<SalesComponentTax>(
                    SalesComponent.Properties.TAXES,
                    new FKList<SalesComponentTax>(SalesComponentTax.class, SalesComponentTax.Properties.SALES_COMPONENT).deleteOnRemove(true)
            ),

    };

    /**
     * Returns the shared static array, so a change to one of its elements is seen by every
     * instance.
     */
    @Override
    public ListMapping[] getListMappings()
    {
        return listMaps;
    }


}
