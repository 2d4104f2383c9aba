/*
 * Builds the aggregate query behind the item-sold report by joining inventory items, units, sales
 * components, sales item quantities and accounts, then summing prices, tax, discounts, surcharges,
 * cost and quantity per inventory unit and loyalty flag. Each optional filter is a field that
 * restricts the query only after its getter registers it with the searcher through
 * addSearchFilter, so a UI that reads the getters decides which restrictions apply. A base query
 * passed to the constructor is held in a static field and replaces the built query for every later
 * call to createBaseQuery. The price-grouping flag adds one more grouping column when getBaseQuery
 * runs.
 */
package melvefen.database.searchers.reports.sales.general.itemsold;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.config.CustomerGroup;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.DateSearcher;
import melvefen.database.searchers.reports.ItemSearcher;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.users.User;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

/**
 * The FilterConfig annotations on the getters carry the label, data type, plurality and display
 * sequence of each filter.
 */
public class ItemSoldReportSearcher extends PropertySearcher<ItemSoldReport> implements TradingDayFilteredReportSearcher<ItemSoldReport>, ItemSearcher<ItemSoldReport>, DateSearcher<ItemSoldReport> {
    /**
     * Static, so it is shared by every instance and by the static createBaseQuery overloads; when
     * it is null the query is built from scratch.
     */
    private static ObjectQuery baseQuery;

    public ItemSoldReportSearcher() {
        super(ItemSoldReport.class);

        // Only the category-name filter is active from construction; the other filters wait for
        // their getters.
        addSearchFilter(categoryNameFilter);
    }

    /**
     * Stores the supplied query in the shared static field, so it affects every later
     * createBaseQuery call, not just this instance.
     */
    public ItemSoldReportSearcher(ObjectQuery baseQuery) {
        this();
        ItemSoldReportSearcher.baseQuery = baseQuery;
    }

    /**
     * Reaches the trading day through the sales item's account, since trading day is a property of
     * Account.
     */
    private final ObjectJoinSearchFilter<TradingDay> tradingDaySearch = new ObjectJoinSearchFilter<>(new PropertiedObject.Property[]{SalesItem.Properties.ACCOUNT}, new ObjectSearchFilter(Account.Properties.TRADING_DAY));
    private final IRangedQuerySearchFilter<Date> dateRangeFilter = TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(SalesItem.Properties.ACCOUNT, Account.Properties.TRADING_DAY);
    /**
     * Wraps dateRangeFilter; the getters register this adapter, so dates set on the inner filter
     * reach the query through it.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeSearchAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
    private final TimeSearchFilter timeRangeSearch = new TimeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME);
    private final MultiOptionSearchFilter menuSectionSearch = new MultiOptionSearchFilter<>(InventoryItem.Properties.MENU_GROUP);
    private final MultiOptionSearchFilter terminalSearch = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.TERMINAL);
    private final MultiOptionSearchFilter salesLocationSearch = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.SALES_LOCATION);
    private final TextSearchFilter itemNameSearch = new TextSearchFilter(InventoryItem.Properties.LABEL);
    private final MultiOptionSearchFilter customerCategorySearch = new MultiOptionSearchFilter<>(Customer.Properties.CATEGORY);
    private final MultiOptionSearchFilter userSearch = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.USER);
    private final MultiOptionSearchFilter sizeSearch = new MultiOptionSearchFilter<>(InventoryItemUnit.Properties.SIZE);
    private final MultiOptionSearchFilter accountType = new MultiOptionSearchFilter<>(Account.Properties.ACCOUNT_TYPE);
    private final MultiOptionSearchFilter customerGroupSearch = new MultiOptionSearchFilter<>(Customer.Properties.CUSTOMER_GROUP);
    private final MultiOptionJoinSearchFilter<InventoryCategory> categoryFilter = new MultiOptionJoinSearchFilter<>(InventoryItem.Properties.CATEGORY, InventoryCategory.Properties.ID);

    /**
     * Matches category labels by prefix through the item's category join: a search value of "Bev"
     * keeps items whose category label starts with "Bev", such as "Beverages".
     */
    private final ISingleValueSearchFilter<String> categoryNameFilter = new ObjectJoinSearchFilter<>(new ObjectSearchFilter(InventoryCategory.Properties.LABEL) {
        @Override
        public ObjectQuery addQueryRestriction(ObjectQuery query) {
            // With no value set the query is returned unchanged, so an empty filter adds no
            // restriction.
            if (!hasSearchValue()) {
                return query;
            }
            String searchValue = (String) getSearchValue();
            return query.startsWith(getProperty(), searchValue);
        }
    }, InventoryItem.Properties.CATEGORY);

