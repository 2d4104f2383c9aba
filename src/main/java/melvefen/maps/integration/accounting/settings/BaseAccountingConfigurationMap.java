/*
 * Maps the accounting settings held by BaseAccountingConfiguration onto
 * config_integration_acc_settings. It extends AbstractRowClassMap and uses RowPropertyMapping
 * entries, each naming its setting with a spaced, capitalised string such as "Invoice Tax Code"
 * rather than the snake_case column names used by the column-class maps in the parent package.
 * Most entries link a setting to a GLAccount, and the rest hold plain values or two enums. Both
 * constructors target the same table, and getRawMappings returns the protected basemaps array.
 */
package melvefen.maps.integration.accounting.settings;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractRowClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.RowPropertyMapping;

import melvefen.database.integration.accounting.settings.BaseAccountingConfiguration;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.reports.accounting.InvoiceDateMethod;
import melvefen.reports.accounting.InvoiceGLGroup;

/**
 * Through its Class constructor, serves other entity classes as well as
 * BaseAccountingConfiguration, all in the same table. Since basemaps is protected and not final, a
 * subclass map can read it or assign a different array.
 */
public class BaseAccountingConfigurationMap extends AbstractRowClassMap {

    /**
     * The entries fall into three groups. First come plain values through InstanceVarMapping,
     * covering tax codes, descriptions, the journal memo and the include-tax setting, which is not
     * given a BooleanMapping. Next are two enums decoded through the InvoiceGLGroup and
     * InvoiceDateMethod registers. Last are GLAccount references, which all set
     * collapseOnSerialize(true); the two reconciliation variance ones use a plain FKReference and
     * every other one uses CachedFKReference. Reconciliation settings come in pairs of a GL code
     * and its counterbalance GL code. Some names differ from their property, as
     * DEFAULT_VOUCHER_TOPUP_CODE under "Default Gift Voucher Topup GL Code".
     */
    protected RowPropertyMapping[] basemaps = {
            new InstanceVarMapping(BaseAccountingConfiguration.Properties.INVOICE_TAX_CODE, "Invoice Tax Code"),
            new InstanceVarMapping(BaseAccountingConfiguration.Properties.INVOICE_EXPENSE_DESCRIPTION, "Invoice Expense Description"),
            new InstanceVarMapping(BaseAccountingConfiguration.Properties.CUSTOMER_ACCOUNT_DESCRIPTION, "Customer Account Description"),
            new InstanceVarMapping(BaseAccountingConfiguration.Properties.CUSTOMER_ACCOUNT_TAX_CODE, "Customer Account Tax Code"),
            new InstanceVarMapping(BaseAccountingConfiguration.Properties.CUSTOMER_ACCOUNT_DESCRIPTION, "Customer Account Description"),
            new InstanceVarMapping(BaseAccountingConfiguration.Properties.CUSTOMER_ACCOUNT_JOURNAL_MEMO, "Customer Account Journal Memo"),
            new InstanceVarMapping(BaseAccountingConfiguration.Properties.CUSTOMER_ACCOUNT_INCLUDE_TAX, "Customer Account Include Tax"),
            new EnumMapping(BaseAccountingConfiguration.Properties.INVOICE_GL_GROUP, "Invoice GL Group", false, InvoiceGLGroup.getRegister()),
            new EnumMapping(BaseAccountingConfiguration.Properties.INVOICE_DATE_METHOD, "Invoice Date Method", false, InvoiceDateMethod.getRegister()),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_VARIANCE_GL_CODE, "Reconciliation Variance GL Code",new FKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_VARIANCE_COUNTER_BALANCE_GL_CODE, "Reconciliation Variance Counterbalance GL Code",new FKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_OVERRING_GL_CODE, "Reconciliation Overring GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_OVERRING_COUNTER_BALANCE_GL_CODE, "Reconciliation Overring Counterbalance GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.CUSTOMER_ACCOUNT_GL_CODE,"Customer Account GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_SALES_INCOME_GL_CODE, "Default Sales Income GL Code", new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_COGS_GL_CODE, "Default COGS GL Code", new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_FINANCE_GL_CODE,"Default Finance GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_DEBTOR_GL_CODE,"Default Debtor GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_DISCOUNT_COGS_GL_CODE,"Default Discount Cogs GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_SALES_SURCHARGE_GL_CODE,"Default Sales Surcharge GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_INVOICE_GL_CODE,"Default Invoice GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_PETTY_CASH_GL_CODE,"Reconciliation Petty Cash GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_PETTY_CASH_COUNTERBALANCE_GL_CODE,"Reconciliation Petty Cash Counterbalance GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_CASH_VARIANCE_GL_CODE,"Reconciliation Cash Variance GL Code",new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_CASH_VARIANCE_COUNTERBALANCE_GL_CODE,"Reconciliation Cash Variance Counterbalance GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_CREDIT_VARIANCE_GL_CODE,"Reconciliation Credit Variance GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_CREDIT_VARIANCE_COUNTERBALANCE_GL_CODE,"Reconciliation Credit Variance Counterbalance GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_TIPS_VARIANCE_GL_CODE,"Reconciliation Tips Variance GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_TIPS_VARIANCE_COUNTERBALANCE_GL_CODE,"Reconciliation Tips Variance Counterbalance GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_CASH_OUT_VARIANCE_GL_CODE,"Reconciliation Cash Out Variance GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_CASH_OUT_VARIANCE_COUNTERBALANCE_GL_CODE,"Reconciliation Cash Out Variance Counterbalance GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_WEB_VARIANCE_GL_CODE,"Reconciliation Web Variance GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.RECONCILIATION_WEB_VARIANCE_COUNTERBALANCE_GL_CODE,"Reconciliation Web Variance Counterbalance GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.BALANCE_ADJUSTMENT_GL_CODE,"Balance Adjustment GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_STOCK_COGS_GL_CODE,"Default Stock COGS GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_STOCK_WASTAGE_GL_CODE,"Default Stock Wastage GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_STOCK_ADJUSTMENT_GL_CODE,"Default Stock Adjustment GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_STOCK_TRANSFER_GL_CODE,"Default Stock Transfer GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_VOUCHER_TOPUP_CODE,"Default Gift Voucher Topup GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_VOUCHER_REDEEM_CODE,"Default Gift Voucher Redeem GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
            new ReferenceMapping(BaseAccountingConfiguration.Properties.DEFAULT_TIPS_GL_CODE,"Default Tips GL Code",  new CachedFKReference<GLAccount>(GLAccount.class).collapseOnSerialize(true)),
    };

    /**
     * Maps BaseAccountingConfiguration itself. The table name literal is repeated in the other
     * constructor, so both must change together if the table is renamed.
     */
    public BaseAccountingConfigurationMap() {
        super("config_integration_acc_settings", BaseAccountingConfiguration.class);
    }

    /**
     * Takes a raw Class, so no compile-time check ties the argument to
     * BaseAccountingConfiguration. The entries still name BaseAccountingConfiguration.Properties
     * constants whatever class is passed.
     */
    public BaseAccountingConfigurationMap(Class clazz) {
        super("config_integration_acc_settings", clazz);
    }

    /**
     * Returns whatever basemaps holds at call time, not a copy, so a subclass that reassigns the
     * field changes what this returns, and writes into the returned array reach later callers.
     * basemaps is filled by a field initializer that runs after the super constructor returns, so
     * a call from inside that constructor would get null.
     */
    @Override
    public RowPropertyMapping[] getRawMappings() {
        return basemaps;
    }
}
