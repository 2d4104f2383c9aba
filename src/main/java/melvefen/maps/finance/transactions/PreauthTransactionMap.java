/*
 * Maps PreauthTransaction objects to the finance_preauth table as a standalone queryable class
 * rather than as a subclass of the finance transaction map. The constructor registers the table
 * and class, and getRawMappings supplies one array. That array holds the ID, amount, type,
 * timestamp, state, EFTPOS status and reference strings, then the foreign keys. A preauth row can
 * point at a FinanceTransaction through REAL_TXN and at another PreauthTransaction through
 * REFERRED_TXN.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.PreauthType;
import melvefen.database.finance.Shift;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.PreauthTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.sales.Account;
import melvefen.database.users.User;

public class PreauthTransactionMap extends AbstractQueryableColumnClassMap {

	/**
	 * Public, unlike the private table name in the gift voucher map, so other code can name this
	 * table directly.
	 */
	public static final String TABLE_NAME = "finance_preauth";
	
	/**
	 * Instance field, so each PreauthTransactionMap builds its own array. That includes a fresh
	 * PreauthType register made by PersistentEnumeration.buildRegister from every PreauthType
	 * constant, while SystemState and EftposStatus use their ready-made register fields. Creation
	 * is a single TimestampMapping column, not the separate date and time columns of the gift
	 * voucher map. Every cached reference is set with collapseOnSerialize(true). REAL_TXN and
	 * REFERRED_TXN use plain FKReference instead, and REFERRED_TXN points back into this same
	 * table.
	 */
	private ColumnPropertyMapping[] mappies = new ColumnPropertyMapping[] {
			new IDMapping(),		
			new PriceMapping(PreauthTransaction.Properties.AMOUNT, "amount", 0.01),
			new EnumMapping<PreauthType>(PreauthTransaction.Properties.TYPE, "txn_type", false, PersistentEnumeration.buildRegister(PreauthType.values())),
			new TimestampMapping(PreauthTransaction.Properties.CREATED, "created"), 
			new EnumMapping<SystemState>(PreauthTransaction.Properties.SYSTEM_STATE, "system_state", false, SystemState.register),
			new InstanceVarMapping<PreauthTransaction, String>(PreauthTransaction.Properties.IDENTIFIER, "identifier"),
			new EnumMapping<EftposStatus>(PreauthTransaction.Properties.STATUS, "status", false, EftposStatus.register),
			new InstanceVarMapping<PreauthTransaction, String>(PreauthTransaction.Properties.TXN_REFERENCE, "txn_reference"),
			new InstanceVarMapping<PreauthTransaction, String>(PreauthTransaction.Properties.AUTH_CODE, "auth_code"),
			new InstanceVarMapping<PreauthTransaction, String>(PreauthTransaction.Properties.RRN, "rrn"),
			new InstanceVarMapping<PreauthTransaction, String>(PreauthTransaction.Properties.COMPLETION_REF, "completion_ref"),
			new InstanceVarMapping<PreauthTransaction, String>(PreauthTransaction.Properties.REASON, "reason"),
			new ReferenceMapping<Account>(PreauthTransaction.Properties.ACCOUNT, "FK_sales_account", new CachedFKReference<Account>(Account.class).collapseOnSerialize(true)),
			new ReferenceMapping<Shift>(PreauthTransaction.Properties.SHIFT, "FK_finance_shift", new CachedFKReference<Shift>(Shift.class).collapseOnSerialize(true)),
			new ReferenceMapping<Terminal>(PreauthTransaction.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference<Terminal>(Terminal.class).collapseOnSerialize(true)),
			new ReferenceMapping<User>(PreauthTransaction.Properties.USER, "FK_config_user", new CachedFKReference<User>(User.class).collapseOnSerialize(true)),
			new ReferenceMapping<CashDrawer>(PreauthTransaction.Properties.CASH_DRAWER, "FK_config_cashdrawer", new CachedFKReference<CashDrawer>(CashDrawer.class).collapseOnSerialize(true)),
			new ReferenceMapping<FinanceTransaction>(PreauthTransaction.Properties.REAL_TXN, "FK_finance_transaction", new FKReference<FinanceTransaction>(FinanceTransaction.class)),
			new ReferenceMapping<PreauthTransaction>(PreauthTransaction.Properties.REFERRED_TXN, "FK_finance_preauth", new FKReference<PreauthTransaction>(PreauthTransaction.class)),
			new InstanceVarMapping<PreauthTransaction, String>(PreauthTransaction.Properties.ADDITIONAL_DATA, "additional_data")
	};

	/**
	 * Only the table and class go to the superclass, and this class overrides no list getter, so
	 * it declares no join-table lists of its own.
	 */
	public PreauthTransactionMap() {
		super(TABLE_NAME, PreauthTransaction.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return mappies;
	}

	
}