    private final MultiOptionJoinSearchFilter shiftFilter = new MultiOptionJoinSearchFilter<>(SalesItemQuantity.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT);
    private final MultiOptionJoinSearchFilter<String> shiftFilterLabel = new MultiOptionJoinSearchFilter<>(SalesItemQuantity.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.LABEL);
    /**
     * Created lazily by getPriceLevelFilter and left null until then; hasAnySearchValues checks
     * for null before using it.
     */
    private ObjectJoinSearchFilter priceLevelFilter = null;
    private final MultiOptionSearchFilter priceLevelSearch = new MultiOptionSearchFilter<>(InventoryItem.Properties.MENU_GROUP);

    private final ISingleValueSearchFilter<InventoryItemSize> sizeFilter = new ObjectSearchFilter(InventoryItemUnit.Properties.SIZE);
    /**
     * The join filters are created on first use by their getters and stay null until then.
     */
    private ObjectJoinSearchFilter customerCategoryJoinFilter = null;
    private ObjectJoinSearchFilter customerGroupJoinFilter = null;
    private ObjectJoinSearchFilter sizeJoinFilter = null;

    /**
     * When true, getBaseQuery also groups by saved unit price, so each price gets its own row.
     */
    private boolean groupItemsByPrice = false;

    @Override
    protected final ObjectQuery getBaseQuery() {
        // Built fresh on each call, so the price grouping reflects the flag's value at the time
        // the query is requested.
        ObjectQuery oQuery = createBaseQuery();

        if (groupItemsByPrice) {
            // Splits rows by price: a unit sold twice at 4.00 and once at 4.50 gives two rows
            // instead of a single row.
            oQuery.groupBy(SalesComponent.Properties.SAVED_UNIT_PRICE);
        }
        return oQuery;
    }

    /**
     * The default prefix and ID of "0" make the column aliases match the report's own property
     * names.
     */
    public static ObjectQuery createBaseQuery() {
        return createBaseQuery("report_item_sold.", "0");
    }

    /**
     * Each alias is the prefix plus a column name, so the selected columns map onto the report's
     * fields; defaultId is inserted as raw SQL for the ID column.
     */
    protected static ObjectQuery createBaseQuery(String tablePrefix, String defaultId) {

        // A base query supplied through the constructor takes precedence
        if(baseQuery != null) {
            return baseQuery.copy();
        }

        // Each sumMultiplication sums the product of two columns over the group, for example a
        // unit price of 3.50 times a quantity of 2 adds 7.00 to total_price; quantity_sold
        // multiplies quantity by the component portion. Trading day and report date come back NULL
        // and mod_count 0 because rows are aggregated across days. Grouping by unit ID and loyalty
        // flag keeps redeemed and paid sales of the same unit in separate rows.
        ObjectQuery oQuery = Query.select(InventoryItem.Properties.MENU_GROUP, "'" + tablePrefix + "fk_inventory_group'")
                .selectFunc("" + defaultId + " AS '" + tablePrefix + "ID'")
                .select(InventoryItemUnit.Properties.ID, "'" + tablePrefix + "unit_id'")
                .select(InventoryItem.Properties.LABEL, "'" + tablePrefix + "inventory_item_name'")
                .select(InventoryItem.Properties.ID, "'" + tablePrefix + "fk_inventory_item'")
                .select(InventoryItem.Properties.CATEGORY, "'" + tablePrefix + "fk_inventory_category'")
                .select(SalesComponent.Properties.LOYALTY_REDEEMED, "'" + tablePrefix + "loyalty_redeemed'")
                .select(InventoryItemUnit.Properties.SIZE, "'" + tablePrefix + "fk_inventory_size'")
                .select(InventoryItemUnit.Properties.PORTION, "'" + tablePrefix + "fk_inventory_portion'")
                .select(SalesItemQuantity.Properties.SHIFT, "'" + tablePrefix + "fk_finance_shift'")
                .select(InventoryGroup.Properties.LABEL, "'" + tablePrefix + "inventory_group_name'")
                .select(InventoryItemSize.Properties.LABEL, "'" + tablePrefix + "inventory_size_name'")
                .select(InventoryItemPortion.Properties.LABEL, "'" + tablePrefix + "inventory_portion_name'")
                .sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "'" + tablePrefix + "total_price'")
                .sumMultiplication(SalesComponent.Properties.UNIT_TAX_AMOUNT, SalesItemQuantity.Properties.QUANTITY, "'" + tablePrefix + "total_tax'")
                .sumMultiplication(SalesItemQuantity.Properties.QUANTITY, SalesComponent.Properties.PORTION, "'" + tablePrefix + "quantity_sold'")
                .sumMultiplication(SalesComponent.Properties.ACCOUNT_DISCOUNT_TOTAL, SalesItemQuantity.Properties.QUANTITY, "'" + tablePrefix + "account_discount_total'")
                .sumMultiplication(SalesComponent.Properties.ACCOUNT_SURCHARGE_TOTAL, SalesItemQuantity.Properties.QUANTITY, "'" + tablePrefix + "account_surcharge_total'")
                .sumMultiplication(SalesComponent.Properties.ITEM_DISCOUNT_TOTAL, SalesItemQuantity.Properties.QUANTITY, "'" + tablePrefix + "item_discount_total'")
                .sumMultiplication(SalesComponent.Properties.ITEM_SURCHARGE_TOTAL, SalesItemQuantity.Properties.QUANTITY, "'" + tablePrefix + "item_surcharge_total'")
                .sumMultiplication(SalesComponent.Properties.INGREDIENT_COST_EX_TAX, SalesItemQuantity.Properties.QUANTITY, "'" + tablePrefix + "total_cogs'")
                .selectFunc(" NULL as '" + tablePrefix + "fk_finance_trading_day'")
                .selectFunc(" NULL as '" + tablePrefix + "report_date'")
                .selectFunc(" 0 as '" + tablePrefix + "mod_count'")
                .linkUsing(InventoryItem.Properties.MENU_GROUP)
                .linkUsing(InventoryItemUnit.Properties.ITEM)
                .linkUsing(SalesComponent.Properties.UNIT)
                .linkUsing(SalesComponent.Properties.SALES_ITEM)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(InventoryItem.Properties.MENU_GROUP)
                .linkUsing(InventoryItemUnit.Properties.SIZE)
                .linkUsing(InventoryItemUnit.Properties.PORTION)
                .groupBy(InventoryItemUnit.Properties.ID)
                .groupBy(SalesComponent.Properties.LOYALTY_REDEEMED)
                .orderBy(InventoryGroup.Properties.SEQUENCE)
                .orderBy(InventoryGroup.Properties.LABEL)
                .orderBy(InventoryItem.Properties.LABEL)
                .orderBy(InventoryItemUnit.Properties.SIZE)
                .orderBy(InventoryItemUnit.Properties.PORTION)
                .orderBy(SalesComponent.Properties.SAVED_UNIT_PRICE);


