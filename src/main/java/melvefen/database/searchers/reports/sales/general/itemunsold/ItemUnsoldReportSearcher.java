/*
 * Builds the SQL for a report of active inventory item units, each with how much of it sold, its
 * price and its gross profit, so that units with little or no sales can be seen. Filter objects
 * are held as fields, and each getter registers its filter with the inherited searcher before
 * handing it to the caller, who then sets values. getObjectQuery calls createBaseQuery, which
 * reads the filter values at that moment and builds a new query: a select over items and units,
 * joined to a grouped sales subquery from constructSalesQuery, whose date clause comes from
 * constructTradingDayRangeString. Filter values and the groupItemsByPrice flag must therefore be
 * set before getObjectQuery is called.
 */
package melvefen.database.searchers.reports.sales.general.itemunsold;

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

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.config.CustomerGroup;
import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.itemunsold.ItemUnsoldReport;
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
 * Each filter getter below carries a FilterConfig annotation giving the filter's display name,
 * value type, single, multiple or ranged form, whether null is allowed, whether it is a priority
 * filter, and its sequence in the list of filters.
 */
public class ItemUnsoldReportSearcher extends PropertySearcher<ItemUnsoldReport> implements TradingDayFilteredReportSearcher<ItemUnsoldReport>, ItemSearcher<ItemUnsoldReport>, DateSearcher<ItemUnsoldReport> {

    /**
     * The field is static, so a query passed to the second constructor is shared by every
     * instance. Once set, createBaseQuery returns a copy of it and skips all the filter-driven SQL
     * building.
     */
    private static ObjectQuery baseQuery;
    /**
     * The category-name filter is registered here at construction. It is the only filter
     * registered before any getter is called.
     */
    public ItemUnsoldReportSearcher() {
        super(ItemUnsoldReport.class);
        addSearchFilter(categoryNameFilter);
    }
    /**
     * Chains to this() so that the category-name filter is still registered, then stores the given
     * query in the shared static field.
     */
    public ItemUnsoldReportSearcher(ObjectQuery baseQuery) {
        this();
        ItemUnsoldReportSearcher.baseQuery = baseQuery;
    }

    @Override
    protected final ObjectQuery getBaseQuery() {
        // Every column alias is prefixed with "report_item_unsold.", and the ID column is the
        // constant 0, so all rows carry the same ID.
        ObjectQuery oQuery = createBaseQuery("report_item_unsold.", "0");
        return oQuery;
    }

    /**
     * Reaches the trading day through the sales item's account: SalesItem.ACCOUNT, then
     * Account.TRADING_DAY.
     */
    private final ObjectJoinSearchFilter<TradingDay> tradingDaySearch = new ObjectJoinSearchFilter<TradingDay>(new PropertiedObject.Property[]{SalesItem.Properties.ACCOUNT}, new ObjectSearchFilter(Account.Properties.TRADING_DAY));

