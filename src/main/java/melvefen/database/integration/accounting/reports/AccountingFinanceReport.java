/*
 * Holds one persistent accounting line for a finance shift: an amount including and excluding tax,
 * the payment method, cash drawer and unit it belongs to, and references to the shift, trading
 * day, location, transactions and GL account. Amounts are kept to cents both when stored and when
 * read back. Reports are merged through addReport: finance reports add their amounts, and sales
 * reports subtract their nett sales. The amount getters split a value into a positive column and a
 * negative column, depending on whether the exporter or the integration config allows negative
 * entries, and getTaxAmount works from those columns. The GL code falls back to the default
 * finance account from the export manager's accounting settings.
 */
package melvefen.database.integration.accounting.reports;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.tax.TaxCode;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.GLAccountCode;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.misc.TradingDay;
import melvefen.integration.finance.AccountingExportManager;

/**
 * An instance of this class exists for every cashdrawer/financeunit-paymentmethod pair in a finance shift
 */
public class AccountingFinanceReport extends PersistentObject implements AccountingReport, Cloneable {

    /**
     * Property descriptors used for persistence; the names passed to the derived properties match
     * the getters getLocationName, getAmountNeg, getAmountNegEx and getTaxAmount below.
     */
    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property DATE;

        public PropertiedObject.Property AMOUNT;

        public PropertiedObject.Property AMOUNT_EX;

        public PropertiedObject.Property<GLAccount> GL_ACCOUNT;

        public PropertiedObject.Property PAYMENT_METHOD;

        public PropertiedObject.Property UNIT_TYPE;

        public PropertiedObject.Property CASH_DRAWER_NAME;

        public PropertiedObject.Property<FinanceUnit> FINANCE_UNIT;

        public PropertiedObject.Property<CashDrawer> CASH_DRAWER;

        public PropertiedObject.Property<Shift> SHIFT;

        public PropertiedObject.Property<TradingDay> TRADING_DAY;

        public PropertiedObject.Property<SalesLocation> SALES_LOCATION;

        public PropertiedObject.Property<FinanceTransaction> FINANCE_TRANSACTION;

        public PropertiedObject.Property<FinanceTransaction> SOURCE_FINANCE_TRANSACTION;

        public DerivedProperty<String> LOCATION_NAME = new DerivedProperty<String>(AccountingFinanceReport.class, "locationName");

        public DerivedProperty<Price> AMOUNT_NEG = new DerivedProperty<Price>(AccountingFinanceReport.class, "amountNeg");

        public DerivedProperty<Price> AMOUNT_NEG_EX = new DerivedProperty<Price>(AccountingFinanceReport.class, "amountNegEx");