        // Returns the query with its joins, grouping and ordering; filters add their restrictions
        // later, when the searcher runs.
        return oQuery;
    }


    @Override
    public final ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
        // Registering inside the getter means that reading the filter is what activates it.
        addSearchFilter(tradingDaySearch);
        return tradingDaySearch;
    }

    @Override
    @FilterConfig(name = "Date Range", dateType = SQLDateType.DATE, dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
    public final IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
        // Registers the adapter but returns the inner range filter; callers set dates on the inner
        // filter and the registered adapter applies them.
        addSearchFilter(tradingDayDateRangeSearchAdapter);
        return dateRangeFilter;
    }

    @Override
    public final IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        // Unlike getTradingDayDateRangeFilter, this returns the adapter itself.
        addSearchFilter(tradingDayDateRangeSearchAdapter);
        return tradingDayDateRangeSearchAdapter;
    }

    @Override
    @FilterConfig(name = "Section", dataType = InventoryGroup.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = true, sequence = 4)
    public final MultiOptionSearchFilter getMenuSectionFilter() {
        // The pattern here holds for the getters below: register the filter, then return it so the
        // caller can set its options.
        addSearchFilter(menuSectionSearch);
        return menuSectionSearch;
    }

    @Override
    @FilterConfig(name = "Terminal", dataType = Terminal.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 11)
    public final MultiOptionSearchFilter getTerminalFilter() {
        addSearchFilter(terminalSearch);
        return terminalSearch;
    }

    @FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 6)
    public final MultiOptionSearchFilter getSalesLocationFilter() {
        addSearchFilter(salesLocationSearch);
        return salesLocationSearch;
    }

    @FilterConfig(name = "Name Like", dataType = java.lang.String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 3)
    public final ISingleValueSearchFilter getItemNameFilter() {
        addSearchFilter(itemNameSearch);
        return itemNameSearch;
    }

    @FilterConfig(name = "Sold By", dataType = User.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 7)
    public final MultiOptionSearchFilter getUserFilter() {
        addSearchFilter(userSearch);
        return userSearch;
    }

    @FilterConfig(name = "Account Type", dataType = AccountType.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 10)
    public final MultiOptionSearchFilter getAccountTypeFilter() {
        addSearchFilter(accountType);
        return accountType;
    }

    @FilterConfig(name = "Category", dataType = InventoryCategory.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 12)
    public final MultiOptionJoinSearchFilter<InventoryCategory> getCategoryFilter() {
        addSearchFilter(categoryFilter);
        return categoryFilter;
    }

    @Override
    @FilterConfig(name = "Shift", dataType = ConfigShift.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 5)
    public final MultiOptionJoinSearchFilter<ConfigShift> getShiftFilter() {
        // Matches the shift's configured shift rather than the individual shift record, joined
        // through SalesItemQuantity.SHIFT.
        addSearchFilter(shiftFilter);
        return shiftFilter;
    }

    public final MultiOptionJoinSearchFilter<String> getShiftFilterLabel() {
        // Same join path as shiftFilter, extended to the configured shift's label so shifts can be
        // chosen by name.
        addSearchFilter(shiftFilterLabel);
        return shiftFilterLabel;
    }

    @Override
    public String getDisplayableDate() {
        // Delegates to the shared helper, passing this searcher so the helper can read its date
        // filters.
        return TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(this);
    }

    @FilterConfig(name = "Time", dataType = java.util.Date.class, dateType = SQLDateType.TIME, plural = FilterConfig.Plural.Ranged, nullAllowed = true, priority = true, sequence = 2)
    public final TimeSearchFilter getSalesTimeRangeFilter() {
        // Restricts on the creation time of each sales item quantity, independent of the
        // trading-day date range.
        addSearchFilter(timeRangeSearch);
        return timeRangeSearch;
    }

    @FilterConfig(name = "Category Like", dataType = java.lang.String.class, plural = FilterConfig.Plural.Single, nullAllowed = true)
    public final ISingleValueSearchFilter<String> getCategoryNameFilter() {
        addSearchFilter(categoryNameFilter);
        return categoryNameFilter;
    }

    @Override
    public PeriodReportAdapter getPeriod() {
        // This searcher reports no period; callers receive null.
        return null;
    }

    @FilterConfig(name = "Customer Category", dataType = CustomerCategory.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 9)
    public MultiOptionSearchFilter getCustomerCategoryFilter() {
        // The join through the line item's customer is built and registered only once; later calls
        // return the same inner filter without registering again.
        if (customerCategoryJoinFilter == null) {
            customerCategoryJoinFilter = new ObjectJoinSearchFilter<>(customerCategorySearch, SalesLineItem.Properties.CUSTOMER);
            addSearchFilter(customerCategoryJoinFilter);
        }
        // Returns the inner filter, not the join, so options set on it are applied by the
        // registered join.
        return customerCategorySearch;
    }

    @FilterConfig(name = "Customer Group", dataType = CustomerGroup.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 8)
    public final MultiOptionSearchFilter getCustomerGroupFilter() {
        // Creates and registers the customer join once, then also registers the inner filter
        // directly on every call.
        if (customerGroupJoinFilter == null) {
            customerGroupJoinFilter = new ObjectJoinSearchFilter<>(customerGroupSearch, SalesLineItem.Properties.CUSTOMER);
            addSearchFilter(customerGroupJoinFilter);
        }
        addSearchFilter(customerGroupSearch);
        return customerGroupSearch;
    }

    public boolean isGroupItemsByPrice() {
        return groupItemsByPrice;
    }

    public void setGroupItemsByPrice(boolean value) {
        groupItemsByPrice = value;
    }


    @FilterConfig(name = "Price Level", dataType = PriceLevel.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 14)
    public final MultiOptionSearchFilter getPriceLevelFilter() {
        // Builds the join through the component's price level on first call; the inner filter is
        // what gets registered and returned.
        if(priceLevelFilter == null) {
            priceLevelFilter = new ObjectJoinSearchFilter<>(priceLevelSearch, SalesComponent.Properties.PRICE_LEVEL);
            addSearchFilter(priceLevelSearch);
        }
        addSearchFilter(priceLevelSearch);
        return priceLevelSearch;
    }

    @FilterConfig(name = "Item Size", dataType = InventoryItemSize.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 13)
    public final MultiOptionSearchFilter getSizeFilter() {
        // Builds the size join once, then registers both the join and the inner filter.
        if (sizeJoinFilter == null) {
            sizeJoinFilter = new ObjectJoinSearchFilter<>(sizeSearch, InventoryItemUnit.Properties.SIZE);
            addSearchFilter(sizeJoinFilter);
        }
        addSearchFilter(sizeSearch);
        return sizeSearch;
    }

    public boolean hasAnySearchValues() {
        // The join filters are checked only when they have been created, so before their getters
        // run they count as having no value; any single set value makes the result true.
        return (sizeFilter.hasSearchValue()) || (priceLevelFilter != null && priceLevelFilter.hasSearchValue()) || timeRangeSearch.hasSearchValue() || menuSectionSearch.hasSearchValue() || terminalSearch.hasSearchValue() || itemNameSearch.hasSearchValue() || userSearch.hasSearchValue() || accountType.hasSearchValue() || categoryFilter.hasSearchValue() || shiftFilter.hasSearchValue() || categoryNameFilter.hasSearchValue() || salesLocationSearch.hasSearchValue() || (customerCategoryJoinFilter != null && customerCategoryJoinFilter.hasSearchValue()) || (customerGroupJoinFilter != null && customerGroupJoinFilter.hasSearchValue());
    }

}
