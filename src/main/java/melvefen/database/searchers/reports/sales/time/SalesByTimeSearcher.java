/*
 * Builds a report query that sums sales, tax, discounts, surcharges and patrons for each hour of
 * each day, then post-processes the rows. getBaseQuery has two query shapes. With a stock area
 * chosen, the query starts from terminals and uses raw SQL joins to find each item's stock area.
 * Without one, patrons come either from inventory units or from a union with account rows,
 * depending on the DeterminePatrons system property. search runs that query, merges the separate
 * account rows back into the sales rows, and then applies combo discount adjustments. The raw
 * dateRangeFilter and stockAreaFilter are shared state: the fragments, the account query and the
 * combo adjuster all read them directly.
 */
package melvefen.database.searchers.reports.sales.time;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.fragments.Fragment;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.enums.DeterminePatrons;
import melvefen.database.reports.sales.time.SalesByTimeReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.searchers.adjustments.AbstractCombosAsDiscountCombobulator;
import melvefen.database.searchers.reports.DateSearcher;
import melvefen.database.stock.DecrementStockArea;
import melvefen.database.stock.DecrementStockAreaInventoryItem;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.usage.PersistentStockUsage;

/**
 * Gathers sales grouped by hour, with an optional stock area filter.
 */
public class SalesByTimeSearcher extends PropertySearcher<SalesByTimeReport> implements DateSearcher<SalesByTimeReport> {

