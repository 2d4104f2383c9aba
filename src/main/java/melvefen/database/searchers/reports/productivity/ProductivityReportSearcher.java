/*
 * Defines the search behind the productivity report: a grouped query over closed table accounts
 * that sums sales and patrons per trading day and per user. The filters registered in the
 * constructor narrow it. The user filter's property decides which account column counts as the
 * user, either the opening or the assigned user. getBaseQuery reads that property in three places,
 * and both setUserTypeFilter methods change it. The annotated getters expose the filters with
 * names, data types and sequence numbers.
 */
package melvefen.database.searchers.reports.productivity;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.UserTypeSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Arrays;
import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.productivity.ProductivityReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.User;

public class ProductivityReportSearcher extends PropertySearcher<ProductivityReport> implements TradingDayFilteredReportSearcher<ProductivityReport> {

    // Trading Day and Date Range Search Filters
    private final ObjectSearchFilter<TradingDay> tradingDaySearch = new ObjectSearchFilter<TradingDay>(Account.Properties.TRADING_DAY);
    /**
     * The compiler reads start and end from this raw filter through getTradingDayDateRangeFilter,
     * but the constructor registers the adapter built from it, not this filter itself.
     */
    private final IRangedQuerySearchFilter<Date> tradingDayDateRangeSearch = Factory.createDateRangeFilter(Account.Properties.TRADING_DAY);
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(tradingDayDateRangeSearch);
    //User Filter
    private final MultiOptionSearchFilter userSearchFilter = new MultiOptionSearchFilter<User>(Account.Properties.OPENING_USER);
    //User Group Filter
    private final MultiOptionJoinSearchFilter groupSearchFilter = new MultiOptionJoinSearchFilter<PermissionGroup>(Account.Properties.ASSIGNED_USER, User.Properties.PERMISSION_GROUP);
    //Shift Filter
    private MultiOptionJoinSearchFilter<String> shiftNameSearch = new MultiOptionJoinSearchFilter<String>(Account.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT, ConfigShift.Properties.LABEL);
    //Sales Location Filter
    private final MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(Account.Properties.SALES_LOCATION);
    //User Type Filter
    private String userTypeFlag;
    /**
     * Key of the report property read in the General group; only a value equal to userType_Assign
     * selects assigned users.
     */
    public static final String configUserType = "Base User Performance Off";
    public static final String userType_Open = "User who opened the table";
    public static final String userType_Assign = "User who ordered the first item";
    private ISingleValueSearchFilter<String> userTypeSearchFilter = new UserTypeSearchFilter();