        public DerivedProperty<Price> TAX_AMOUNT = new DerivedProperty<Price>(AccountingFinanceReport.class, "taxAmount");


    }

    /**
     * Shared descriptor instance; createReference uses its properties to build each reference
     * field below.
     */
    public static final Props Properties = new Props();

    private Date date;
    private Price amount;
    private Price amountEx;
    private String paymentMethod;
    private String unitType;
    private String cashDrawerName;
    /**
     * Each reference is bound to its property descriptor, and the getters and setters below read
     * and write it only through get and set.
     */
    private Reference<FinanceUnit> financeUnit = createReference(Properties.FINANCE_UNIT);
    private Reference<CashDrawer> cashDrawer = createReference(Properties.CASH_DRAWER);
    private Reference<Shift> shift = createReference(Properties.SHIFT);
    private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
    private Reference<FinanceTransaction> sourceFinanceTransaction = createReference(Properties.SOURCE_FINANCE_TRANSACTION);
    private Reference<FinanceTransaction> financeTransaction = createReference(Properties.FINANCE_TRANSACTION);
    private Reference<GLAccount> glAccount = createReference(Properties.GL_ACCOUNT);
    private Reference<SalesLocation> salesLocation = createReference(Properties.SALES_LOCATION);
    /**
     * Starts as not taxable; generateBlankReport sets the same value, and setTaxCode can change
     * it.
     */
    private TaxCode taxCode = TaxCode.getNotTaxable();

    /*
     * Prefix of the allocation memo. Payment method and cash drawer name are appended
     * to it when showPaymentAndCashdrawer is set.
     */
    private String allocationMemoPrefix = "payment: ";

    //by default we round to cents
    private static final double reportRounding = 0.01;

    /**
     * When false, getAllocationMemo returns the bare prefix with no payment method or drawer name.
     */
    private boolean showPaymentAndCashdrawer = true;

    /**
     * Only stored and returned through the AccountingReport interface; nothing in this class reads
     * it.
     */
    private boolean reconciliationEntry = false;

    public AccountingFinanceReport() {
    }

    /**
     * Copies the values and references only; taxCode, allocationMemoPrefix,
     * showPaymentAndCashdrawer and reconciliationEntry keep their field defaults in the copy.
     */
    public AccountingFinanceReport(AccountingFinanceReport toCopy) {
        this.date = toCopy.date;
        this.amount = toCopy.amount;
        this.amountEx = toCopy.amountEx;
        this.paymentMethod = toCopy.paymentMethod;
        this.unitType = toCopy.unitType;
        this.cashDrawerName = toCopy.cashDrawerName;
        this.financeUnit.set(toCopy.getFinanceUnit());
        this.cashDrawer.set(toCopy.getCashDrawer());
        this.shift.set(toCopy.getShift());
        this.tradingDay.set(toCopy.getTradingDay());
        this.financeTransaction.set(toCopy.getFinanceTransaction());
        this.sourceFinanceTransaction.set(toCopy.getSourceFinanceTransaction());
        this.glAccount.set(toCopy.getGlAccount());
        this.salesLocation.set(toCopy.getSalesLocation());
    }

    public void setAmount(Price newAmount) {
        // Wraps the value with the 0.01 rounding step, so the stored amount is kept to cents.
        this.amount = new Price(newAmount, reportRounding);
    }

    public void setAmountEx(Price newAmountEx) {
        this.amountEx = new Price(newAmountEx, reportRounding);
    }

    @Override
    public void setAllocationMemoPrefix(String prefix){
        this.allocationMemoPrefix = prefix;
    }

    public void setPaymentMethod(String newPaymentMethod) {

        this.paymentMethod = newPaymentMethod;
    }

    public AccountingFinanceReport getCopy() {
        return new AccountingFinanceReport(this);
    }

    public Date getDate() {
        return date;
    }

    /**
     * When negative entries are allowed, any stored amount is returned, negative included.
     * Otherwise a negative amount returns null and shows up only through getAmountNeg; for
     * example, -5.00 gives null here and 5.00 there.
     */
    public Price getAmount() {
        // negative amounts are only reported when the exporter or the config allows them
        if (AccountingExportManager.getInstance().getAccountingIntegrationExporter().supportsNegativeEntries() ||
                AccountingIntegrationConfig.getInstance().isIncludeNegativeEntries()) {
            return (amount == null) ? null : new Price(amount, reportRounding);
        } else {
            return (amount == null || amount.lessThan(Price.ZERO_DOLLAR)) ? null : new Price(amount, reportRounding);
        }
    }

    public Price getAmountEx() {
        // Uses the same exporter-or-config switch as getAmount to decide whether negative values
        // may be returned.
        if (AccountingExportManager.getInstance().getAccountingIntegrationExporter().supportsNegativeEntries() ||
                AccountingIntegrationConfig.getInstance().isIncludeNegativeEntries()) {
            return (amountEx == null) ? null : new Price(amountEx, reportRounding);
        } else {
            return (amountEx == null || amount.lessThan(Price.ZERO_DOLLAR)) ? null : new Price(amountEx, reportRounding);
        }
    }

    public Price getAmountNeg() {
        // Returns the magnitude of a negative amount whatever the export setting, and null for
        // zero, positive or missing amounts. When negatives are allowed, a negative amount is
        // therefore returned by both getAmount and this method.
        return (amount != null && amount.lessThan(Price.ZERO_DOLLAR)) ? (new Price(amount, reportRounding)).negate() : null;
    }

    public Price getAmountNegEx() {
        return (amountEx != null && amountEx.lessThan(Price.ZERO_DOLLAR)) ? (new Price(amountEx, reportRounding)).negate() : null;
    }

    //tax portion of the amount; falls back to the negated amounts when the positive amount is not reported
    public Price getTaxAmount() {
        Price inc = getAmount();
        Price ex = getAmountEx();

        // A null inc here means the amount is missing, or is negative while negative entries are
        // not allowed, so the tax is taken from the negated columns.
        if (inc == null) {
            inc = getAmountNeg();
            ex = getAmountNegEx();
            // Amount -11.00 with amountEx -10.00 gives inc 11.00 and ex 10.00, so the tax is 1.00.
            // A missing amount leaves inc null and gives zero.
            return (inc != null && !inc.equals(ex)) ? (inc.subtract(ex)) : (Price.ZERO_DOLLAR);
        } else {
            // Amount 11.00 with amountEx 10.00 gives 1.00 negated, so -1.00; the tax sign is
            // always opposite to the sign of the amount it comes from.
            return inc.equals(ex) ? (Price.ZERO_DOLLAR) : (inc.subtract(ex).negate());
        }
    }

    @Override
    public Price getTotal() {
        // Returns the raw stored amount, without the rounding copy or the negative-entry filtering
        // that getAmount applies.
        return amount;
    }

    public void setGLAccount(GLAccount newGLCode) {
        this.glAccount.set(newGLCode);

    }

    @Override
    public GLAccount getGlAccount() {
        return glAccount.get();
    }

    /**
     * Guard method: Always use GLAccount if available , otherwise use default finance accounting glCode
     *
     * @return the GL account of this report, or the default finance GL account
     */
    @Override
    public GLAccount getGlAccountOrDefault() {
        // The default comes from the accounting settings held by AccountingExportManager.
        return (getGlAccount() != null) ? (getGlAccount()) :
                AccountingExportManager.getInstance().getAccountingSettings().getDefaultFinanceGLCode();
    }

    /**
     * Guard method: Always use the GLAccount's code if it is valid , otherwise use default finance accounting glCode
     *
     * @return the GL code to export
     */
    @Override
    public String getGlAccountCode() {
        // The report's own code is used only when a GL account is set and GLValidator accepts its
        // code; otherwise the default finance GL account's code is exported.
        return (glAccount != null && glAccount.get() != null
                && GLAccountCode.GLValidator.isValidGLCode(glAccount.get().getGlCode())) ?
                (glAccount.get().getGlCode()) :
                (AccountingExportManager.getInstance().getAccountingSettings().getDefaultFinanceGLCode().getGlCode());
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getCashDrawerName() {
        return cashDrawerName;
    }

    public FinanceUnit getFinanceUnit() {
        return financeUnit.get();
    }

    public CashDrawer getCashDrawer() {
        return cashDrawer.get();
    }

    @Override
    public Shift getShift() {
        return shift.get();
    }

    public TradingDay getTradingDay() {
        return tradingDay.get();
    }

    @Override
    public String getAllocationMemo() {
        // With the default prefix, payment method "Cash" and drawer "Front", the result is
        // "payment: Cash in Cash drawer:Front".
        return ((!showPaymentAndCashdrawer)) ? allocationMemoPrefix : allocationMemoPrefix + getPaymentMethod() +
                " in Cash drawer:" + getCashDrawerName();
    }

    @Override
    public String getMemo() {
        // The memo number is getRecordID, which is the shift's ID, so every report for one shift
        // carries the same memo.
        return "Sales for finance shift :" + this.getRecordID();
    }

    @Override
    public TaxCode getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(TaxCode newTaxCode) {
        this.taxCode = newTaxCode;
    }

    /**
     * Builds a zero-valued report for a shift, taking the date and trading day from the shift's
     * trading day. newShift and its trading day must not be null, because both are dereferenced.
     */
    public static final AccountingFinanceReport generateBlankReport(Shift newShift) {
        AccountingFinanceReport report = new AccountingFinanceReport();

        report.shift.set(newShift);
        Price ZERO = new Price(0.00d, reportRounding);
        report.amount = ZERO;
        report.amountEx = ZERO;
        report.taxCode = TaxCode.getNotTaxable();
        report.date = newShift.getTradingDay().getDate();
        report.tradingDay.set(newShift.getTradingDay());

        return report;
    }

    @Override
    public long getRecordID() {
        // Identity comes from the shift reference, not from this report itself.
        return this.shift.getID();
    }

    public void setShowPaymentAndCashdrawer(boolean showPaymentAndCashdrawer) {
        this.showPaymentAndCashdrawer = showPaymentAndCashdrawer;
    }

    /**
     * Missing amounts on either side count as zero. Finance reports are added, sales reports
     * subtract their nett sales, and any other report type is ignored. For example, amount 100.00
     * plus a sales report with nett 30.00 gives 70.00. The sums are not passed back through
     * setAmount, but the getters round them when read.
     */
    @Override
    public void addReport(AccountingReport reportToAdd) {
        if (reportToAdd instanceof AccountingFinanceReport) {
            amount = getSafeNonNullPrice(amount).add(getSafeNonNullPrice(((AccountingFinanceReport) reportToAdd).amount));
            amountEx = getSafeNonNullPrice(amountEx).add(getSafeNonNullPrice(((AccountingFinanceReport) reportToAdd).amountEx));
        } else if (reportToAdd instanceof AccountingSalesReport) {
            amount = getSafeNonNullPrice(amount).add(getSafeNonNullPrice(((AccountingSalesReport) reportToAdd).getNettSales()).negate());
            amountEx = getSafeNonNullPrice(amountEx).add(getSafeNonNullPrice(((AccountingSalesReport) reportToAdd).getNettSalesEx()).negate());
        }
    }

    @Override
    public String getAllocationMemoPrefix(){
        // A null prefix is read back as an empty string.
        return (allocationMemoPrefix != null) ? allocationMemoPrefix : "";
    }

    private Price getSafeNonNullPrice(Price price) {
        return (price != null) ? price : Price.ZERO_DOLLAR;
    }

    @Override
    public boolean isReconciliationEntry() {
        return reconciliationEntry;
    }

    @Override
    public void setReconciliationEntry(boolean reconciliation) {
        reconciliationEntry = reconciliation;
    }

    public String getLocationName() {
        // Gives an empty string when no sales location is set, so callers never receive null.
        if (getSalesLocation() != null) {
            return getSalesLocation().getLabelNoFormat();
        }
        return "";
    }

    public SalesLocation getSalesLocation() {
        return salesLocation.get();
    }

    public void setSalesLocation(SalesLocation location) {
        salesLocation.set(location);
    }

    public FinanceTransaction getSourceFinanceTransaction() {
        return this.sourceFinanceTransaction.get();
    }

    public void setSourceFinanceTransaction(FinanceTransaction sourceFinanceTransaction) {
        this.sourceFinanceTransaction.set(sourceFinanceTransaction);
    }

    public FinanceTransaction getFinanceTransaction() {
        return financeTransaction.get();
    }

    public void setFinanceTransaction(FinanceTransaction financeTransaction) {
        this.financeTransaction.set(financeTransaction);
    }
}
