/*
 * Maps sales_item_quantity rows. Each row is a quantity entry for a sales line item, with its item
 * state, print state, creation time and the user, terminal, trading day, shift and locations it
 * was recorded against. The class also holds raw SQL for discount and surcharge totals over a
 * creation-time range. SalesLineItemMap reads these rows as SAVED_QUANTITIES through the
 * SALES_LINE_ITEM reference, in ID order.
 */
package melvefen.maps.sales;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.users.User;

public class SalesItemQuantityMap extends AbstractQueryableColumnClassMap
{
    public static final String TABLE_NAME = "sales_item_quantity";

    public SalesItemQuantityMap()
    {
        super(TABLE_NAME, SalesItemQuantity.class);
    }

    /**
     * The line-item link uses column FK_sales_item and targets SalesLineItem, the sales_item table
     * the report queries join on. It is the only reference here without collapseOnSerialize(true).
     */
    private final ColumnPropertyMapping[] maps =
            {
                    new IDMapping(),
                    new SalesQuantityMapping(SalesItemQuantity.Properties.QUANTITY, "quantity"),
                    new InstanceVarMapping(SalesItemQuantity.Properties.ITEM_STATE, "item_state"),
                    new InstanceVarMapping(SalesItemQuantity.Properties.PRINT_STATE, "print_state"),
                    new TimestampMapping(SalesItemQuantity.Properties.CREATION_TIME, "creation_time"),
                    new ReferenceMapping(SalesItemQuantity.Properties.SALES_LINE_ITEM, "FK_sales_item", new CachedFKReference(SalesLineItem.class)),
                    new ReferenceMapping(SalesItemQuantity.Properties.USER, "FK_config_user", new CachedFKReference(User.class).collapseOnSerialize(true)),
                    new ReferenceMapping(SalesItemQuantity.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference(Terminal.class).collapseOnSerialize(true)),
                    new ReferenceMapping(SalesItemQuantity.Properties.TRADING_DAY, "FK_finance_trading_day", new CachedFKReference(TradingDay.class).collapseOnSerialize(true)),
                    new ReferenceMapping(SalesItemQuantity.Properties.SHIFT, "FK_finance_shift", new CachedFKReference(Shift.class).collapseOnSerialize(true)),
                    new ReferenceMapping(SalesItemQuantity.Properties.LOCATION, "FK_config_terminal_location", new CachedFKReference(TerminalLocation.class).collapseOnSerialize(true)),
                    new ReferenceMapping(SalesItemQuantity.Properties.SALES_LOCATION, "FK_config_sales_location", new CachedFKReference(SalesLocation.class).collapseOnSerialize(true)),
            };

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return maps;
    }

    public static class  Reports
    {
        public static class GetDiscount
        {
            /**
             * Multiplies each component's item and account discounts by the quantity on each
             * quantity row, sums them and negates the result. For example, a quantity row of 2
             * whose item has one component with discounts of 1.50 and 0.50 adds (1.50 + 0.50) × 2
             * = 4.00, reported as -4.00. Only this query selects a constant ID of 1.
             */
            private final static String query_prefix_discount = "SELECT 1 as 'ID', SUM((sales_component.item_discount_total + sales_component.account_discount_total) * sales_item_quantity.quantity) * -1 AS Discount_Amount";
            private final static String query_prefix_surcharge = "SELECT SUM((sales_component.item_surcharge_total + sales_component.account_surcharge_total) * sales_item_quantity.quantity) AS Surcharge_Amount";
            /**
             * The spaces at each end matter because the pieces are joined by plain concatenation,
             * and the string ends in WHERE, so a condition must follow. The inner joins drop
             * quantity rows whose item has no matching account or no components. A quantity is
             * counted once for each component of its item.
             */
            private static final String query_join_where = " FROM sales_item_quantity INNER JOIN sales_item ON sales_item.ID = sales_item_quantity.FK_sales_item INNER JOIN sales_account ON sales_item.FK_sales_account = sales_account.ID INNER JOIN sales_component ON sales_component.FK_sales_item = sales_item.ID WHERE";
            /**
             * The two placeholders take the start and end creation times, and SQL BETWEEN includes
             * both ends.
             */
            public final static String restrict_by_date = " sales_item_quantity.creation_time BETWEEN ? AND ? ";

            public final static String QUERY_DISCOUNT_BY_DATE = query_prefix_discount + query_join_where + restrict_by_date;
            public final static String QUERY_SURCHARGE_BY_DATE = query_prefix_surcharge + query_join_where + restrict_by_date;
        }
    }
}
