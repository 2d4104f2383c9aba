/*
 * Holds the accounting-integration settings as one persisted row: tax codes, descriptions, the
 * invoice grouping and date method, and the general-ledger accounts that sales, reconciliation
 * variances, stock movements, vouchers and tips post to. Callers get the shared object through
 * getInstance, change it with setters, and write it back with save. save refuses objects that are
 * not already persisted, and after writing it resets the shared static reference. Each GL account
 * lives in its own reference field, so getters read through get() and setters write through set()
 * rather than replacing the field. Two lookup methods turn a stock GLType or a voucher transaction
 * type into the matching configured account.
 */
package melvefen.database.integration.accounting.settings;

import au.com.melvefen.persistence.DBMapping;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.reference.SingletonReference;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.reports.accounting.GLType;
import melvefen.reports.accounting.InvoiceDateMethod;
import melvefen.reports.accounting.InvoiceGLGroup;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_integration_acc_settings")
@AccessType("property")
@DiscriminatorValue("ALL")
@DBMapping(DBMapping.Mapping.Row)
public class BaseAccountingConfiguration extends PersistentObject implements Saveable {

    /**
     * A single shared descriptor set for this class, reached as
     * BaseAccountingConfiguration.Properties.
     */
    public static final Props Properties = new Props();

    /**
     * Extends the parent descriptor set with one typed Property per setting. The type parameter
     * matches what the corresponding getter returns, for example GLAccount for the account
     * settings and InvoiceGLGroup for the grouping.
     */
    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property<String> INVOICE_TAX_CODE;
        public PropertiedObject.Property<String> INVOICE_EXPENSE_DESCRIPTION;
        public PropertiedObject.Property<String> CUSTOMER_ACCOUNT_TAX_CODE;
        public PropertiedObject.Property<String> CUSTOMER_ACCOUNT_DESCRIPTION;
        public PropertiedObject.Property<String> CUSTOMER_ACCOUNT_JOURNAL_MEMO;
        /**
         * Typed as String, matching the String held in customerAccountIncludeTax, not as a
         * boolean.
         */
        public PropertiedObject.Property<String> CUSTOMER_ACCOUNT_INCLUDE_TAX;
        public PropertiedObject.Property<InvoiceGLGroup> INVOICE_GL_GROUP;

        /**
         * Reconciliation settings come in pairs of a GL account and its counter-balance account.
         * The pairs cover variance, overring, petty cash, cash variance, credit variance, tips
         * variance, cash-out variance and web variance.
         */
        public PropertiedObject.Property<GLAccount> RECONCILIATION_VARIANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_VARIANCE_COUNTER_BALANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_OVERRING_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_OVERRING_COUNTER_BALANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> CUSTOMER_ACCOUNT_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_SALES_INCOME_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_COGS_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_FINANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_DEBTOR_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_DISCOUNT_COGS_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_SALES_SURCHARGE_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_INVOICE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_PETTY_CASH_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_PETTY_CASH_COUNTERBALANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_CASH_VARIANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_CASH_VARIANCE_COUNTERBALANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_CREDIT_VARIANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_CREDIT_VARIANCE_COUNTERBALANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_TIPS_VARIANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_TIPS_VARIANCE_COUNTERBALANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_CASH_OUT_VARIANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_CASH_OUT_VARIANCE_COUNTERBALANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_WEB_VARIANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> RECONCILIATION_WEB_VARIANCE_COUNTERBALANCE_GL_CODE;
        public PropertiedObject.Property<GLAccount> BALANCE_ADJUSTMENT_GL_CODE;

        /**
         * Carries the same enum type as the invoiceDateMethod field, which defaults to Invoice.
         */
        public PropertiedObject.Property<InvoiceDateMethod> INVOICE_DATE_METHOD;

        /**
         * These four stock accounts are the only ones getGLCodeForType can return.
         */
        public PropertiedObject.Property<GLAccount> DEFAULT_STOCK_COGS_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_STOCK_WASTAGE_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_STOCK_ADJUSTMENT_GL_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_STOCK_TRANSFER_GL_CODE;

        /**
         * These two voucher accounts are the only ones getDefaultVoucherGLCode can return.
         */
        public PropertiedObject.Property<GLAccount> DEFAULT_VOUCHER_TOPUP_CODE;
        public PropertiedObject.Property<GLAccount> DEFAULT_VOUCHER_REDEEM_CODE;

