/*
 * Stores the accounting export settings as a single row of config_integration_accounting, reached
 * through getInstance, which reads it through a cached query. save writes the linked webservice
 * config and then this row. It then rebuilds the scheduled export task from the export frequency
 * and the change-day time, and finally collapses the cache so the next getInstance reloads. The
 * webservice config is created lazily by its getter. updateLastExportDateToCurrent moves the
 * stored last export date forward only once that date is at least LIMITATION_DAYS old.
 */
package melvefen.database.integration.accounting;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.misc.SystemProperty;
import melvefen.database.schedule.Schedule;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_integration_accounting")
@AccessType("property")
public class AccountingIntegrationConfig extends PersistentObject implements Saveable {

    public static final Props Properties = new Props();

    /**
     * Property descriptors for the fields, used by references and by partial updates such as the
     * one in updateLastExportDateToCurrent.
     */
    public static class Props extends PersistentObject.Props {
        public Property<FinanceExportStyle>                  TYPE;
        public Property<Boolean>                 EXPORT_SALES_DATA;
        public Property<Boolean>                 EXPORT_STOCK_DATA;
        public Property<AccountingIntegrationExportFrequency> EXPORT_FREQUENCY;
        public Property<WebserviceIntegrationConfig>         WEBSERVICE_CONFIG;
        public Property<String>                  SALES_INV_CUSTOMER;
        public Property<Date>                    LAST_EXPORT_DATE;
        public Property<String>                  API_VERSION;
        public Property<Boolean>                 INCLUDE_DISCOUNT_ENTRIES;
        public Property<Boolean>                 INCLUDE_SURCHARGE_ENTRIES;
        public Property<String>                  EXPORT_PREFIX;
        public Property<Boolean>                 GROUP_BY_SALES_LOCATION;
        public Property<Boolean>                 EXPORT_RECONCILIATION_SEPARATELY;
        public Property<Boolean>                 BREAKDOWN_VARIATION_BY_TYPE;
        public Property<Boolean>                 INCLUDE_NEGATIVE_ENTRIES;
        public Property<Boolean>                 INCLUDE_ZERO_ENTRIES;
        public Property<Boolean>                 EXCLUDE_TAX_CODES;
        public Property<Boolean>                 DEFAULT_DUE_DATE;
        public Property<Integer>                 RETRY_DAYS;
    }

    /**
     * Shared cached handle to the single config row; collapse() drops the cached value so the next
     * get() runs the query again.
     */
    private static LocalCachedReference<AccountingIntegrationConfig> instance = new LocalCachedReference<AccountingIntegrationConfig>(new QueryReference<AccountingIntegrationConfig>(AccountingIntegrationConfig.class, Query.select(AccountingIntegrationConfig.class)));

    /**
     * Threshold, in whole days, for treating the last export date as outdated; it is also the
     * default for retryDays.
     */
    public static final int LIMITATION_DAYS = 7;

    private FinanceExportStyle type;
    private boolean exportSalesData;
    private boolean exportStockData;
    /**
     * New configs start as Manually, and for that frequency setupScheduledTask removes any export
     * schedule.
     */
    private AccountingIntegrationExportFrequency exportFrequency = AccountingIntegrationExportFrequency.Manually;
    private Reference<WebserviceIntegrationConfig> webserviceConfig = createReference(Properties.WEBSERVICE_CONFIG);
    private String salesInvCustomer;
    private Date lastExportDate;

    private String apiVersion;
    private boolean includeDiscountEntries = true;
    private boolean includeSurchargeEntries = true;
    private String exportPrefix;

    private boolean groupBySalesLocation = false;
    private boolean exportReconciliationSeparately;
    private boolean breakdownVariationByType;

    private boolean includeNegativeEntries = false;
    private boolean includeZeroEntries = true;

    private boolean excludeTaxCodes = false;
    private boolean defaultDueDate = false;

    /**
     * Defaults to LIMITATION_DAYS, which is 7; isLastExportDateOutdated uses the constant, not
     * this field.
     */
    private int retryDays = LIMITATION_DAYS;

    public AccountingIntegrationConfig() {
    }

    public static AccountingIntegrationConfig getInstance() {
        AccountingIntegrationConfig config = instance.get();
        // When the query finds no row, a default config is built and passed to save(), and the
        // cache is collapsed so a later call queries again; the freshly built object is what this
        // call returns.
        if (config == null) {
            config = new AccountingIntegrationConfig();
            config.save();
            instance.collapse();
        }
        return config;
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        // Only an already persistent object is written; a new instance gets an
        // IllegalStateException, which keeps the config to the one row.
        if (isPersistent()) {
            // The referenced webservice config is saved before this row so the
            // fk_webservice_config column can refer to it. The schedule is then rebuilt from the
            // saved frequency, and the cache is collapsed so getInstance returns fresh state.
            webserviceConfig.saveChild();
            PersistenceManager.save(this);
            setupScheduledTask();
            instance.collapse();
        } else {
            throw new IllegalStateException("AccountingIntegrationConfig is a Singleton so a new instance must not be created.");
        }
    }

