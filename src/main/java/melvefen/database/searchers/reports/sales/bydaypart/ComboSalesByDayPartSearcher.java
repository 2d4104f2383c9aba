/*
 * Reports combo sales per day part. One subquery totals each combo's component value per combo id,
 * another lists each combo header line with its inventory combo and quantity, and the outer query
 * joins the two to name the combo and sum count and value by day part. The trading-day date range
 * is written as literal SQL into both subqueries and the outer query.
 */
package melvefen.database.searchers.reports.sales.bydaypart;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import melvefen.database.misc.DayPartHelper;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.SalesItemQuantity;

public class ComboSalesByDayPartSearcher extends AbstractItemSalesByDayPartSearcher
{

    public ComboSalesByDayPartSearcher()
    {
        // Dates are written into the SQL by getBaseQuery instead, so the adapter is taken out of
        // the searcher's registered filters.
        removeSearchFilter(getTradingDayFilterAdapter());

    }

    @Override
    public String getSalesObjectName()
    {
        return "Combo";
    }

    @Override
    protected ObjectQuery getBaseQuery()
    {
        String dayPartSelect = DayPartHelper.INSTANCE.getSelectDayPartQuery("sales_item_quantity.creation_time");

        Date start = getDateRangeFilter().getStart();
        Date end = getDateRangeFilter().getEnd();

        // Keeps only combo member lines (FK_sales_combo set, FK_inventory_combo null) that have a
        // combo total; the name comes from the header line through inv_combo and inventory_combo.
        ObjectQuery query = Query.select(getSalesObjectName(), "sales_type")
                .selectFunc("ic.name AS sales_object")
                .selectFunc("SUM(inv_combo.combo_quantity) AS sales_count")
                .selectFunc("SUM(sales_combo.combo_item_price) AS sales_value")
                .selectFunc(dayPartSelect)
                .from("(" + buildComboSalesSubQuery(start, end) +")", "sales_combo")
                .joinFunction("LEFT JOIN sales_item ON sales_combo.sales_item_id = sales_item.id")
                .joinLeft(SalesItemQuantity.class, SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .joinLeft(TradingDay.class, SalesItemQuantity.Properties.TRADING_DAY)
                .joinFunction("LEFT JOIN (" + buildComboQuantitySubQuery(start, end) + ") inv_combo ON inv_combo.siic_id = sales_combo.sales_combo_id")
                .joinFunction("LEFT JOIN inventory_combo ic ON inv_combo.siic_ic = ic.ID")
                .whereFunction("sales_item_quantity.item_state = 'ACTIVE'")
                .whereFunction("sales_item.FK_sales_combo IS NOT NULL")
                .whereFunction("sales_combo.sales_combo_id IS NOT NULL")
                .whereFunction("sales_item.FK_inventory_combo IS NULL")
                .groupBy("day_part")
                .groupBy("sales_object")
                .orderBy("day_part", false)
                .orderBy("sales_object", false);

        if(start != null && end != null)
        {
            // substring(3) drops the leading "AND", leaving " finance_trading_day.day BETWEEN ..."
            // as a standalone where condition.
            query = query.whereFunction(buildDateRangeString(start, end).substring(3));
        }

        // A location restriction is added only when locations have been chosen.
        if(getSalesLocationFilter().hasSearchValue())
        {
            query = getSalesLocationFilter().addQueryRestriction(query);
        }


        return query;
    }

    /**
     * Groups member lines by combo id, giving each combo's total component value (tax in or out
     * per the inherited flag) and total tax; the date fragment starts with AND so it extends the
     * WHERE clause.
     */
    private String buildComboSalesSubQuery(Date start, Date end)
    {
        return "SELECT sales_item.ID AS sales_item_id, sales_item.fk_sales_combo AS sales_combo_id, " +
                getSalesValueSelectString() + " AS combo_item_price, " +
                "SUM(sales_component.unit_tax * sales_item_quantity.quantity) AS combo_total_tax " +
                "FROM sales_item_quantity " +
                    "JOIN sales_item ON sales_item_quantity.FK_sales_item = sales_item.ID " +
                    "JOIN sales_component ON sales_component.FK_sales_item = sales_item.ID " +
                    "JOIN finance_trading_day ON sales_item_quantity.FK_finance_trading_day = finance_trading_day.ID " +
                "WHERE sales_item.fk_sales_combo IS NOT NULL " +
                buildDateRangeString(start, end) +
                "GROUP BY sales_item.fk_sales_combo";
    }

    /**
     * Lists each combo header line ungrouped, with its inventory combo id and quantity, for the
     * outer join on siic_id.
     */
    private String buildComboQuantitySubQuery(Date start, Date end)
    {
        return "SELECT siic.ID as siic_id, siic.FK_inventory_combo as siic_ic, siqic.quantity as combo_quantity " +
                "FROM sales_item_quantity siqic " +
                    "JOIN sales_item siic ON siqic.FK_sales_item = siic.ID " +
                    "JOIN finance_trading_day ON siqic.FK_finance_trading_day = finance_trading_day.ID " +
                "WHERE siic.FK_inventory_combo is not null " +
                buildDateRangeString(start, end);
    }

    /**
     * Returns an empty string unless both dates are set, so a single bound is ignored here;
     * otherwise an AND ... BETWEEN clause with SQL-formatted dates and a trailing space that keeps
     * any appended GROUP BY separate.
     */
    private String buildDateRangeString(Date start, Date end)
    {
        return (start != null && end != null) ? "AND finance_trading_day.day BETWEEN '" +
                DateTimeUtils.getSQLDateFormat().format(start) + "' AND '"+
                DateTimeUtils.getSQLDateFormat().format(end) + "' " : "";
    }
}
