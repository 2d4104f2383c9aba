/*
 * Maps GiftVoucherTransaction objects to rows of the finance_gift_voucher_transaction table. The
 * constructor gives the table name and class to AbstractQueryableColumnClassMap. The superclass
 * reads the column mappings through getRawMappings and the join-table lists through
 * getListMappings. Plain value columns come first, then foreign keys resolved through
 * CachedFKReference, two of which point back at this same table. Payments are not a column but a
 * many-to-many list held in a separate join table.
 */
package melvefen.maps.finance.transactions;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimeMapping;
import au.com.melvefen.persistence.list.ManyToManyList;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.finance.Shift;
import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.finance.priceadjustment.SalesPriceAdjustment;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.finance.transactions.VoucherTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.users.User;

public class GiftVoucherTransactionMap extends AbstractQueryableColumnClassMap {

	private static final String TABLE_NAME = "finance_gift_voucher_transaction";
	
	/**
	 * Registers GiftVoucherTransaction against TABLE_NAME; no mappings are passed to the
	 * superclass here, since they are exposed only through getRawMappings and getListMappings.
	 */
	public GiftVoucherTransactionMap(){
		super(TABLE_NAME, GiftVoucherTransaction.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		return maps;
	}
	
	/**
	 * Kept as an instance field, so each GiftVoucherTransactionMap builds its own mapping objects,
	 * while the static lists array below is shared by all instances. Creation and expiry are each
	 * split over a date column and a separate time column. The FINANCE_TRANSACTION key points at
	 * VoucherTransaction, whose own map carries a fk_finance_gift_voucher_transaction key back to
	 * this class, so rows of the two types can reference each other. REVERSED_VOUCHER_TRANSACTION
	 * and BONUS_TRANSACTION both reference GiftVoucherTransaction itself, and only the Shift and
	 * the two location references are set with collapseOnSerialize(true).
	 */
	private final ColumnPropertyMapping[] maps = { 
			
			new IDMapping(),
			new EnumMapping<SystemState>(GiftVoucherTransaction.Properties.SYSTEM_STATE, "system_state", false, SystemState.register),
			new PriceMapping(GiftVoucherTransaction.Properties.AMOUNT, "amount", 0.0),
			new DateMapping(GiftVoucherTransaction.Properties.CREATION_DATE, "creation_date"),
			new TimeMapping(GiftVoucherTransaction.Properties.CREATION_TIME, "creation_time"),
			new InstanceVarMapping<GiftVoucherTransaction, String>(GiftVoucherTransaction.Properties.AUTH_ID, "auth_id"),
			new DateMapping(GiftVoucherTransaction.Properties.EXPIRY_DATE, "expiry_date"),
			new TimeMapping(GiftVoucherTransaction.Properties.EXPIRY_TIME, "expiry_time"),
			new PriceMapping(GiftVoucherTransaction.Properties.VOUCHER_BALANCE, "voucher_balance", 0.0),
			new InstanceVarMapping<GiftVoucherTransaction, Boolean>(GiftVoucherTransaction.Properties.CONFIRMED, "confirmed"),
		
			new ReferenceMapping<TradingDay>(GiftVoucherTransaction.Properties.TRADING_DAY, "fk_finance_trading_day", new CachedFKReference<TradingDay>(TradingDay.class)),
			new ReferenceMapping<GiftVoucher>(GiftVoucherTransaction.Properties.GIFT_VOUCHER, "fk_finance_gift_voucher", new CachedFKReference<GiftVoucher>(GiftVoucher.class)),
			new ReferenceMapping<VoucherTransaction>(GiftVoucherTransaction.Properties.FINANCE_TRANSACTION, "fk_finance_transaction", new CachedFKReference<VoucherTransaction>(VoucherTransaction.class)),
			new ReferenceMapping<Account>(GiftVoucherTransaction.Properties.ACCOUNT, "fk_sales_account", new CachedFKReference<Account>(Account.class)),
			new ReferenceMapping<User>(GiftVoucherTransaction.Properties.USER, "FK_config_user", new CachedFKReference<User>(User.class)),
			new ReferenceMapping<Terminal>(GiftVoucherTransaction.Properties.TERMINAL, "FK_config_terminal", new CachedFKReference<Terminal>(Terminal.class)),
			new ReferenceMapping<Shift>(GiftVoucherTransaction.Properties.SHIFT, "FK_finance_shift", new CachedFKReference<Shift>(Shift.class).collapseOnSerialize(true)),
			new ReferenceMapping<TerminalLocation>(GiftVoucherTransaction.Properties.LOCATION, "FK_config_terminal_location", new CachedFKReference<TerminalLocation>(TerminalLocation.class).collapseOnSerialize(true)),
			new ReferenceMapping<SalesLocation>(GiftVoucherTransaction.Properties.SALES_LOCATION, "FK_config_sales_location", new CachedFKReference<SalesLocation>(SalesLocation.class).collapseOnSerialize(true)),
			new ReferenceMapping<GiftVoucherTransaction>(GiftVoucherTransaction.Properties.REVERSED_VOUCHER_TRANSACTION, "fk_finance_gift_voucher_transaction", new CachedFKReference<GiftVoucherTransaction>(GiftVoucherTransaction.class)),
			new ReferenceMapping<SalesPriceAdjustment>(GiftVoucherTransaction.Properties.PRICE_ADJUSTMENT, "fk_sales_price_adjustment", new CachedFKReference<SalesPriceAdjustment>(SalesPriceAdjustment.class)),
			new ReferenceMapping<GiftVoucherTransaction>(GiftVoucherTransaction.Properties.BONUS_TRANSACTION, "fk_bonus_gift_voucher_txn", new CachedFKReference<GiftVoucherTransaction>(GiftVoucherTransaction.class))
			
	};
	
	/**
	 * Overrides the superclass hook so that PAYMENTS is persisted through the join table described
	 * by lists rather than as a column of this table.
	 */
	@Override
	public ListMapping[] getListMappings() {
		return lists;
	}
	
	/**
	 * Static, so one ManyToManyList instance serves every map object. PAYMENTS pairs
	 * GiftVoucherTransaction with FinanceTransaction rows through the finance_transaction_item
	 * join table, with saveChildren(false) and useSystemState(true) set on the list.
	 */
	private static final ListMapping[] lists = {
			new ListMapping<FinanceTransaction>(GiftVoucherTransaction.Properties.PAYMENTS, 
					new ManyToManyList<FinanceTransaction>(GiftVoucherTransaction.class, FinanceTransaction.class, "finance_transaction_item").saveChildren(false).useSystemState(true))
	};

}
