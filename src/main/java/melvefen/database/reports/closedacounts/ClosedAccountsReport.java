/*
 * Holds one flat summary row per closed account for the closed accounts report.
 * ClosedAccountsReportCompiler fills every field from an Account. ClosedAccountsReportProvider
 * names its columns with the Props descriptors, and the bean data source reads the values through
 * the getters. Fields the compiler cannot fill stay null.
 */
package melvefen.database.reports.closedacounts;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;

public class ClosedAccountsReport extends PersistentSummaryObject
{
    /**
     * Descriptors that the provider passes to addReportColumn, one for each column field below.
     */
    public static final Props Properties = new Props();
    /**
     * Shown as the "Receipt #" column only when the system property for account IDs is on.
     */
    private Long accountId;
    /**
     * The date and time are kept as already-formatted strings, so the report groups and displays
     * them as text rather than as date values.
     */
    private String creationDate;
    private String creationTime;
    private String openingUser;
    private String closingUser;
    private String accountType;
    private String description;
    private String orderSource;
    /**
     * The compiler always sets this to "Yes" or "No", so it is never null once compiled.
     */
    private String voucherActivity;
    /**
     * A Double rather than a Price, because the compiler converts the account's saved total with
     * doubleValue. It is the column summed in the report footer.
     */
    private Double savedTotal;
    /**
     * Distinct sub-type labels of active transactions in list form, for example "[Cash, Card]", or
     * "[]" when there are transactions but none are active and typed.
     */
    private String paymentType;
    private String customer;
    /**
     * Terminal and cash drawer labels come from the account's first finance transaction.
     */
    private String terminal;
    private String cashDrawer;

    /**
     * Holds one descriptor for each reportable field. The inherited descriptors come from
     * PersistentSummaryObject.Props.
     */
    public static class Props extends PersistentSummaryObject.Props
    {
        public PropertiedObject.Property<Long> ACCOUNT_ID;
        public PropertiedObject.Property<String> CREATION_DATE;
        public PropertiedObject.Property<String> CREATION_TIME;
        public PropertiedObject.Property<String> OPENING_USER;
        public PropertiedObject.Property<String> CLOSING_USER;
        public PropertiedObject.Property<String> ACCOUNT_TYPE;
        public PropertiedObject.Property<String> DESCRIPTION;
        public PropertiedObject.Property<String> ORDER_SOURCE;
        public PropertiedObject.Property<String> VOUCHER_ACTIVITY;
        public PropertiedObject.Property<Double> SAVED_TOTAL;
        public PropertiedObject.Property<String> PAYMENT_TYPE;
        public PropertiedObject.Property<String> CUSTOMER;
        public PropertiedObject.Property<String> TERMINAL;
        public PropertiedObject.Property<String> CASH_DRAWER;
    }

    public ClosedAccountsReport()
    {
    }

    public Long getAccountId()
    {
        return accountId;
    }

    public void setAccountId(Long accountId)
    {
        this.accountId = accountId;
    }

    public String getCreationDate()
    {
        return creationDate;
    }

    public void setCreationDate(String creationDate)
    {
        this.creationDate = creationDate;
    }

    public String getCreationTime()
    {
        return creationTime;
    }

    public void setCreationTime(String creationTime)
    {
        this.creationTime = creationTime;
    }

    public String getOpeningUser()
    {
        return openingUser;
    }

    public void setOpeningUser(String openingUser)
    {
        this.openingUser = openingUser;
    }

    public String getClosingUser()
    {
        return closingUser;
    }

    public void setClosingUser(String closingUser)
    {
        this.closingUser = closingUser;
    }

    public String getAccountType()
    {
        return accountType;
    }

    public void setAccountType(String accountType)
    {
        this.accountType = accountType;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getOrderSource()
    {
        return orderSource;
    }

    public void setOrderSource(String orderSource)
    {
        this.orderSource = orderSource;
    }

    public String getVoucherActivity()
    {
        return voucherActivity;
    }

    public void setVoucherActivity(String voucherActivity)
    {
        this.voucherActivity = voucherActivity;
    }

    public Double getSavedTotal()
    {
        return savedTotal;
    }

    public void setSavedTotal(Double savedTotal)
    {
        this.savedTotal = savedTotal;
    }

    public String getPaymentType()
    {
        return paymentType;
    }

    public void setPaymentType(String paymentType)
    {
        this.paymentType = paymentType;
    }

    public String getCustomer()
    {
        return customer;
    }

    public void setCustomer(String customer)
    {
        this.customer = customer;
    }

    public String getCashDrawer()
    {
        return cashDrawer;
    }

    public void setCashDrawer(String cashDrawer)
    {
        this.cashDrawer = cashDrawer;
    }

    public String getTerminal()
    {
        return terminal;
    }

    public void setTerminal(String terminal)
    {
        this.terminal = terminal;
    }
}