        public PropertiedObject.Property<GLAccount> DEFAULT_TIPS_GL_CODE;

    }

    /**
     * The plain string settings start as null on a new object until a setter fills them.
     */
    private String invoiceTaxCode;

    private String invoiceExpenseDescription;

    private String customerAccountTaxCode;

    private String customerAccountDescription;

    private String customerAccountJournalMemo;

    private String customerAccountIncludeTax;

    private InvoiceGLGroup invoiceGLGroup;

    /**
     * A fresh object starts on the Invoice date method instead of null. With property access, a
     * loaded row replaces this value through setInvoiceDateMethod.
     */
    private InvoiceDateMethod invoiceDateMethod = InvoiceDateMethod.Invoice;
    
    /**
     * Every GL account setting is wrapped in its own FKReference bound to GLAccount. The wrapper
     * is created once here and never reassigned, so the accessors only go through its get and set.
     */
    private Reference<GLAccount> reconciliationVarianceGLCode = new FKReference<>(GLAccount.class);
    
    private Reference<GLAccount> reconciliationVarianceCounterbalanceGLCode = new FKReference<>(GLAccount.class);
    
    private Reference<GLAccount> reconciliationOverringGLCode = new FKReference<>(GLAccount.class);
    
    private Reference<GLAccount> reconciliationOverringCounterbalanceGLCode = new FKReference<>(GLAccount.class);
    
    private Reference<GLAccount> customerAccountGLCode = new FKReference<>(GLAccount.class);
    
    /**
     * Its GL code is also read by getDefaultSalesIncomeAccount, which copies only the code into a
     * fresh account object.
     */
    private Reference<GLAccount> defaultSalesIncomeGLCode = new FKReference<>(GLAccount.class);
    private Reference<GLAccount> defaultCOGsGLCode = new FKReference<>(GLAccount.class);
    
    private Reference<GLAccount> defaultFinanceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultDebtorGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultDiscountCogsGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultSalesSurchargeGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultInvoiceGlCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> reconciliationPettyCashGLCode = new FKReference<>(GLAccount.class);
    
    private Reference<GLAccount> reconciliationPettyCashCounterbalanceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> reconciliationCashVarianceGLCode = new FKReference<>(GLAccount.class);
    
    private Reference<GLAccount> reconciliationCashVarianceCounterbalanceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> reconciliationCreditVarianceGLCode = new FKReference<>(GLAccount.class);
    
    private Reference<GLAccount> reconciliationCreditVarianceCounterbalanceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> reconciliationTipsVarianceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> reconciliationTipsVarianceCounterbalanceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> reconciliationCashOutVarianceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> reconciliationCashOutVarianceCounterbalanceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> reconciliationWebVarianceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> reconciliationWebVarianceCounterbalanceGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultTipsGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> balanceAdjustmentGLCode = new FKReference<>(GLAccount.class);

    /**
     * Static and shared by every caller: getInstance reads through it, and clearCache collapses
     * it. Because it is static, a save on any object resets the reference that the next
     * getInstance call goes through.
     */
    private static Reference<BaseAccountingConfiguration> instance = new SingletonReference<>(BaseAccountingConfiguration.class);

    private Reference<GLAccount> defaultStockCOGsGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultStockWastageGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultStockAdjustmentGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultStockTransferGLCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultVoucherTopupCode = new FKReference<>(GLAccount.class);

    private Reference<GLAccount> defaultVoucherRedeemCode = new FKReference<>(GLAccount.class);

    /**
     * Returns the configuration held by the shared SingletonReference. Callers should use this
     * rather than constructing an object, because save rejects any object that is not already
     * persistent.
     */
    public static BaseAccountingConfiguration getInstance() {

        return instance.get();

    }


    /**
     * With property access, this getter rather than the field carries the column mapping. The
     * column name contains spaces and is used exactly as written.
     */
    @Column(name = "Invoice Tax Code")
    public String getInvoiceTaxCode() {

        return invoiceTaxCode;

    }

    public void setInvoiceTaxCode(String invoiceTaxCode) {

        this.invoiceTaxCode = invoiceTaxCode;

    }

    @Column(name = "Invoice Expense Description")
    public String getInvoiceExpenseDescription() {

        return this.invoiceExpenseDescription;

    }

    public void setInvoiceExpenseDescription(String invoiceExpenseDescription) {

        this.invoiceExpenseDescription = invoiceExpenseDescription;

    }

    @Column(name = "Customer Account Tax Code")
    public String getCustomerAccountTaxCode() {

        return this.customerAccountTaxCode;

    }

    public void setCustomerAccountTaxCode(String customerAccountTaxCode) {

        this.customerAccountTaxCode = customerAccountTaxCode;

    }

    @Column(name = "Customer Account Description")
    public String getCustomerAccountDescription() {

        return this.customerAccountDescription;

    }

    public void setCustomerAccountDescription(String customerAccountDescription) {

        this.customerAccountDescription = customerAccountDescription;

    }

    @Column(name = "Customer Account Journal Memo")
    public String getCustomerAccountJournalMemo() {

        return this.customerAccountJournalMemo;

    }

    public void setCustomerAccountJournalMemo(String customerAccountJournalMemo) {

        this.customerAccountJournalMemo = customerAccountJournalMemo;

    }

    @Column(name = "Customer Account Include Tax")
    public String getCustomerAccountIncludeTax() {

        return this.customerAccountIncludeTax;

    }

    public void setCustomerAccountIncludeTax(String customerAccountIncludeTax) {

        this.customerAccountIncludeTax = customerAccountIncludeTax;

    }

    /**
     * Stored as the enum constant name rather than its ordinal. Reordering InvoiceGLGroup
     * constants therefore leaves stored values valid, but renaming one does not.
     */
    @Column(name = "Invoice GL Group")
    @Enumerated(EnumType.STRING)
    public InvoiceGLGroup getInvoiceGLGroup() {

        return this.invoiceGLGroup;

    }

    public void setInvoiceGLGroup(InvoiceGLGroup invoiceGLGroup) {

        this.invoiceGLGroup = invoiceGLGroup;

    }


    /**
     * Left empty, so save writes the object exactly as the setters left it.
     */
    @Override
    public void prepareForSave(SaveContext context) {

    }

    /**
     * Only an already-persistent object may be saved. For example, an object built with new
     * BaseAccountingConfiguration() is not persistent, so save throws IllegalStateException before
     * anything is written.
     */
    @Override
    public void save() {

        if (!isPersistent()) {

            throw new IllegalStateException("Singleton so a new instance must not be created.");

        }

        // The shared reference is reset only after the write returns. If PersistenceManager.save
        // throws, clearCache is skipped and the static reference is left as it was.
        PersistenceManager.save(this);
        clearCache();

    }

    /**
     * Always throws, so the configuration row cannot be removed through this object.
     */
    @Override
    public void delete() {

        throw new UnsupportedOperationException("Not supported for a singleton.");

    }

    /**
     * Change tracking is delegated entirely to PersistenceManager; this class keeps no dirty flag
     * of its own.
     */
    @Override
    public boolean hasChanged() {

        return PersistenceManager.hasChanged(this);

    }

    /**
     * Public, so callers can drop the shared reference without saving. It acts on the static
     * instance no matter which object it is called on.
     */
    public void clearCache() {

        instance.collapse();

    }

    /**
     * Each account getter returns whatever its reference resolves to, and each setter hands the
     * new account to set. What happens with null is left to the reference class.
     */
    @Column(name = "Reconciliation Variance GL Code")
    public GLAccount getReconciliationVarianceGLCode() {
        return reconciliationVarianceGLCode.get();
    }

    /**
     * The parameter is stored into the existing reference; the field itself keeps pointing at the
     * same wrapper.
     */
    public void setReconciliationVarianceGLCode(GLAccount glAccountConfiguration) {
        this.reconciliationVarianceGLCode.set(glAccountConfiguration);
    }

    @Column(name = "Reconciliation Variance Counterbalance GL Code")
    public GLAccount getReconciliationVarianceCounterbalanceGLCode() {
        return reconciliationVarianceCounterbalanceGLCode.get();
    }

    public void setReconciliationVarianceCounterbalanceGLCode(GLAccount glAccountConfiguration) {
        this.reconciliationVarianceCounterbalanceGLCode.set(glAccountConfiguration);
    }

    @Column(name = "Reconciliation Overring GL Code")
    public GLAccount getReconciliationOverringGLCode() {
        return reconciliationOverringGLCode.get();
    }

    public void setReconciliationOverringGLCode(GLAccount glAccountConfiguration) {
        this.reconciliationOverringGLCode.set(glAccountConfiguration);
    }

    @Column(name = "Reconciliation Overring Counterbalance GL Code")
    public GLAccount getReconciliationOverringCounterbalanceGLCode() {
        return reconciliationOverringCounterbalanceGLCode.get();
    }

    public void setReconciliationOverringCounterbalanceGLCode(GLAccount glAccountConfiguration) {
        this.reconciliationOverringCounterbalanceGLCode.set(glAccountConfiguration);
    }

    public GLAccount getCustomerAccountGLCode() {
        return customerAccountGLCode.get();
    }

    public void setCustomerAccountGLCode(GLAccount glAccountConfiguration) {
        this.customerAccountGLCode.set(glAccountConfiguration);
    }

    public GLAccount getDefaultSalesIncomeGLCode() {
        return defaultSalesIncomeGLCode.get();
    }

    public void setDefaultSalesIncomeGLCode(GLAccount glAccountConfiguration) {
        this.defaultSalesIncomeGLCode.set(glAccountConfiguration);
    }

    public GLAccount getDefaultCOGsGLCode() {
        return defaultCOGsGLCode.get();
    }

    public void setDefaultCOGsGLCode(GLAccount glAccountConfiguration) {
        this.defaultCOGsGLCode.set(glAccountConfiguration);
    }

    public GLAccount getDefaultFinanceGLCode() {
        return defaultFinanceGLCode.get();
    }

    public void setDefaultFinanceGLCode(GLAccount glAccountConfiguration) {
        this.defaultFinanceGLCode.set(glAccountConfiguration);
    }

    public GLAccount getDefaultDebtorGLCode() {
        return defaultDebtorGLCode.get();
    }

    public void setDefaultDebtorGLCode(GLAccount glAccountConfiguration) {
        this.defaultDebtorGLCode.set(glAccountConfiguration);
    }

    public GLAccount getDefaultDiscountCogsGLCode() {
        return defaultDiscountCogsGLCode.get();
    }

    public void setDefaultDiscountCogsGLCode(GLAccount glAccountConfiguration) {
        this.defaultDiscountCogsGLCode.set(glAccountConfiguration);
    }

    public GLAccount getDefaultSalesSurchargeGLCode() {
        return defaultSalesSurchargeGLCode.get();
    }

    public void setDefaultSalesSurchargeGLCode(GLAccount glAccountConfiguration) {
        this.defaultSalesSurchargeGLCode.set(glAccountConfiguration);
    }

    /**
     * Spelled Gl rather than GL as in the neighbouring accessors; the getter and the setter both
     * use that spelling.
     */
    public GLAccount getDefaultInvoiceGlCode() {
        return defaultInvoiceGlCode.get();
    }

    public void setDefaultInvoiceGlCode(GLAccount glAccountConfiguration) {
        this.defaultInvoiceGlCode.set(glAccountConfiguration);
    }

    @Transient
    public GLAccount getDefaultSalesIncomeAccount() {

        return new GLAccount(this.defaultSalesIncomeGLCode.get().getGlCode(),
                "POS Sales",
                "Account to record general sales data from the melvefen point of sale system");

    }

    @Column(name = "Reconciliation Petty Cash GL Code")
    public GLAccount getReconciliationPettyCashGLCode() {
        return reconciliationPettyCashGLCode.get();
    }

    public void setReconciliationPettyCashGLCode(GLAccount glAccountConfiguration) {
        this.reconciliationPettyCashGLCode.set(glAccountConfiguration);
    }

    @Column(name = "Reconciliation Petty Cash Counterbalance GL Code")
    public GLAccount getReconciliationPettyCashCounterbalanceGLCode() {
        return reconciliationPettyCashCounterbalanceGLCode.get();
    }

    public void setReconciliationPettyCashCounterbalanceGLCode(GLAccount glAccountConfiguration) {
        this.reconciliationPettyCashCounterbalanceGLCode.set(glAccountConfiguration);
    }


    /**
     * For the cash variance pair and the pairs below it, the setter parameter has the same name as
     * the field. The this. prefix is what selects the reference field over the parameter.
     */
    @Column(name = "Reconciliation Cash Variance GL Code")
    public GLAccount getReconciliationCashVarianceGLCode() {
        return reconciliationCashVarianceGLCode.get();
    }

    public void setReconciliationCashVarianceGLCode(GLAccount reconciliationCashVarianceGLCode) {
        this.reconciliationCashVarianceGLCode.set(reconciliationCashVarianceGLCode);
    }

    @Column(name = "Reconciliation Cash Variance Counterbalance GL Code")
    public GLAccount getReconciliationCashVarianceCounterbalanceGLCode() {
        return reconciliationCashVarianceCounterbalanceGLCode.get();
    }

    public void setReconciliationCashVarianceCounterbalanceGLCode(GLAccount reconciliationCashVarianceCounterbalanceGLCode) {
        this.reconciliationCashVarianceCounterbalanceGLCode.set(reconciliationCashVarianceCounterbalanceGLCode);
    }



    @Column(name = "Reconciliation Credit Variance GL Code")
    public GLAccount getReconciliationCreditVarianceGLCode() {
        return reconciliationCreditVarianceGLCode.get();
    }

    public void setReconciliationCreditVarianceGLCode(GLAccount reconciliationCreditVarianceGLCode) {
        this.reconciliationCreditVarianceGLCode.set(reconciliationCreditVarianceGLCode);
    }

    @Column(name = "Reconciliation Credit Variance Counterbalance GL Code")
    public GLAccount getReconciliationCreditVarianceCounterbalanceGLCode() {
        return reconciliationCreditVarianceCounterbalanceGLCode.get();
    }

    public void setReconciliationCreditVarianceCounterbalanceGLCode(GLAccount reconciliationCreditVarianceCounterbalanceGLCode) {
        this.reconciliationCreditVarianceCounterbalanceGLCode.set(reconciliationCreditVarianceCounterbalanceGLCode);
    }


    @Column(name = "Reconciliation Tips Variance GL Code")
    public GLAccount getReconciliationTipsVarianceGLCode() {
        return reconciliationTipsVarianceGLCode.get();
    }

    public void setReconciliationTipsVarianceGLCode(GLAccount reconciliationTipsVarianceGLCode) {
        this.reconciliationTipsVarianceGLCode.set(reconciliationTipsVarianceGLCode);
    }

    @Column(name = "Reconciliation Tips Variance Counterbalance GL Code")
    public GLAccount getReconciliationTipsVarianceCounterbalanceGLCode() {
        return reconciliationTipsVarianceCounterbalanceGLCode.get();
    }

    public void setReconciliationTipsVarianceCounterbalanceGLCode(GLAccount reconciliationTipsVarianceCounterbalanceGLCode) {
        this.reconciliationTipsVarianceCounterbalanceGLCode.set(reconciliationTipsVarianceCounterbalanceGLCode);
    }



    @Column(name = "Reconciliation Cash Out Variance GL Code")
    public GLAccount getReconciliationCashOutVarianceGLCode() {
        return reconciliationCashOutVarianceGLCode.get();
    }

    public void setReconciliationCashOutVarianceGLCode(GLAccount reconciliationCashOutVarianceGLCode) {
        this.reconciliationCashOutVarianceGLCode.set(reconciliationCashOutVarianceGLCode);
    }

    @Column(name = "Reconciliation Cash Out Variance Counterbalance GL Code")
    public GLAccount getReconciliationCashOutVarianceCounterbalanceGLCode() {
        return reconciliationCashOutVarianceCounterbalanceGLCode.get();
    }

    public void setReconciliationCashOutVarianceCounterbalanceGLCode(GLAccount reconciliationCashOutVarianceCounterbalanceGLCode) {
        this.reconciliationCashOutVarianceCounterbalanceGLCode.set(reconciliationCashOutVarianceCounterbalanceGLCode);
    }

    @Column(name = "Reconciliation Web Variance GL Code")
    public GLAccount getReconciliationWebVarianceGLCode() {
        return reconciliationWebVarianceGLCode.get();
    }

    public void setReconciliationWebVarianceGLCode(GLAccount reconciliationWebVarianceGLCode) {
        this.reconciliationWebVarianceGLCode.set(reconciliationWebVarianceGLCode);
    }

    @Column(name = "Reconciliation Web Variance Counterbalance GL Code")
    public GLAccount getReconciliationWebVarianceCounterbalanceGLCode() {
        return reconciliationWebVarianceCounterbalanceGLCode.get();
    }

    public void setReconciliationWebVarianceCounterbalanceGLCode(GLAccount reconciliationWebVarianceCounterbalanceGLCode) {
        this.reconciliationWebVarianceCounterbalanceGLCode.set(reconciliationWebVarianceCounterbalanceGLCode);
    }

    /**
     * A single account with no counter-balance partner, unlike the reconciliation pairs above it.
     */
    @Column(name = "Balance Adjustment GL Code")
    public GLAccount getBalanceAdjustmentGLCode() {
        return balanceAdjustmentGLCode.get();
    }

    public void setBalanceAdjustmentGLCode(GLAccount balanceAdjustmentGLCode) {
        this.balanceAdjustmentGLCode.set(balanceAdjustmentGLCode);
    }

    /**
     * Stored by enum name. If setInvoiceDateMethod receives null, that null replaces the Invoice
     * default and is what this getter returns.
     */
    @Column(name = "Invoice Date Method")
    @Enumerated(EnumType.STRING)
    public InvoiceDateMethod getInvoiceDateMethod() {

        return invoiceDateMethod;
    }

    public void setInvoiceDateMethod(InvoiceDateMethod invoiceDateMethod) {
        this.invoiceDateMethod = invoiceDateMethod;
    }

    public GLAccount getDefaultStockCOGsGLCode() {
        return defaultStockCOGsGLCode.get();
    }

    public void setDefaultStockCOGsGLCode(GLAccount glAccount) {
        this.defaultStockCOGsGLCode.set(glAccount);
    }

    public GLAccount getDefaultStockWastageGLCode() {
        return defaultStockWastageGLCode.get();
    }

    public void setDefaultStockWastageGLCode(GLAccount glAccount) {
        this.defaultStockWastageGLCode.set(glAccount);
    }

    public GLAccount getDefaultStockAdjustmentGLCode() {
        return defaultStockAdjustmentGLCode.get();
    }

    public void setDefaultStockAdjustmentGLCode(GLAccount glAccount) {
        this.defaultStockAdjustmentGLCode.set(glAccount);
    }

    public GLAccount getDefaultStockTransferGLCode() {
        return defaultStockTransferGLCode.get();
    }

    public void setDefaultStockTransferGLCode(GLAccount glAccount) {
        this.defaultStockTransferGLCode.set(glAccount);
    }

    /**
     * Maps a stock GLType to its configured account: COGS, Wastage, Adjustment and Transfer each
     * go to their own default stock account. Any other constant throws IllegalArgumentException
     * naming the type, and a null type throws NullPointerException from the enum switch. For
     * example, GLType.Wastage returns the result of getDefaultStockWastageGLCode().
     */
    public GLAccount getGLCodeForType(GLType type) {
        switch (type) {
            case COGS:
                return getDefaultStockCOGsGLCode();
            case Wastage:
                return getDefaultStockWastageGLCode();
            case Adjustment:
                return getDefaultStockAdjustmentGLCode();
            case Transfer: {
                return getDefaultStockTransferGLCode();
            }
            // A GLType constant added later lands here and throws until a matching case is added.
            default:
                throw new IllegalArgumentException("There is no corresponding GL code for the given GL Type: " + type);
        }
    }

    /**
     * These voucher setters write to the reference without this., which works because the
     * parameter is named glAccount and does not shadow the field.
     */
    public GLAccount getDefaultVoucherTopupCode() {
        return defaultVoucherTopupCode.get();
    }

    public void setDefaultVoucherTopupCode(GLAccount glAccount) {
        defaultVoucherTopupCode.set(glAccount);
    }

    public GLAccount getDefaultVoucherRedeemCode() {
        return defaultVoucherRedeemCode.get();
    }

    public void setDefaultVoucherRedeemCode(GLAccount glAccount) {
        defaultVoucherRedeemCode.set(glAccount);
    }

    /**
     * Chooses a voucher account by transaction type, with TOPUP and REDEEM each going to their own
     * account. A null type throws NullPointerException from the enum switch before any case is
     * tried.
     */
    public GLAccount getDefaultVoucherGLCode(GiftVoucherTransaction.VoucherTransactionType type){
        switch(type){
            case TOPUP:
                return getDefaultVoucherTopupCode();
            case REDEEM:
                return getDefaultVoucherRedeemCode();
            default:
                // any other transaction type is booked against the top-up account
                return getDefaultVoucherTopupCode();
        }
    }

    /**
     * The default tips account, held apart from the reconciliation tips variance pair. It is not
     * reached through either lookup method.
     */
    public GLAccount getDefaultTipsGLCode() {
        return defaultTipsGLCode.get();
    }

    public void setDefaultTipsGLCode(GLAccount code) {
        this.defaultTipsGLCode.set(code);
    }
}