    /** Date range filter */
    private IRangedQuerySearchFilter<Date> dateRangeFilter = new OptimisedDateRangeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME, SQLDateType.TIMESTAMP);
    /**
     * Only this adapter is registered with the searcher, so the raw dateRangeFilter affects the
     * main query through it. The core fragment and the account patrons query also read the raw
     * filter's start and end directly.
     */
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
    /**
     * The stock area filter is never passed to addSearchFilter. It acts only through getBaseQuery
     * and the stock area fragment, which writes its own WHERE clause on stock_area.ID.
     */
    private final ISingleValueSearchFilter<StockArea> stockAreaFilter = new ObjectSearchFilter<StockArea>(PersistentStockUsage.Properties.STOCK_AREA);
    private final ISingleValueSearchFilter<SalesLocation> locationFilter = new ObjectSearchFilter<SalesLocation>(SalesItemQuantity.Properties.SALES_LOCATION);

    /**
     * The date adapter and the location filter are registered here; the stock area filter is
     * applied by hand elsewhere.
     */
    public SalesByTimeSearcher() {
        super(SalesByTimeReport.class);

        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(locationFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {

        // A stock area needs per-terminal, per-item and per-menu-group joins, so this branch
        // builds its FROM clause from config_terminal with hand-written SQL.
        if (stockAreaFilter.hasSearchValue()) {
            ObjectQuery query = getCoreQuery();

            // config_terminal is the last FROM table because every raw join in the fragments below
            // refers to config_terminal.ID.
            query
                    .select(StockArea.Properties.ID, "stockarea_id")
                    .select(StockArea.Properties.LABEL, "stockarea_label")
                    .lastFrom("config_terminal");

            // In this branch patrons always come from inventory units, whatever DeterminePatrons
            // is set to, so no account union takes place.
            query.select(SalesLocation.Properties.LABEL, "location")
                    .groupBy(SalesLocation.Properties.LABEL)
                    .selectFunc("SUM(inventory_item_unit.num_patrons * sales_item_quantity.quantity * sales_component.portion) AS num_patrons");
            // Order matters: the core fragment creates the inventory_item and inventory_group
            // joins that the stock area fragment's LEFT JOINs refer to. The core fragment formats
            // both ends of the date range, so both must be set before this path runs.
            new SalesByTimeCoreFragment().apply(query);
            new SalesByTimePatronsFragment().apply(query);
            new SalesByTimeStockAreaFilterFragment().apply(query);

            // Grouping by hour, day of week, day of month, month and year, plus location, gives
            // one row per hour of each calendar day per location. For example, sales at 09:15 and
            // 09:50 on the same day at one location give a single row with from_time 9 and to_time
            // 10.
            query.groupBy("HOUR(" + SalesItemQuantity.Properties.CREATION_TIME + ")")
                    .groupBy("DAYOFWEEK(" + SalesItemQuantity.Properties.CREATION_TIME + ")")
                    .groupBy("DAYOFMONTH(" + SalesItemQuantity.Properties.CREATION_TIME + ")")
                    .groupBy("MONTH(" + SalesItemQuantity.Properties.CREATION_TIME + ")")
                    .groupBy("YEAR(" + SalesItemQuantity.Properties.CREATION_TIME + ")");

            return query;
        } else {
            // The zero id and empty label keep the same columns as the stock area branch and the
            // account union, so every row maps onto one report shape.
            ObjectQuery query = getCoreQuery();

            // No stock area filter, so select dummy stock area columns
            query.selectFunc("0 AS stockarea_Id")
                    .selectFunc("'' AS stockarea_label");

            // In Item mode patrons are summed from inventory_item_unit.num_patrons times quantity
            // times portion. In any other mode, sales rows carry zero patrons and the account
            // query is unioned in, adding rows with zero sales and an empty location.
            if (DeterminePatrons.Item.equals(SystemProperty.getInstance().getDeterminePatrons())) {
                query.select(SalesLocation.Properties.LABEL, "location");
                query.groupBy(SalesLocation.Properties.LABEL)
                        .linkUsing(SalesItemQuantity.Properties.SALES_LOCATION, SalesLocation.Properties.ID)
                        .selectFunc("SUM(inventory_item_unit.num_patrons * sales_item_quantity.quantity * sales_component.portion) AS num_patrons")
                        .linkUsing(SalesComponent.Properties.UNIT, InventoryItemUnit.Properties.ID);
            } else {
                // Patron counts come from accounts through a union query
                query.selectFunc("0 AS num_patrons")
                        .select(SalesLocation.Properties.LABEL, "location")
                        .linkUsing(SalesItemQuantity.Properties.SALES_LOCATION, SalesLocation.Properties.ID)
                        .union(getAccountPatronsQuery());
            }


            // Both the quantity and the component link to the sales item, so each component's
            // price is paired with each quantity row of the same item.
            query.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
                    .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                    .groupBy("HOUR(" + SalesItemQuantity.Properties.CREATION_TIME + ")")
                    .groupBy("DAYOFWEEK(" + SalesItemQuantity.Properties.CREATION_TIME + ")")
                    .groupBy("DAYOFMONTH(" + SalesItemQuantity.Properties.CREATION_TIME + ")")
                    .groupBy("MONTH(" + SalesItemQuantity.Properties.CREATION_TIME + ")")
                    .groupBy("YEAR(" + SalesItemQuantity.Properties.CREATION_TIME + ")");
            return query;
        }
    }

    /**
     * Holds the totals common to both query shapes. For example, a component with a saved price of
     * 5.00 and tax of 0.45, sold at quantity 2, adds 10.00 to total_sales and 9.10 to
     * total_Ex_Tax. IFNULL turns a null discount or surcharge sum into zero. A creation time of
     * 14:20 gives from_time 14 and to_time 15.
     */
    private ObjectQuery getCoreQuery() {
        ObjectQuery query =
                Query.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "total_sales")
                        .selectFunc("sum(" + SalesComponent.Properties.SAVED_UNIT_PRICE + " * " + SalesItemQuantity.Properties.QUANTITY
                                + ") - sum(" + SalesComponent.Properties.UNIT_TAX_AMOUNT + " * " + SalesItemQuantity.Properties.QUANTITY + ") as total_Ex_Tax")
                        .selectFunc("IFNULL(SUM(" +
                                SalesComponent.Properties.ITEM_DISCOUNT_TOTAL + " * " + SalesItemQuantity.Properties.QUANTITY + "+ " +
                                SalesComponent.Properties.ACCOUNT_DISCOUNT_TOTAL + " * " + SalesItemQuantity.Properties.QUANTITY + ")," + 0.00 + ") AS total_discounts")
                        .selectFunc("IFNULL(SUM(" +
                                SalesComponent.Properties.ITEM_SURCHARGE_TOTAL + " * " + SalesItemQuantity.Properties.QUANTITY + "+ " +
                                SalesComponent.Properties.ACCOUNT_SURCHARGE_TOTAL + " * " + SalesItemQuantity.Properties.QUANTITY + ")," + 0.00 + ") AS total_surcharges")
                        .selectFunc("HOUR(" + SalesItemQuantity.Properties.CREATION_TIME + ") AS from_time")
                        .selectFunc("HOUR(" + SalesItemQuantity.Properties.CREATION_TIME + ") + 1 AS to_time")
                        .select(SalesItemQuantity.Properties.CREATION_TIME, "date");
        return query;
    }

    /**
     * Lists the same column aliases in the same order as the sales query, with zero sales totals,
     * so it can be unioned. It is grouped by the same hour and day parts, but uses account
     * creation time.
     */
    private ObjectQuery getAccountPatronsQuery() {
        ObjectQuery patronsQuery = Query.selectFunc("0 AS total_sales")
                .selectFunc("0 as total_ex_tax")
                .selectFunc("0 as total_discounts")
                .selectFunc("0 as total_surcharges")
                .selectFunc("HOUR(" + Account.Properties.CREATION_DATE_TIME + ") AS from_time")
                .selectFunc("HOUR(" + Account.Properties.CREATION_DATE_TIME + ") + 1 AS to_time")
                .select(Account.Properties.CREATION_DATE_TIME, "date")
                .selectFunc("0 AS stockarea_Id")
                .selectFunc("'' AS stockarea_label")
                .sum(Account.Properties.NUM_PATRONS, "num_patrons")
                .selectFunc("'' AS location")
                .groupBy("HOUR(" + Account.Properties.CREATION_DATE_TIME + ")")
                .groupBy("DAYOFWEEK(" + Account.Properties.CREATION_DATE_TIME + ")")
                .groupBy("DAYOFMONTH(" + Account.Properties.CREATION_DATE_TIME + ")")
                .groupBy("MONTH(" + Account.Properties.CREATION_DATE_TIME + ")")
                .groupBy("YEAR(" + Account.Properties.CREATION_DATE_TIME + ")");
        // Without a start and end, this query counts patrons from every account rather than only
        // those in the searched range.
        if (dateRangeFilter.hasSearchValue()) {
            patronsQuery.wherePropertyBetween(Account.Properties.CREATION_DATE_TIME, dateRangeFilter.getStart(), dateRangeFilter.getEnd(), SQLDateType.TIMESTAMP);
        }
        return patronsQuery;
    }


    /**
     * Returns the raw filter, not the trading day adapter; values set here reach the main query
     * through the adapter, which wraps this filter.
     */
    @Override
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
        return dateRangeFilter;
    }

    public ISingleValueSearchFilter<StockArea> getStockAreaFilter() {
        return stockAreaFilter;
    }

    public ISingleValueSearchFilter<SalesLocation> getLocationFilter() {
        return locationFilter;
    }

    /**
     * Merging comes before combo adjustment, so each hour's combo discounts are added to a single
     * merged report rather than to a partial row.
     */
    @Override
    public List<SalesByTimeReport> search() {
        List<SalesByTimeReport> salesList = super.search();
        // Only the account union produces extra rows for an hour that already has a sales row, so
        // merging is skipped in Item mode.
        if(!DeterminePatrons.Item.equals(SystemProperty.getInstance().getDeterminePatrons())) {
            salesList = getMergedSalesReportsList(salesList);
        }
        if (SystemProperty.getInstance().isCombosAsDiscount()) {
            salesList = applyComboDiscountAdjustments(salesList);
        }
        return salesList;
    }

    /**
     * Keeps the first report seen for each key and adds later reports into it, so the kept objects
     * are changed in place. The result is sorted by the reports' natural order, because HashMap
     * loses the row order. The key leaves out location, so rows for different locations in the
     * same hour are merged as well.
     */
    private List<SalesByTimeReport> getMergedSalesReportsList(List<SalesByTimeReport> salesList) {
        Map<String, SalesByTimeReport> salesResultsMap = new HashMap<String, SalesByTimeReport>();

        for (SalesByTimeReport salesReport : salesList) {
            String key = getKeyFor(salesReport);
            if(salesResultsMap.containsKey(key)) {
                salesResultsMap.get(key).add(salesReport);
            } else {
                salesResultsMap.put(key, salesReport);
            }
        }
        List<SalesByTimeReport> result = new ArrayList<SalesByTimeReport>(salesResultsMap.values());
        Collections.sort(result);
        return result;
    }

    /**
     * The hours are numbers, so Java adds them before joining the date: from 9 and to 10 give 19
     * followed by the medium date string. Because to_time is always from_time + 1 in these
     * queries, the sum still differs for each hour.
     */
    private String getKeyFor(SalesByTimeReport salesReport) {
        return salesReport.getFromTime()+salesReport.getToTime()+ DateTimeUtils.getMediumDateFormat().format(salesReport.getDate());
    }

    /**
     * One combobulator is reused: setReport points it at each report in turn before
     * combobulateReport. The reports are changed in place and the same list is returned.
     */
    private List<SalesByTimeReport> applyComboDiscountAdjustments(List<SalesByTimeReport> salesList) {
        AbstractCombosAsDiscountCombobulator<SalesByTimeReport> combobulator = createCombobulator();
        for(SalesByTimeReport report : salesList) {
            combobulator.setReport(report);
            combobulator.combobulateReport();
        }
        return salesList;
    }

    private AbstractCombosAsDiscountCombobulator<SalesByTimeReport> createCombobulator() {
        return new AbstractCombosAsDiscountCombobulator<SalesByTimeReport>() {

            // Narrows the inner search to one report's day and hour window, and to the same stock
            // area when one is chosen.
            @Override
            public void applySearchFilters() {
                if (SalesByTimeSearcher.this.stockAreaFilter.hasSearchValue()) {
                    new SalesByTimeStockAreaFilterFragment().apply(searcher.getObjectQuery());
                }
                searcher.getDateRangeFilter().setStart(report.getDate());
                searcher.getDateRangeFilter().setEnd(report.getDate());
                // Calendar.getInstance gives the current date. After clearing the time and setting
                // HOUR_OF_DAY, a report from 14 to 15 gives 14:00:00 and 15:00:00; only these
                // hours come from the report.
                Calendar start = Calendar.getInstance();
                DateTimeUtils.clearTimePart(start);
                start.set(Calendar.HOUR_OF_DAY, report.getFromTime());
                searcher.getTimeRangeFilter().setStart(start);

                Calendar end = Calendar.getInstance();
                DateTimeUtils.clearTimePart(end);
                end.set(Calendar.HOUR_OF_DAY, report.getToTime());
                searcher.getTimeRangeFilter().setEnd(end);
            }

            @Override
            public void addToSalesExDiscountsTotal(Price toAdd) {

            }

            @Override
            public void addToDiscountsTotal(Price toAdd) {
                // Combo amounts add to the discounts already summed by the query, rather than
                // replacing them.
                report.setTotalDiscounts(report.getTotalDiscounts().add(toAdd));
            }
        };
    }

    /** Joins sales items, quantities, components and inventory tables, limited to the date range */
    private class SalesByTimeCoreFragment implements Fragment {
        /**
         * The date range is written into the join as literal text in yyyy/MM/dd HH:mm:ss form.
         * Quantity rows outside the range are therefore dropped at the join, with both ends
         * inclusive.
         */
        @Override
        public ObjectQuery apply(ObjectQuery query) {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            query.joinFunction("JOIN sales_item ON sales_item.FK_config_terminal = config_terminal.ID", SalesItem.class)
                    .joinFunction("JOIN sales_item_quantity ON sales_item_quantity.FK_sales_item = sales_item.ID AND sales_item_quantity.creation_time >= '"
                            + sdf.format(dateRangeFilter.getStart().getTime())
                            + "' AND sales_item_quantity.creation_time <= '"
                            + sdf.format(dateRangeFilter.getEnd().getTime())
                            + "'", SalesItemQuantity.class)
                    .joinFunction("JOIN sales_component ON sales_component.FK_sales_item = sales_item.ID", SalesComponent.class)
                    .joinFunction("JOIN inventory_item ON sales_component.FK_inventory_item = inventory_item.ID", SalesComponent.class)
                    .joinFunction("JOIN inventory_category ON inventory_item.FK_inventory_category = inventory_category.ID", InventoryItem.class)
                    .joinFunction("JOIN inventory_group ON inventory_item.FK_inventory_group = inventory_group.ID", InventoryItem.class);

            return query;
        }

    }

    /** Links terminals, sales locations and inventory units for patron counts */
    private class SalesByTimePatronsFragment implements Fragment {

        @Override
        public ObjectQuery apply(ObjectQuery query) {
            // The num_patrons sum selected in the stock area branch reads inventory_item_unit, so
            // the unit link here is needed for that column.
            query.linkUsing(SalesItem.Properties.ORIGINAL_TERMINAL, Terminal.Properties.ID)
                    .linkUsing(SalesItemQuantity.Properties.SALES_LOCATION, SalesLocation.Properties.ID)
                    .linkUsing(SalesComponent.Properties.UNIT, InventoryItemUnit.Properties.ID);
            return query;
        }
    }

    /** Modifies query to filter out sales based on the stockAreaFilter */
    private class SalesByTimeStockAreaFilterFragment implements Fragment {
        @Override
        public ObjectQuery apply(ObjectQuery query) {
            // getSearchValue is only reached when hasSearchValue is true. The LEFT JOINs keep rows
            // that have no item or menu group setting, and the stock_area join then picks one area
            // per row. For example, if an item has no item setting and its menu group maps to area
            // 3, the row joins area 3 and is kept only when the chosen area is 3.
            query.whereFunction("stock_area.ID = " + stockAreaFilter.getSearchValue().getID());
            // The item setting wins; without it the menu group setting applies; without both the terminal's stock area applies
            query.joinFunction("LEFT JOIN stock_area_terminal_item ON stock_area_terminal_item.FK_config_terminal = config_terminal.ID AND stock_area_terminal_item.FK_inventory_item = inventory_item.ID ",
                            DecrementStockAreaInventoryItem.class)
                    .joinFunction("LEFT JOIN stock_area_terminal_menugroup ON stock_area_terminal_menugroup.FK_config_terminal = config_terminal.ID AND stock_area_terminal_menugroup.FK_inventory_group = inventory_group.ID",
                            DecrementStockArea.class)
                    .joinFunction("JOIN stock_area ON ((stock_area_terminal_item.FK_stock_area IS NULL AND stock_area_terminal_menugroup.FK_stock_area IS NULL AND config_terminal.FK_stock_area = stock_area.ID ) OR  (stock_area_terminal_item.FK_stock_area IS NULL AND stock_area_terminal_menugroup.FK_stock_area = stock_area.ID) OR stock_area_terminal_item.FK_stock_area = stock_area.ID)",
                            StockArea.class);

            return query;
        }
    }

}
