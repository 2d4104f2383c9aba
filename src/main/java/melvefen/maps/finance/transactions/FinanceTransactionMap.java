/*
 * Defines the finance_transaction table as a superclass map. The cash, EFTPOS, credit, debit,
 * debtor-adjustment and export maps in this package each take an instance of it in their
 * constructors, together with their own type string. It supplies the shared columns through
 * getRawSuperClassMappings, the discriminator column name through getDiscriminatorColumn, and the
 * debtor payment list through getSuperClassListMappings. Amounts go through PriceMapping, and
 * links to trading day, shift, terminal, user and other configuration rows go through
 * CachedFKReference.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.users.User;

public class FinanceTransactionMap extends AbstractSuperClassMap
{
    /**
     * The same literal is repeated in EftposTransactionMap's auth_code and RRN mappings, so
     * renaming the table means changing both places.
     */
    public static final String TABLE_NAME = "finance_transaction";

    /**
     * Only the table name and root entity class are given here. The subclass maps are built
     * separately, each taking this instance as a constructor argument.
     */
    public FinanceTransactionMap() {
        super(TABLE_NAME, FinanceTransaction.class);
    }

    /**
     * All six money columns use PriceMapping with the same 0.01 argument, and only the two
     * timestamp mappings call setAllowNulls(true). The account and finance unit references are
     * cached but not collapsed on serialize, while the other configuration references call
     * collapseOnSerialize(true). MOVED_TRANSACTION points back at FinanceTransaction through an
     * uncached FKReference. The last three entries use EftposTransaction property keys yet sit in
     * this superclass list rather than in EftposTransactionMap, and like ext_transaction_id they
     * pass false.
     */
    private ColumnPropertyMapping[] maps = {
            new IDMapping(),
            new PriceMapping(FinanceTransaction.Properties.PAID, "amount_paid", 0.01),
            new PriceMapping(FinanceTransaction.Properties.CASH_OUT, "cash_out", 0.01),
            new PriceMapping(FinanceTransaction.Properties.TIP, "tip", 0.01),
            new PriceMapping(FinanceTransaction.Properties.TENDERED, "tendered", 0.01),
            new PriceMapping(FinanceTransaction.Properties.SURCHARGE, "surcharge", 0.01),
            new BooleanMapping(FinanceTransaction.Properties.PROCESSED, "processed"),
            new InstanceVarMapping(FinanceTransaction.Properties.SYSTEM_STATE, "system_state"),
            new TimestampMapping(FinanceTransaction.Properties.CREATION_TIME, "timestamp").setAllowNulls(true),
            new TimestampMapping(FinanceTransaction.Properties.PIGGY_PAYMENT_TIME, "piggy_payment_time").setAllowNulls(true),
            new InstanceVarMapping(FinanceTransaction.Properties.NOTE, "note"),
            new InstanceVarMapping(FinanceTransaction.Properties.MASKED_CARD_NUMBER, "masked_card_number"),
            new InstanceVarMapping(FinanceTransaction.Properties.TRANSACTION_REFERENCE, "transaction_reference"),
            new InstanceVarMapping(FinanceTransaction.Properties.SOURCE, "source"),
            new InstanceVarMapping(FinanceTransaction.Properties.EXT_TRANSACTION_ID, "ext_transaction_id", false),
            new ReferenceMapping(FinanceTransaction.Properties.ACCOUNT, "FK_payoff_account",
            		new CachedFKReference(Account.class)),
            new ReferenceMapping(FinanceTransaction.Properties.TRADING_DAY, "FK_finance_trading_day",
            		new CachedFKReference(TradingDay.class).collapseOnSerialize(true)),
            new ReferenceMapping(FinanceTransaction.Properties.SHIFT, "FK_finance_shift",
            		new CachedFKReference(Shift.class).collapseOnSerialize(true)),
            new ReferenceMapping(FinanceTransaction.Properties.TERMINAL, "FK_config_terminal",
            		new CachedFKReference(Terminal.class).collapseOnSerialize(true)),
            new ReferenceMapping(FinanceTransaction.Properties.USER, "FK_config_user",
            		new CachedFKReference(User.class).collapseOnSerialize(true)),
            new ReferenceMapping(FinanceTransaction.Properties.SUB_TYPE, "FK_finance_unit",
            		new CachedFKReference(FinanceUnit.class)),
            new ReferenceMapping(FinanceTransaction.Properties.CASH_DRAWER, "FK_config_cashdrawer", 
            		new CachedFKReference(CashDrawer.class).collapseOnSerialize(true)),
            new ReferenceMapping(FinanceTransaction.Properties.MOVED_TRANSACTION, "FK_finance_transaction", 
            		new FKReference(FinanceTransaction.class)),
            new PriceMapping(FinanceTransaction.Properties.ROUNDING_AMT, "rounding_amt", 0.01),
            new ReferenceMapping(FinanceTransaction.Properties.LOCATION, "FK_config_terminal_location", new CachedFKReference(TerminalLocation.class).collapseOnSerialize(true)),
            new ReferenceMapping(FinanceTransaction.Properties.SALES_LOCATION, "FK_config_sales_location", new CachedFKReference(SalesLocation.class).collapseOnSerialize(true)),
            new InstanceVarMapping(EftposTransaction.Properties.REFUND_TXN_REF, "refund_txn_ref", false),
            new InstanceVarMapping(EftposTransaction.Properties.REVERSED_TRANSACTION_ID, "reversed_transaction_id", false),
            new InstanceVarMapping(EftposTransaction.Properties.BANK_DESC, "bank_desc", false)
    };
	
	/**
	 * Overridden to name "type" as the discriminator column. The type strings the subclass maps
	 * pass ("CASH", "EFTPOS", "CREDIT", "DEBIT", "ACCOUNT", "EXPORT") are each distinct.
	 */
	@Override
	public String getDiscriminatorColumn() {
		return "type";
	}

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings() {
		// Returns the field itself, so edits to the returned array change the superclass mapping
		// for all later calls.
		return maps;
	}

	/**
	 * DEBTOR_PAYMENTS collects DebtorPayment objects keyed on their FINANCE_TRANSACTION property.
	 * Because the array is held in a field, the same instance is returned on each call, unlike the
	 * new arrays EftposTransactionMap builds.
	 */
	private ListMapping[] listMaps = {
			new ListMapping<DebtorPayment>(FinanceTransaction.Properties.DEBTOR_PAYMENTS, new FKList<DebtorPayment>(DebtorPayment.class, DebtorPayment.Properties.FINANCE_TRANSACTION))
	};
	@Override
	protected ListMapping[] getSuperClassListMappings() {
		return listMaps;
	}

}
