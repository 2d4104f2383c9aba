/*
 * Lists delivered phone accounts for a driver manifest, one row per account with its delivery,
 * customer, driver and a computed due moment, ordered by driver and then by that moment. The
 * constructor registers the trading-day and driver filters with the inherited searcher. The date
 * adapter is built around the trading-day filter so that a chosen date can select the trading day.
 * getBaseQuery supplies the fixed columns, joins and delivered condition, and the registered
 * filters narrow them.
 */
package melvefen.database.searchers.reports.driver;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Collection;
import java.util.Date;

import melvefen.database.filters.TradingDayByDateFilterAdapter;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.driver.DriverManifestReport;
import melvefen.database.sales.Customer;
import melvefen.database.sales.Delivery;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.users.User;

public class DriverManifestReportSearcher extends PropertySearcher<DriverManifestReport> {

    /**
     * Matches rows on the phone account's trading day, and the date adapter on the next line is
     * built around this same instance, so the two fields must stay paired.
     */
    private ObjectSearchFilter<TradingDay> tradingDayFilter = new ObjectSearchFilter<>(PhoneAccount.Properties.TRADING_DAY);
    private TradingDayByDateFilterAdapter tradingDayDateFilter = new TradingDayByDateFilterAdapter(tradingDayFilter);
    /**
     * Options held here are matched against user ID, so they narrow rows to the selected delivery
     * drivers.
     */
    private final MultiOptionSearchFilter driverSearchFilter = new MultiOptionSearchFilter(User.Properties.ID);

    public DriverManifestReportSearcher() {
        super(DriverManifestReport.class);
        this.addSearchFilter(tradingDayFilter);
        this.addSearchFilter(driverSearchFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        ObjectQuery oQuery = new ObjectQuery();

        // When time_due is missing, the creation timestamp is used. When only date_due is missing,
        // the creation day is combined with time_due, e.g. a record created at 09:10 with time_due
        // 14:30 gives that day at 14:30. Otherwise date_due and time_due are combined. Ordering by
        // driver ID first keeps each driver's stops together.
        oQuery
                .select(PhoneAccount.Properties.ID, "FK_sales_account")
                .select(PhoneAccount.Properties.DELIVERY, "FK_sales_delivery")
                .select(PhoneAccount.Properties.CUSTOMER, "FK_sales_customer")
                .select(Delivery.Properties.DRIVER, "FK_config_user_driver")
                .select(PhoneAccount.Properties.TIME_DUE, "time_due")
                .select(PhoneAccount.Properties.DATE_DUE, "date_due")
                .select(Delivery.Properties.TIME_CREATED, "time_created")

                // Due moment falls back to the creation date/time when no due date or time is set
                .selectFunc("if(time_due is null, timestamp(time_created), "
                        + "if(date_due is null, timestamp(date(time_created),time_due), "
                        + "timestamp(date_due, time_due))) as due_datetime ")

                .linkUsing(PhoneAccount.Properties.DELIVERY, Delivery.Properties.ID)
                .linkUsing(PhoneAccount.Properties.CUSTOMER, Customer.Properties.ID)
                .linkUsing(Delivery.Properties.DRIVER, User.Properties.ID)

                .equals(PhoneAccount.Properties.DELIVERED, "1")
                .orderBy(User.Properties.ID)
                .orderBy("due_datetime", false);

        return oQuery;
    }

    /**
     * The where clause offers only active, visible drivers, listed by surname then first name, and
     * sequence 2 places this filter after the trading-day filter.
     */
    @FilterConfig(name = "Drivers", plural = FilterConfig.Plural.Multiple, dataType = User.class,
            where = "active = 1 AND hidden = 0 AND is_driver = 1", order = "Surname, Firstname", priority = true, sequence = 2)
    public MultiOptionSearchFilter getDriverFilter() {
        return driverSearchFilter;
    }

    @SuppressWarnings("unchecked")
    public void setDrivers(Collection listOfDrivers) {
        driverSearchFilter.setSearchOptions(listOfDrivers);
    }

    public ObjectSearchFilter<TradingDay> getTradingDayFilter() {
        return tradingDayFilter;
    }

    /**
     * This adapter, rather than tradingDayFilter itself, is the trading-day filter exposed for
     * configuration. It defaults to a date range and does not allow an empty value.
     */
    @FilterConfig(
            name = "Trading Day", defaultValue = "DateRange", dateType = SQLDateType.DATE, dataType = Date.class, plural = FilterConfig.Plural.Single,
            nullAllowed = false, priority = true, sequence = 1)
    public ISingleValueSearchFilter<Date> getTradingDayDateFilter() {
        return tradingDayDateFilter;
    }
}
