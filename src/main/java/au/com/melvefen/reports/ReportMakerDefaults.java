/*
 * Holds fixed display strings that group reports into categories and subcategories. They carry no
 * logic, so matching against them depends on the exact text, including case, spaces and the
 * ampersand.
 */
package au.com.melvefen.reports;

/**
 * Defines constants for categories and subcategories for reports
 */
public class ReportMakerDefaults
{
    /**
     * Top-level category names; renaming one changes the text that any stored or compared value
     * must match.
     */
    public static final String CATEGORY_CONSOLIDATED = "Consolidated";
    public static final String CATEGORY_SALES_TAKINGS = "Sales & Takings";
    public static final String CATEGORY_STOCK = "Stock";
    public static final String CATEGORY_GENERAL = "General";
    public static final String CATEGORY_AUDIT = "Audit";
    public static final String CATEGORY_VOUCHERS = "Vouchers";
    public static final String CATEGORY_CUSTOM = "Custom";
    public static final String CATEGORY_DAILY = "Daily Tasks";
    
    /**
     * Subcategory names meant to sit beneath one of the categories above; nothing here ties a
     * subcategory to a particular category.
     */
    public static final String SUBCATEGORY_DAILY_SUMMARY = "Daily Summary";
    public static final String SUBCATEGORY_SNAPSHOT = "Snapshot";
    public static final String SUBCATEGORY_TAKINGS = "Takings";
    public static final String SUBCATEGORY_SALES = "Sales";
    public static final String SUBCATEGORY_PERIOD = "Period Trend";
    public static final String SUBCATEGORY_STAFF = "Staff";
    public static final String SUBCATEGORY_OPTIONS = "Options Sold";
    public static final String SUBCATEGORY_PLUSES = "Pluses Sold";
    public static final String SUBCATEGORY_COMBOS = "Combos Sold";
    public static final String SUBCATEGORY_DOLLARS_HEAD = "Dollars Per Head";
    public static final String SUBCATEGORY_SALES_HISTORY = "Sales History";
    public static final String SUBCATEGORY_YEAR_ON_YEAR = "Year on Year";
    public static final String SUBCATEGORY_HOURLY_SALES = "Hourly Sales";
    public static final String SUBCATEGORY_SALES_DAY_PART = "Sales by Day Part";
    public static final String SUBCATEGORY_RESERVATION = "Reservation";
    public static final String SUBCATEGORY_KTS = "KTS Stats";
    public static final String SUBCATEGORY_DISCOUNTS = "Discounts";
    public static final String SUBCATEGORY_SURCHARGES = "Surcharges";
    public static final String SUBCATEGORY_REFUNDS = "Refunds";
    public static final String SUBCATEGORY_TIMESHEETS = "Timesheets";
    
    /**
     * Stands outside both the CATEGORY_ and SUBCATEGORY_ prefixes.
     */
    public static final String CUSTOMER_DETAILS = "Customer Details";
}
