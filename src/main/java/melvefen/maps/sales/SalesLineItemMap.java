/*
 * Super-class map for the sales_item table. It holds the columns shared by every line-item type
 * and names the discriminator column, type. SalesItemMap, SalesFlatPriceComboMap and
 * SalesFreeItemComboMap are each built from an instance of it. It also declares three child lists:
 * saved quantities, finance transactions reached through a link table, and price adjustment links.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.list.ManyToManyList;

import melvefen.database.finance.priceadjustment.SalesItemPriceAdjustmentLink;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;

public class SalesLineItemMap extends AbstractSuperClassMap
{

    public SalesLineItemMap()
    {
        super("sales_item", SalesLineItem.class);
    }

    /**
     * Lets a subclass map another Java type onto the same sales_item table with the same shared
     * columns and lists.
     */
    protected SalesLineItemMap(final Class type)
    {
        super("sales_item", type);
    }

    /**
     * Per-instance column mappings. OpenItemSellingPrice uses 0.01 as its third PriceMapping
     * argument, where the component price columns use 0.0001. The account reference is the
     * FK_sales_account column that the report SQL in SalesItemQuantityMap joins through, and
     * unlike the customer and terminal links it does not call collapseOnSerialize.
     */
    private final ColumnPropertyMapping[] maps =
            {
                    new IDMapping(),
                    new InstanceVarMapping(SalesLineItem.Properties.COURSE, "course"),
                    new InstanceVarMapping(SalesLineItem.Properties.SEAT, "seat"),
                    new InstanceVarMapping(SalesLineItem.Properties.HOLD_TIME, "hold_time"),
                    new BooleanMapping(SalesLineItem.Properties.LOYALTY_POINTS_AVAILABLE, "loyalty_points_available"),
                    new PriceMapping(SalesLineItem.Properties.OPEN_PRICE, "OpenItemSellingPrice", 0.01 ),
                    new InstanceVarMapping(SalesLineItem.Properties.NOTES, "notes"),
                    new InstanceVarMapping(SalesLineItem.Properties.EXT_ID, "ext_id"),
                    new ReferenceMapping(SalesLineItem.Properties.CUSTOMER, "FK_sales_customer", new CachedFKReference(Customer.class).collapseOnSerialize(true)),
                    new ReferenceMapping(SalesLineItem.Properties.ACCOUNT, "FK_sales_account", new CachedFKReference(Account.class)),
                    new ReferenceMapping(SalesLineItem.Properties.ORIGINAL_TERMINAL, "FK_config_terminal", new CachedFKReference(Terminal.class).collapseOnSerialize(true)),
                    new BooleanMapping(SalesLineItem.Properties.WEIGHT_MANUALLY_ENTERED, "weight_manually_entered"),
            };

    /**
     * Static and shared by all instances. Saved quantities come back in ID order. Transactions are
     * linked through the finance_transaction_item table rather than a foreign key column. Price
     * adjustment links are found by their SALES_LINE_ITEM back-reference and set
     * deleteOnRemove(true).
     */
    private static final ListMapping[] listMaps =
            {
                    new ListMapping<SalesItemQuantity>(
                            SalesLineItem.Properties.SAVED_QUANTITIES,
                            new FKList<SalesItemQuantity>(SalesItemQuantity.class, SalesItemQuantity.Properties.SALES_LINE_ITEM)
                                    .orderBy(SalesItemQuantity.Properties.ID)
                    ),

                    new ListMapping<FinanceTransaction>(
                    SalesLineItem.Properties.TRANSACTIONS,
                    new ManyToManyList<FinanceTransaction>(SalesLineItem.class, FinanceTransaction.class, "finance_transaction_item")
                                    // Linked transactions are not saved along with the line item
                                    .saveChildren(false)
                                    .useSystemState( true )
                    ),

                    new ListMapping<SalesItemPriceAdjustmentLink>(
                            SalesItem.Properties.ITEM_ADJUSTMENT_LINKS,
                            new FKList<SalesItemPriceAdjustmentLink>(SalesItemPriceAdjustmentLink.class, SalesItemPriceAdjustmentLink.Properties.SALES_LINE_ITEM)
                                    .deleteOnRemove(true)

                    ),
            };


    @Override
    protected ListMapping[] getSuperClassListMappings()
    {
        return listMaps;
    }

    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings()
    {
        return maps;
    }

    /**
     * Names the sales_item column whose value tells the line-item types apart when rows are read
     * back through the subclass maps.
     */
    @Override
    public String getDiscriminatorColumn()
    {
        return "type";
    }

}