    @Override
    public final ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
        // Registration happens when the filter is requested, not at construction.
        addSearchFilter(tradingDaySearch);
        return tradingDaySearch;
    }

    /**
     * Plain date range over the account's trading day. constructTradingDayRangeString also reads
     * its start and end directly to restrict the sales subquery.
     */
    private final IRangedQuerySearchFilter<Date> dateRangeFilter = TradingDayFilteredReportSearcher.Factory.createDateRangeFilter(SalesItem.Properties.ACCOUNT, Account.Properties.TRADING_DAY);
    /**
     * Wraps dateRangeFilter, so values set on the plain filter are what the adapter works from.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeSearchAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);

    @Override
    @FilterConfig(
            name = "Date Range", dateType = SQLDateType.DATE, dataType = Date.class,
            plural = FilterConfig.Plural.Ranged,
            nullAllowed = false,
            priority = true,
            sequence = 1
    )
    public final IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
        // Registers the adapter but returns the plain filter. The caller sets dates on
        // dateRangeFilter, which the registered adapter wraps.
        addSearchFilter(tradingDayDateRangeSearchAdapter);
        return dateRangeFilter;
    }

    @Override
    public final IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        addSearchFilter(tradingDayDateRangeSearchAdapter);
        return tradingDayDateRangeSearchAdapter;
    }

    /**
     * Time-of-day range on the sales item quantity creation time. It is exposed by
     * getSalesTimeRangeFilter and checked in hasAnySearchValues.
     */
    private final TimeSearchFilter timeRangeSearch = new TimeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME);

    private final MultiOptionSearchFilter menuSectionSearch = new MultiOptionSearchFilter<InventoryGroup>(InventoryItem.Properties.MENU_GROUP);
    private final MultiOptionSearchFilter terminalSearch = new MultiOptionSearchFilter<Terminal>(SalesItemQuantity.Properties.TERMINAL);
    private final MultiOptionSearchFilter<SalesLocation> salesLocationSearch = new MultiOptionSearchFilter<SalesLocation>(
            SalesItemQuantity.Properties.SALES_LOCATION);
    private final TextSearchFilter itemNameSearch = new TextSearchFilter(InventoryItem.Properties.LABEL);
    /**
     * Both quantity filters point at QUANTITY_SOLD. They differ only in how constructSalesQuery
     * uses them: this one is the upper bound of the HAVING BETWEEN, and quantityMinimumSearch is
     * the lower bound and also picks the join type.
     */
    private final TextSearchFilter quantityMaximumSearch = new TextSearchFilter(ItemUnsoldReport.Properties.QUANTITY_SOLD);
    private final TextSearchFilter quantityMinimumSearch = new TextSearchFilter(ItemUnsoldReport.Properties.QUANTITY_SOLD);

    private final MultiOptionSearchFilter customerCategorySearch = new MultiOptionSearchFilter<CustomerCategory>(Customer.Properties.CATEGORY);
    private final MultiOptionSearchFilter userSearch = new MultiOptionSearchFilter<User>(SalesItemQuantity.Properties.USER);
    private final MultiOptionSearchFilter sizeSearch = new MultiOptionSearchFilter<InventoryItemSize>(InventoryItemUnit.Properties.SIZE);
    private final MultiOptionSearchFilter accountType = new MultiOptionSearchFilter<AccountType>(Account.Properties.ACCOUNT_TYPE);
    private final MultiOptionSearchFilter customerGroupSearch = new MultiOptionSearchFilter<CustomerGroup>(Customer.Properties.CUSTOMER_GROUP);
    private final MultiOptionJoinSearchFilter<InventoryCategory> categoryFilter = new MultiOptionJoinSearchFilter<InventoryCategory>(
            InventoryItem.Properties.CATEGORY, InventoryCategory.Properties.ID);
    /**
     * Joins through the item's category and matches the category label by prefix rather than by
     * equality, through the overridden restriction below.
     */
    private final ISingleValueSearchFilter<String> categoryNameFilter = new ObjectJoinSearchFilter<>(
            new ObjectSearchFilter(InventoryCategory.Properties.LABEL) {
                @Override
                public ObjectQuery addQueryRestriction(ObjectQuery query) {

                    // With no value set, the query passes through untouched, so an empty filter
                    // adds no restriction.
                    if (!hasSearchValue()) {
                        return query;
                    }
                    String searchValue = (String) getSearchValue();
                    // Prefix match: a value of "Bev" keeps labels such as "Beverages" and drops
                    // "Hot Beverages".
                    return query.startsWith(getProperty(), searchValue);

                }
            }, InventoryItem.Properties.CATEGORY);
    /**
     * Filters sales by configured shift, reached through the sales item quantity's shift.
     * createBaseQuery also reads its selected options directly to build a finance_shift join.
     */
    private final MultiOptionJoinSearchFilter shiftFilter = new MultiOptionJoinSearchFilter<ConfigShift>(
            SalesItemQuantity.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT);

    /**
     * Same shift path, extended one step further to the configured shift's label.
     */
    private final MultiOptionJoinSearchFilter<String> shiftFilterLabel = new MultiOptionJoinSearchFilter<String>(
            SalesItemQuantity.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.LABEL);

    /**
     * Created on the first call to getPriceLevelFilter and null before that, which is why
     * hasAnySearchValues checks it for null.
     */
    private ObjectJoinSearchFilter priceLevelFilter = null;

    private final MultiOptionSearchFilter priceLevelSearch = new MultiOptionSearchFilter<InventoryGroup>(InventoryItem.Properties.MENU_GROUP);
    private final ISingleValueSearchFilter<InventoryItemSize> sizeFilter = new ObjectSearchFilter<InventoryItemSize>(InventoryItemUnit.Properties.SIZE);

    /**
     * Built on the first call to getCustomerCategoryFilter or getCustomerGroupFilter. The
     * customer-group one stays null until then, so both are null-checked in hasAnySearchValues.
     */
    private ObjectJoinSearchFilter customerCategoryJoinFilter = null;
    private ObjectJoinSearchFilter customerGroupJoinFilter = null;

    /**
     * Built on the first call to getSizeFilter.
     */
    private ObjectJoinSearchFilter sizeJoinFilter = null;
    /**
     * When true, createBaseQuery averages the price column and also groups by sales component unit
     * price. The query is rebuilt on every call, so the flag takes effect on the next
     * getObjectQuery.
     */
    private boolean groupItemsByPrice = false;
    private boolean showNeverSoldItems = true;

    @Override
    @FilterConfig(
            name = "Section", dataType = InventoryGroup.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = true, sequence = 4)
    public final MultiOptionSearchFilter getMenuSectionFilter() {
        addSearchFilter(menuSectionSearch);
        return menuSectionSearch;
    }

    @Override
    @FilterConfig(
            name = "Terminal", dataType = Terminal.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 11)
    public final MultiOptionSearchFilter getTerminalFilter() {
        addSearchFilter(terminalSearch);
        return terminalSearch;
    }

    @FilterConfig(
            name = "Sales Location", dataType = SalesLocation.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 6)
    public final MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        addSearchFilter(salesLocationSearch);
        return salesLocationSearch;
    }

    @FilterConfig(
            name = "Name Like", dataType = String.class,
            plural = FilterConfig.Plural.Single, nullAllowed = true,
            priority = true, sequence = 3)
    public final ISingleValueSearchFilter getItemNameFilter() {
        addSearchFilter(itemNameSearch);
        return itemNameSearch;
    }

    @FilterConfig(
            name = "Sold By", dataType = User.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 7)
    public final MultiOptionSearchFilter getUserFilter() {
        addSearchFilter(userSearch);
        return userSearch;
    }

    @FilterConfig(
            name = "Account Type", dataType = AccountType.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 10)
    public final MultiOptionSearchFilter getAccountTypeFilter() {
        addSearchFilter(accountType);
        return accountType;
    }

    @FilterConfig(
            name = "Category", dataType = InventoryCategory.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 12)
    public final MultiOptionJoinSearchFilter<InventoryCategory> getCategoryFilter() {
        addSearchFilter(categoryFilter);
        return categoryFilter;
    }

    @Override
    @FilterConfig(
            name = "Shift", dataType = ConfigShift.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 5)
    public final MultiOptionJoinSearchFilter<ConfigShift> getShiftFilter() {
        addSearchFilter(shiftFilter);
        return shiftFilter;
    }

    /**
     * Same lazy registration pattern as the other getters. This one has no FilterConfig
     * annotation.
     */
    public final MultiOptionJoinSearchFilter<String> getShiftFilterLabel() {
        addSearchFilter(shiftFilterLabel);
        return shiftFilterLabel;
    }

    @Override
    public String getDisplayableDate() {
        // Delegates to the shared helper, which formats the date text from this searcher's
        // filters.
        return TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(this);
    }

    @FilterConfig(
            name = "Time", dataType = Date.class, dateType = SQLDateType.TIME,
            plural = FilterConfig.Plural.Ranged, nullAllowed = true,
            priority = true, sequence = 2)
    public final TimeSearchFilter getSalesTimeRangeFilter() {
        // Registers the time filter and returns the same instance on every call.
        addSearchFilter(timeRangeSearch);
        return timeRangeSearch;
    }

    @FilterConfig(
            name = "Category Like", dataType = String.class,
            plural = FilterConfig.Plural.Single, nullAllowed = true)
    public final ISingleValueSearchFilter<String> getCategoryNameFilter() {
        addSearchFilter(categoryNameFilter);
        return categoryNameFilter;
    }

    @Override
    public PeriodReportAdapter getPeriod() {
        // No period adapter is supplied for this report; callers receive null.
        return null;
    }

    @FilterConfig(
            name = "Customer Category", dataType = CustomerCategory.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 9)
    public MultiOptionSearchFilter getCustomerCategoryFilter() {
        // The join wrapper is built and registered only once. It wraps customerCategorySearch, so
        // options the caller selects on the returned inner filter are what the join applies
        // through SalesLineItem.CUSTOMER.
        if (customerCategoryJoinFilter == null) {
            customerCategoryJoinFilter = new ObjectJoinSearchFilter<CustomerCategory>(
                    customerCategorySearch, SalesLineItem.Properties.CUSTOMER);
            addSearchFilter(customerCategoryJoinFilter);
        }
        return customerCategorySearch;
    }

    @FilterConfig(
            name = "Customer Group", dataType = CustomerGroup.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 8)
    public final MultiOptionSearchFilter getCustomerGroupFilter() {
        // Built once, in the same way as the customer-category join.
        if (customerGroupJoinFilter == null) {
            customerGroupJoinFilter = new ObjectJoinSearchFilter<CustomerGroup>(
                    customerGroupSearch, SalesLineItem.Properties.CUSTOMER);
            addSearchFilter(customerGroupJoinFilter);
        }
        // Unlike getCustomerCategoryFilter, this also registers the inner search itself on every
        // call.
        addSearchFilter(customerGroupSearch);
        return customerGroupSearch;
    }

    public boolean isGroupItemsByPrice() {
        return groupItemsByPrice;
    }

    public void setGroupItemsByPrice(boolean value) {
        groupItemsByPrice = value;
    }

    @FilterConfig(
            name = "Price Level", dataType = PriceLevel.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 14)
    public final MultiOptionSearchFilter getPriceLevelFilter() {
        // priceLevelFilter is built once. The search it wraps is the one registered and returned,
        // and createBaseQuery reads its selected options as inventory_price_level ids.
        if (priceLevelFilter == null) {
            priceLevelFilter = new ObjectJoinSearchFilter<InventoryGroup>(
                    priceLevelSearch, SalesComponent.Properties.PRICE_LEVEL);
            addSearchFilter(priceLevelSearch);
        }
        addSearchFilter(priceLevelSearch);
        return priceLevelSearch;
    }

    @FilterConfig(
            name = "Item Size", dataType = InventoryItemSize.class,
            plural = FilterConfig.Plural.Multiple, nullAllowed = true,
            priority = false, sequence = 13)
    public final MultiOptionSearchFilter getSizeFilter() {
        // Builds and registers the size join once; the inner sizeSearch is registered on every
        // call.
        if (sizeJoinFilter == null) {
            sizeJoinFilter = new ObjectJoinSearchFilter<InventoryItemSize>(
                    sizeSearch, InventoryItemUnit.Properties.SIZE);
            addSearchFilter(sizeJoinFilter);
        }
        addSearchFilter(sizeSearch);
        return sizeSearch;
    }

    public boolean hasAnySearchValues() {
        // && binds tighter than ||, so each lazily built join filter is tested only when non-null.
        // Evaluation stops at the first filter found with a value.
        return sizeFilter.hasSearchValue()
                || priceLevelFilter != null && priceLevelFilter.hasSearchValue()
                || timeRangeSearch.hasSearchValue()
                || menuSectionSearch.hasSearchValue()
                || terminalSearch.hasSearchValue()
                || itemNameSearch.hasSearchValue()
                || userSearch.hasSearchValue()
                || accountType.hasSearchValue()
                || categoryFilter.hasSearchValue()
                || shiftFilter.hasSearchValue()
                || categoryNameFilter.hasSearchValue()
                || salesLocationSearch.hasSearchValue()
                || customerCategoryJoinFilter != null &&customerCategoryJoinFilter.hasSearchValue()
                || customerGroupJoinFilter !=null &&customerGroupJoinFilter.hasSearchValue()
                || quantityMaximumSearch.hasSearchValue()
                || quantityMinimumSearch.hasSearchValue();
    }


    @Override
    public ObjectQuery getObjectQuery() {
        // Rebuilt on each call from the current filter values, or copied from the shared static
        // base query when one was set.
        ObjectQuery query = getBaseQuery();
        if (MelveFen.LOG.isDebugEnabled()) {
            // Logs a copy so that the query returned to the caller is not the object that was
            // rendered.
            MelveFen.LOG.debug(getClass().getSimpleName() + " query: " + query.copy());
        }
        return query;
    }

    private ObjectQuery createBaseQuery(String tablePrefix, String defaultId) {

        // A shared base query replaces all of the SQL building below; no filter value is applied
        // to it.
        if (baseQuery != null) {
            return baseQuery.copy();
        }

        // Selects item, unit, group, size and portion columns under prefixed aliases.
        // quantity_sold comes from the sales subquery, and IFNULL turns units with no matching
        // sales row into 0. The price link and tax code are inner joins, so a unit lacking either
        // row is dropped. The stock joins are left joins, so a unit with no stock link keeps a
        // cost of 0 in the SUM. Only ACTIVE stock items contribute to that cost.
        ObjectQuery query = Query.select(InventoryItem.class)
                .selectFunc("inventory_item.FK_inventory_group as '" + tablePrefix + "fk_inventory_group'")
                .selectFunc(defaultId + " AS '" + tablePrefix + "ID'")
                .selectFunc("inventory_item_unit.ID as '" + tablePrefix + "unit_id'")
                .selectFunc("inventory_item.Name as '" + tablePrefix + "inventory_item_name'")
                .selectFunc("inventory_item.ID as '" + tablePrefix + "fk_inventory_item'")
                .selectFunc("inventory_item.FK_inventory_category as '" + tablePrefix + "fk_inventory_category'")
                .selectFunc("inventory_item_unit.FK_inventory_size as '" + tablePrefix + "fk_inventory_size'")
                .selectFunc("inventory_item_unit.FK_inventory_portion as '" + tablePrefix + "fk_inventory_portion'")
                .selectFunc("inventory_group.Name as '" + tablePrefix + "inventory_group_name'")
                .selectFunc("inventory_size.Name as '" + tablePrefix + "inventory_size_name'")
                .selectFunc("inventory_portion.name as '" + tablePrefix + "inventory_portion_name'")
                .selectFunc("IFNULL(sales_data.quantity_sold,0)  as '" + tablePrefix + "quantity_sold'");
        // Grouping by price can put several price rows into one group, so the price is averaged.
        // Otherwise the unit's price row is used directly.
        if (groupItemsByPrice) {
            query.selectFunc(
                    " AVG(IFNULL(inventory_unit_price_level_link.Price,0) )  as '" + tablePrefix + "item_price'");
        } else {
            query.selectFunc(" IFNULL(inventory_unit_price_level_link.Price,0)  as '" + tablePrefix + "item_price'");
        }
        // gp_value is the price less its tax part, price × rate / (1 + rate), less the cost:
        // custom_stock_cost if set, else the summed stock cost per unit. For example, price 11,
        // rate 0.1 and cost 4 give 11 − 1 − 4 = 6. gp_percent divides that by the ex-tax price,
        // giving 6 / 10 = 0.6. Trading day and report date are always NULL, and mod_count is 0.
        query.selectFunc(
                " inventory_unit_price_level_link.Price - inventory_unit_price_level_link.Price * system_tax_code.rate / ( 1 + system_tax_code.rate)  - IF (custom_stock_cost IS NULL, SUM(IF (stock_inventory_item_unit.ID IS NULL, 0, stock_inventory_item_unit.Quantity * stock_item.CurrentCost * if(stock_item.tax_included, 1/1.1,1) / stock_item.Quantity)), custom_stock_cost)  as '" + tablePrefix + "gp_value'")
                .selectFunc(
                        " (inventory_unit_price_level_link.Price - inventory_unit_price_level_link.Price * system_tax_code.rate / ( 1 + system_tax_code.rate) -IF (custom_stock_cost IS NULL, SUM(IF (stock_inventory_item_unit.ID IS NULL, 0, stock_inventory_item_unit.Quantity * stock_item.CurrentCost * if(stock_item.tax_included, 1/1.1,1) / stock_item.Quantity)), custom_stock_cost)) / (inventory_unit_price_level_link.Price - inventory_unit_price_level_link.Price * system_tax_code.rate / ( 1 + system_tax_code.rate) )    as '"
                        + tablePrefix + "gp_percent'")
                .selectFunc(" NULL as '" + tablePrefix + "fk_finance_trading_day'")
                .selectFunc(" NULL as '" + tablePrefix + "report_date'")
                .selectFunc(" 0 as '"+ tablePrefix + "mod_count' ")
                .joinFunction("JOIN inventory_item_unit ON inventory_item_unit.FK_inventory_item = inventory_item.ID")
                .joinFunction("JOIN inventory_group ON inventory_item.FK_inventory_group = inventory_group.ID")
                .joinFunction("JOIN inventory_size ON inventory_item_unit.FK_inventory_size = inventory_size.ID ")
                .joinFunction("JOIN inventory_portion ON inventory_item_unit.FK_inventory_portion = inventory_portion.ID")
                .joinFunction(
                        "JOIN inventory_unit_price_level_link ON inventory_item_unit.ID = inventory_unit_price_level_link.FK_inventory_item_unit "
                                + " JOIN inventory_price_level ON inventory_unit_price_level_link.FK_inventory_price_level = inventory_price_level.ID "
                                + " INNER JOIN inventory_item_unit_tax ON inventory_item_unit_tax.fk_inventory_item_unit = inventory_item_unit.ID "
                                + " INNER JOIN system_tax_code ON inventory_item_unit_tax.FK_system_tax_code = system_tax_code.ID "
                                + " LEFT JOIN stock_inventory_item_unit ON stock_inventory_item_unit.FK_inventory_item_unit = inventory_item_unit.ID "
                                + " LEFT JOIN stock_item ON stock_inventory_item_unit.FK_stock_item = stock_item.ID AND stock_item.system_state = 'ACTIVE' ")
                .joinFunction(constructSalesQuery());

        // Rejoins the sales rows by the ids carried out of the sales_data subquery, so that the
        // shift and location filters below can join from sales_item_quantity.
        query.joinFunction("LEFT JOIN sales_item_quantity on sales_item_quantity.id=sales_data.fk_sales_item_quantity");
        query.joinFunction("LEFT JOIN sales_component on sales_component.id=sales_data.fk_sales_component");

        // The finance_shift join is added only when shifts are selected. The restriction compares
        // the shift's config-shift id with the selected options.
        if (shiftFilter.hasSearchValue()) {
            query.joinFunction("LEFT JOIN finance_shift on sales_item_quantity.fk_finance_shift=finance_shift.id")
                    .whereIn("finance_shift.FK_config_shift", shiftFilter.getSelectedOptions());
        }

        // The location join is added only when sales locations are selected; rows are restricted
        // to the chosen location ids.
        if (salesLocationSearch.hasSearchValue()) {
            query = query.joinFunction(
                    "LEFT JOIN config_terminal_location on sales_item_quantity.fk_config_terminal_location=config_terminal_location.id")
                    .whereIn("config_terminal_location.id", salesLocationSearch.getSelectedOptions());
        }

        // Only items in the ACTIVE state are listed, whatever other filters are set.
        query.whereFunction("inventory_item.system_state='ACTIVE'");

        if (itemNameSearch.hasSearchValue()) {
            // Escape backslashes and quotes so the search text stays inside the SQL literal
            String itemName = itemNameSearch.getSearchValue().toString().replace("\\", "\\\\").replace("'", "''");
            // The pattern has wildcards on both sides, so the text may appear anywhere in the
            // name: "ale" matches "Pale Ale".
            query.whereFunction("inventory_item.Name LIKE '%" + itemName + "%'");
        }

        if (menuSectionSearch.hasSearchValue()) {
            // Restricts items to the selected menu groups.
            query.whereIn("inventory_item.fk_inventory_group", menuSectionSearch.getSelectedOptions());
        }

        if (categoryFilter.hasSearchValue()) {
            query.whereIn("inventory_item.FK_inventory_category", categoryFilter.getSelectedOptions());
        }

        if (sizeFilter.hasSearchValue()) {
            // Compares the size column with the filter value's string form.
            query.whereFunction("inventory_item_unit.FK_inventory_size=" + sizeFilter.getSearchValue());
        }

        if (priceLevelSearch.hasSearchValue()) {
            query.whereIn("inventory_price_level.id ", priceLevelSearch.getSelectedOptions());
        }

        if (this.accountType.hasSearchValue()) {
            // The account type, user and terminal restrictions test columns of the sales subquery
            // rather than the item tables.
            query.whereIn("sales_data.account_type", this.accountType.getSelectedOptions());
        }

        if (userSearch.hasSearchValue()) {
            query.whereIn("sales_data.fk_config_user", userSearch.getSelectedOptions());
        }

        if (terminalSearch.hasSearchValue()) {
            query.whereIn("sales_data.fk_config_terminal", terminalSearch.getSelectedOptions());
        }

        // One row per item unit and its item. This grouping lets the SUM in the gp columns add up
        // every stock link of a unit.
        query.groupBy("inventory_item_unit.ID, inventory_item.ID");

        if (groupItemsByPrice) {
            // The sales component unit price is added to the grouping, so a unit sold at several
            // prices can yield several rows.
            query.groupBy("sales_component.unit_price, sales_component.unit_price");
        }

        // Rows are ordered by menu group sequence and name, then item name, size and portion, so a
        // section's items appear together.
        query.orderBy("inventory_group.sequence, inventory_group.Name, inventory_item.Name, inventory_item_unit.FK_inventory_size, inventory_item_unit.FK_inventory_portion", false);

        return query;
    }

    /**
     * Formats the plain range filter's start and end as yyyy-MM-dd, dropping the time of day. The
     * BETWEEN is inclusive, so both end days count.
     */
    private String constructTradingDayRangeString() {
        Date start = dateRangeFilter.getStart();
        Date end = dateRangeFilter.getEnd();
        // A clause is produced only when both ends are set.
        if (start != null && end != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String startDate = dateFormat.format(start);
            String endDate = dateFormat.format(end);
            return " where (finance_trading_day.day  BETWEEN '" + startDate + "' AND '" + endDate + "')";
        }
        return null;
    }

    /**
     * Simple accessor pair holding whether never-sold items are to be shown.
     */
    public boolean isShowNeverSoldItems() {
        return showNeverSoldItems;
    }

    public void setShowNeverSoldItems(boolean showNeverSoldItems) {
        this.showNeverSoldItems = showNeverSoldItems;
    }

    /**
     * Builds the join onto the per-unit sales totals; an inner join is used when a positive
     * minimum quantity is requested, so items without sales drop out.
     */
    private String constructSalesQuery()
    {
        // Both bounds default to zero when their filter holds no value.
        BigDecimal quantityMaximum = BigDecimal.ZERO;
        BigDecimal quantityMinimum = BigDecimal.ZERO;
        if(quantityMaximumSearch.hasSearchValue())
        {
            // The text is parsed as a BigDecimal, so non-numeric text makes this constructor throw
            // a NumberFormatException.
            quantityMaximum = new BigDecimal(quantityMaximumSearch.getSearchValue().toString());
        }
        if(quantityMinimumSearch.hasSearchValue())
        {
            quantityMinimum = new BigDecimal(quantityMinimumSearch.getSearchValue().toString());
        }
        String salesQuery;
        // A minimum above zero, such as 2, makes this an inner join, so units with no qualifying
        // sales row drop out. A minimum of 0 keeps a left join, and such units show 0 sold through
        // IFNULL.
        if (quantityMinimum.compareTo(BigDecimal.ZERO) > 0) {
            salesQuery = " INNER JOIN ";
        } else {
            salesQuery = " LEFT JOIN ";
        }
        // Sums quantity × portion per item unit over sales in the date range. For example, 3 sold
        // at portion 0.5 plus 1 sold at portion 1 gives 2.5. The user, terminal and account-type
        // columns are not in the GROUP BY.
        salesQuery = salesQuery + "(SELECT "
                + "inventory_item_unit.ID AS unit_id, "
                + "inventory_item.ID AS item_id,"
                + "sales_account.account_type AS account_type,"
                + "sales_item_quantity.fk_config_user AS fk_config_user,"
                + "sales_item_quantity.fk_config_terminal AS fk_config_terminal,"
                + "SUM(IFNULL(sales_item_quantity.quantity * sales_component.portion,0)) AS quantity_sold,"
                + "sales_item_quantity.id as fk_sales_item_quantity,"
                + "sales_component.id as fk_sales_component "
                + "FROM inventory_item_unit "
                + "JOIN inventory_item ON inventory_item_unit.FK_inventory_item = inventory_item.ID "
                + "JOIN sales_component ON sales_component.FK_inventory_item_unit = inventory_item_unit.ID "
                + "JOIN sales_item ON sales_component.FK_sales_item = sales_item.ID "
                + "JOIN sales_item_quantity ON sales_item_quantity.FK_sales_item = sales_item.ID "
                + "JOIN sales_account ON sales_item.FK_sales_account = sales_account.ID "
                + "JOIN finance_trading_day ON sales_account.FK_finance_trading_day = finance_trading_day.ID "
                + constructTradingDayRangeString()
                + " GROUP BY inventory_item_unit.ID, inventory_item.ID ";
                // Keeps only the unit totals inside the inclusive bounds. With minimum 2 and
                // maximum 10, a total of 1.5 is dropped and a total of 5 is kept. The derived
                // table is named sales_data and joined on both unit and item id.
                salesQuery = salesQuery + "Having SUM(IFNULL(sales_item_quantity.quantity * sales_component.portion,0)) between " + quantityMinimum + " and " + quantityMaximum + ")"
                + " AS sales_data "
                + " ON inventory_item_unit.ID = sales_data.unit_id AND inventory_item.ID = sales_data.item_id";
        return salesQuery;
    }

    @FilterConfig(
            name = "Quantity Maximum", dataType = Double.class,
            plural = FilterConfig.Plural.Single,
            nullAllowed = true,
            priority = true,
            sequence = 15)
    public TextSearchFilter getQuantityMaximumSearch() {
        // Neither quantity getter registers its filter. Their values reach the SQL only through
        // constructSalesQuery.
        return quantityMaximumSearch;
    }

    @FilterConfig(
            name = "Quantity Minimum", dataType = Double.class,
            plural = FilterConfig.Plural.Single,
            nullAllowed = true,
            priority = true,
            sequence = 16)
    public TextSearchFilter getQuantityMinimumSearch() {
        // Its value sets the lower bound of the HAVING range and, when above zero, switches the
        // sales join to an inner join.
        return quantityMinimumSearch;
    }

}