    public ProductivityReportSearcher() {
        super(ProductivityReport.class);
        // Sets the user filter's property first, so the property getBaseQuery branches on comes
        // from configuration.
        setUserTypeFilter();
        addSearchFilter(tradingDayDateRangeAdapter);
        addSearchFilter(shiftNameSearch);
        addSearchFilter(groupSearchFilter);
        addSearchFilter(tradingDaySearch);
        addSearchFilter(userSearchFilter);
        addSearchFilter(salesLocationFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // Raw column expression for the trading day name; it depends on the trading day link added
        // below.
        ObjectQuery query = Query.selectFunc("finance_trading_day.day as trading_day_name");
        // The first of three branches on the same property; select, link and grouping must all use
        // the same user column or rows would not line up.
        if (userSearchFilter.getProperty().equals(Account.Properties.ASSIGNED_USER)) {
            query.select(Account.Properties.ASSIGNED_USER, "user");
        } else {
            query.select(Account.Properties.OPENING_USER, "user");
        }
        // Sums per group, counting only accounts in the Closed state.
        query.sum(Account.Properties.SAVED_TOTAL, "total_sum").sum(Account.Properties.NUM_PATRONS, "total_patrons").linkUsing(Account.Properties.TRADING_DAY, TradingDay.Properties.ID).equals(Account.Properties.ACCOUNT_STATE, "Closed");
        if (userSearchFilter.getProperty().equals(Account.Properties.ASSIGNED_USER)) {
            // Rows without a user are dropped, so every result row has a user for the compiler to
            // key on.
            query.not().isNull(Account.Properties.ASSIGNED_USER);
            query.linkUsing(Account.Properties.ASSIGNED_USER, User.Properties.ID);
        } else {
            query.not().isNull(Account.Properties.OPENING_USER);
            query.linkUsing(Account.Properties.OPENING_USER, User.Properties.ID);
        }
        // Drops zero-patron accounts and keeps only table and online table account types.
        query.not().equals(Account.Properties.NUM_PATRONS, "0").whereIn("account_type", Arrays.asList(AccountType.tableType, AccountType.onlineTableType));
        if (userSearchFilter.getProperty().equals(Account.Properties.ASSIGNED_USER)) {
            // One row per trading day and user pair.
            query.groupBy(Account.Properties.TRADING_DAY).groupBy(Account.Properties.ASSIGNED_USER);
        } else {
            query.groupBy(Account.Properties.TRADING_DAY).groupBy(Account.Properties.OPENING_USER);
        }
        // Database order by day then name; the compiler re-sorts by trading day and user ID
        // anyway.
        query.orderBy(Account.Properties.TRADING_DAY).orderBy(User.Properties.FIRST_NAME).orderBy(User.Properties.LAST_NAME);
        return query;
    }

    @Override
    @FilterConfig(name = "Date Range", defaultValue = "DateRange", dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = false, priority = true, sequence = 1)
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
        return this.tradingDayDateRangeSearch;
    }

    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        return this.tradingDayDateRangeAdapter;
    }

    public ISingleValueSearchFilter<TradingDay> getTradingDayFilter() {
        return tradingDaySearch;
    }

    public void setUserTypeFilter() {
        if (isUserPerformanceBasedOffOpeningUser()) {
            getUserSearchFilter().setProperty(Account.Properties.OPENING_USER);
        } else {
            getUserSearchFilter().setProperty(Account.Properties.ASSIGNED_USER);
        }
    }

    public void setUserTypeFilter(String userType) {
        // An unrecognised string leaves the property unchanged; a null argument throws
        // NullPointerException.
        if (userType.equals(userType_Open)) {
            getUserSearchFilter().setProperty(Account.Properties.OPENING_USER);
        } else if (userType.equals(userType_Assign)) {
            getUserSearchFilter().setProperty(Account.Properties.ASSIGNED_USER);
        }
    }

    public boolean isUserPerformanceBasedOffOpeningUser() {
        // Reads the property fresh on every call and keeps the raw value in userTypeFlag.
        ReportProperty userTypeFlagRP = ReportProperty.find(ReportGroup.General, configUserType);
        userTypeFlag = userTypeFlagRP.getValue();
        // Only userType_Assign, ignoring case, selects assigned users; any other stored value
        // means opening user.
        if (userTypeFlag.equalsIgnoreCase(userType_Assign)) {
            return false;
        }
        return true;
    }

    @FilterConfig(name = "User", dataType = User.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = true, sequence = 2)
    public MultiOptionSearchFilter getUserSearchFilter() {
        return this.userSearchFilter;
    }

    @FilterConfig(name = "User Group", dataType = PermissionGroup.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = true, sequence = 3)
    public MultiOptionSearchFilter getGroupSearchFilter() {
        return this.groupSearchFilter;
    }

    @FilterConfig(name = "Shift", dataType = ConfigShift.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, priority = false, sequence = 4)
    public MultiOptionJoinSearchFilter<String> getShiftSearchFilter() {
        return this.shiftNameSearch;
    }

    @Override
    public String getDisplayableDate() {
        return TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate(this);
    }

    @FilterConfig(name = "User Type", dataType = String.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 5)
    public ISingleValueSearchFilter getUserTypeSearchFilter() {
        // Each call re-applies the configured user type, overwriting any choice made through
        // setUserTypeFilter(String).
        setUserTypeFilter();
        return userTypeSearchFilter;
    }

    @FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, sequence = 10)
    public MultiOptionSearchFilter<SalesLocation> getSalesLocationFilter() {
        return salesLocationFilter;
    }
}