    @Override
    public void delete() {
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * Stored as the enum constant's name, so renaming a FinanceExportStyle constant leaves
     * existing rows unreadable.
     */
    @Column(name = "type")
    @Enumerated(EnumType.STRING)
    public FinanceExportStyle getType() {
        return type;
    }

    public void setType(FinanceExportStyle type) {
        this.type = type;
    }

    @Column(name = "export_sales_data")
    public boolean isExportSalesData() {
        return exportSalesData;
    }

    public void setExportSalesData(boolean exportSalesData) {
        this.exportSalesData = exportSalesData;
    }

    @Column(name = "export_stock_data")
    public boolean isExportStockData() {
        return exportStockData;
    }

    public void setExportStockData(boolean exportStockData) {
        this.exportStockData = exportStockData;
    }

    /**
     * Stored by constant name, like type, so renaming an AccountingIntegrationExportFrequency
     * constant affects existing rows.
     */
    @Column(name = "export_frequency")
    @Enumerated(EnumType.STRING)
    public AccountingIntegrationExportFrequency getExportFrequency() {
        return exportFrequency;
    }

    public void setExportFrequency(AccountingIntegrationExportFrequency exportFrequency) {
        this.exportFrequency = exportFrequency;
    }

    @ManyToOne
    @JoinColumn(name = "fk_webservice_config", referencedColumnName = "ID")
    public WebserviceIntegrationConfig getWebserviceConfig() {
        // Creates the webservice config on first access. Any config without a description is given
        // the label Accounting Integration and saved, so reading this property can write to
        // storage.
        if (webserviceConfig.get() == null){
            webserviceConfig.set(new WebserviceIntegrationConfig());
        }
        if (webserviceConfig.get().getDescription() == null){
            webserviceConfig.get().setDescription("Accounting Integration");
            webserviceConfig.get().save();
        }
        return webserviceConfig.get();
    }

    public void setWebserviceConfig(WebserviceIntegrationConfig webserviceConfig) {
        this.webserviceConfig.set(webserviceConfig);
    }

    @Column(name = "export_sales_customer")
    public String getSalesInvCustomer() {
        return salesInvCustomer;
    }

    public void setSalesInvCustomer(String salesInvCustomer) {
        this.salesInvCustomer = salesInvCustomer;
    }

    @Column(name = "last_export_date")
    @Temporal(TemporalType.DATE)
    public Date getLastExportDate() {
        return lastExportDate;
    }

    /**
     * The column is mapped with TemporalType.DATE, so the time of day is dropped when persisted,
     * and a reloaded value counts from midnight in isLastExportDateOutdated.
     */
    public void setLastExportDate(Date lastExportDate) {
        this.lastExportDate = lastExportDate;
    }

    @Transient
    public String getCronScheduleString() {
        // Builds a six-field cron string (seconds, minutes, hours, day of month, month, day of
        // week) that fires one hour after the change-day time, capped at hour 23. For example, a
        // change-day of 22:30 gives hour 23 and minute 30, so Daily yields 0 30 23 * * ?; a
        // change-day of 23:15 also stays at hour 23, giving 0 15 23 * * ?.
        Date changeDayTime = SystemProperty.getInstance().getChangeDayTime();
        int hour = changeDayTime.getHours() + 1 > 23 ? 23 : changeDayTime.getHours() + 1;
        int minute = changeDayTime.getMinutes();

        String dayPart = "";
        // Custom and Manually match no case, so dayPart stays empty and the string has only three
        // fields; setupScheduledTask never asks for it with those frequencies.
        switch (exportFrequency) {
            case Daily:
                dayPart = " * * ?";
                break;
            case Weekly:
                dayPart = " ? * 1";
                break;
            case Monthly:
                dayPart = " 1 * ?";
                break;
            case Annually:
                // Annually fires on day 1 of month 7.
                dayPart = " 1 7 ?";
                break;
        }

        String cronString = "0 " + minute + " " + hour + dayPart;
        return cronString;
    }

    private void setupScheduledTask() {
        // The schedule is looked up by a fixed label, and a new one gets that same label and task
        // name, so later saves find and update the same entry.
        Schedule accSchedule = Schedule.findByLabel("Accounting Integration Export Task");
        // Manually deletes any existing schedule; Custom leaves an existing schedule untouched;
        // every other frequency creates or updates it with the computed cron string.
        if (AccountingIntegrationExportFrequency.Manually.equals(exportFrequency)) {
            if (accSchedule != null){
                accSchedule.delete();
            }
        } else if (!AccountingIntegrationExportFrequency.Custom.equals(exportFrequency)) {
            if (accSchedule == null) {
                accSchedule = new Schedule();
                accSchedule.setTask("Accounting Integration Export Task");
                accSchedule.setLabel("Accounting Integration Export Task");
            }
            accSchedule.setRecurrence(getCronScheduleString());
            accSchedule.save();
        }
    }

    @Column(name = "api_version")
    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    @Column(name = "include_discount_entries")
    public boolean isIncludeDiscountEntries() {
        return includeDiscountEntries;
    }

    public void setIncludeDiscountEntries(boolean includeDiscountEntries) {
        this.includeDiscountEntries = includeDiscountEntries;
    }

    @Column(name = "include_surcharge_entries")
    public boolean isIncludeSurchargeEntries() {
        return includeSurchargeEntries;
    }

    public void setIncludeSurchargeEntries(boolean includeSurchargeEntries) {
        this.includeSurchargeEntries = includeSurchargeEntries;
    }

    @Column(name = "export_prefix")
    public String getExportPrefix() {
        return exportPrefix;
    }

    public void setExportPrefix(String exportPrefix) {
        this.exportPrefix = exportPrefix;
    }

    @Column(name = "group_by_sales_location")
    public boolean isGroupBySalesLocation() {
        return groupBySalesLocation;
    }

    public void setGroupBySalesLocation(boolean groupByTerminalLocation) {
        this.groupBySalesLocation = groupByTerminalLocation;
    }

    @Column(name = "export_reconciliation_separately")
    public boolean isExportReconciliationSeparately() {
        return exportReconciliationSeparately;
    }

    public void setExportReconciliationSeparately(boolean exportReconciliationSeparately) {
        this.exportReconciliationSeparately = exportReconciliationSeparately;
    }

    @Column(name = "breakdown_variance_by_type")
    public boolean isBreakdownVariationByType() {
        return breakdownVariationByType;
    }

    public void setBreakdownVariationByType(boolean breakdownVariationByType) {
        this.breakdownVariationByType = breakdownVariationByType;
    }

    @Column(name = "include_negative_entries")
    public boolean isIncludeNegativeEntries() {
        return includeNegativeEntries;
    }

    public void setIncludeNegativeEntries(boolean includeNegativeEntries) {
        this.includeNegativeEntries = includeNegativeEntries;
    }

    @Column(name = "include_zero_entries")
    public boolean isIncludeZeroEntries() {
        return includeZeroEntries;
    }

    public void setIncludeZeroEntries(boolean includeZeroEntries) {
        this.includeZeroEntries = includeZeroEntries;
    }

    @Column(name = "exclude_tax_codes")
    public boolean isExcludeTaxCodes() {
        return excludeTaxCodes;
    }

    public void setExcludeTaxCodes(boolean excludeTaxCodes) {
        this.excludeTaxCodes = excludeTaxCodes;
    }

    @Column(name = "default_due_date")
    public boolean isDefaultDueDate() {
        return defaultDueDate;
    }

    public void setDefaultDueDate(boolean defaultDueDate) {
        this.defaultDueDate = defaultDueDate;
    }

    /**
     * Whole days come from integer division of the millisecond gap by 86,400,000, which truncates.
     * A gap of 6 days 23 hours gives 6, so the date is not outdated, while exactly 7 days gives 7,
     * so it is. A null date counts as outdated.
     */
    private boolean isLastExportDateOutdated(Date lastExportDate) {
        if (lastExportDate != null) {
            Date currentDate = new Date();  // Current date
            long timeDifference = currentDate.getTime() - lastExportDate.getTime();  // Get the difference in milliseconds
            long daysDifference = timeDifference / (1000 * 60 * 60 * 24);  // Convert milliseconds to days

            if (daysDifference >= LIMITATION_DAYS) {
                return true;  // The date is at least 7 days before the current date
            } else {
                return false;  // The date is less than 7 days before the current date
            }
        }
        return true;
    }

    /**
     * Works on the cached singleton from getInstance rather than on this object. It returns false
     * when no export date is stored or the date is under LIMITATION_DAYS old. Otherwise it sets
     * the date to now, writes it and returns true.
     */
    public boolean updateLastExportDateToCurrent() {
        Date lastExportDate = getInstance().getLastExportDate();
        if (lastExportDate == null) {
            return false;
        } else if (isLastExportDateOutdated(lastExportDate)) {
            getInstance().setLastExportDate(new Date());
            // Writes only LAST_EXPORT_DATE instead of calling save(), so the schedule is not
            // rebuilt and the cache is not collapsed here.
            PersistenceManager.update(getInstance(), new PropertiedObject.Property[]{Properties.LAST_EXPORT_DATE});
            return true;
        } else {
            return false;
        }
    }

    @Column(name = "retry_days")
    public int getRetryDays() {
        return retryDays;
    }

    public void setRetryDays(int retryDays) {
        this.retryDays = retryDays;
    }

}
