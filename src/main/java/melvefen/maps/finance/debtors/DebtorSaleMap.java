/*
 * Maps DebtorSale onto debtor_sale: dates, paid and exported flags, price fields at 0.01, and
 * cached references to the debtor, sale account, terminal, cash drawer and shift. It also maps a
 * PAYMENTS list of DebtorPayment rows keyed on their SALE reference. A static lookup widens a date
 * range to whole days and loads the matching sales of a set of debtors through PersistenceManager.
 */
package melvefen.maps.finance.debtors;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import java.util.Date;
import java.util.List;

import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.sales.Account;

public class DebtorSaleMap extends AbstractQueryableColumnClassMap{

	public static final String TABLE_NAME = "debtor_sale";
		
	/**
	 * Each column constant carries the table prefix, so COL_DUE_DATE is debtor_sale.due_date. This
	 * keeps them unambiguous next to the debtor table, which has its own amount_outstanding
	 * column.
	 */
	public static final String COL_DUE_DATE = TABLE_NAME + ".due_date";
	public static final String COL_SALE_DATE = TABLE_NAME + ".sale_date";
	public static final String COL_PAID_FLAG = TABLE_NAME + ".paid";	
	public static final String COL_AMOUNT_OUTSTANDING = TABLE_NAME + ".amount_outstanding";
		
	public DebtorSaleMap() {
		// The table name is passed as a literal, which must stay equal to TABLE_NAME for the COL_
		// constants to match.
		super("debtor_sale",DebtorSale.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings(){return maps;}
	/**
	 * AMOUNT_OUTSTANDING here is the value AbstractDebtorMap compares with 0.0 to sort a debtor's
	 * sales into paid and unpaid lists.
	 */
	private ColumnPropertyMapping[] maps = {
		new IDMapping(),
		new InstanceVarMapping(DebtorSale.Properties.SALE_DATE, "sale_date"),
		new InstanceVarMapping(DebtorSale.Properties.DUE_DATE, "due_date"),
		new InstanceVarMapping(DebtorSale.Properties.PAID_DATE, "paid_date"),
		new BooleanMapping(DebtorSale.Properties.PAID),
		new BooleanMapping(DebtorSale.Properties.EXPORTED),
		new PriceMapping(DebtorSale.Properties.TOTAL,"total",0.01),
		new PriceMapping(DebtorSale.Properties.TIP,"tip",0.01),
		new PriceMapping(DebtorSale.Properties.AMOUNT_OUTSTANDING,"amount_outstanding",0.01),
		new InstanceVarMapping(DebtorSale.Properties.REFUND_STATUS,"refund_status"),
		new InstanceVarMapping(DebtorSale.Properties.INVOICE_NOTE,"invoice_note"),
		new ReferenceMapping(DebtorSale.Properties.DEBTOR,"FK_debtor", new CachedFKReference(AbstractDebtor.class)),
		new ReferenceMapping(DebtorSale.Properties.SALE_ACCOUNT,"FK_sales_account", new CachedFKReference(Account.class)),
		new ReferenceMapping(DebtorSale.Properties.TERMINAL,"FK_config_terminal",new CachedFKReference(Terminal.class).collapseOnSerialize(true)),
		new ReferenceMapping(DebtorSale.Properties.CASHDRAWER,"FK_config_cashdrawer",new CachedFKReference(CashDrawer.class).collapseOnSerialize(true)),
		new ReferenceMapping(DebtorSale.Properties.SHIFT,"FK_finance_shift", new CachedFKReference(Shift.class).collapseOnSerialize(true))
	};

	@Override
	public ListMapping[] getListMappings(){return lists;}
	/**
	 * Each DebtorPayment whose SALE key points at this sale appears here. The debtor's
	 * UNSETTLED_PAYMENTS only considers payments with no sale.
	 */
	public ListMapping[] lists = {
		new ListMapping<DebtorPayment>(
			DebtorSale.Properties.PAYMENTS,
			new FKList<DebtorPayment>(DebtorPayment.class,DebtorPayment.Properties.SALE)
		),		
	};
	
	/**
	 * Both dates must be non-null, since getTime() is called on each at once and would throw
	 * NullPointerException.
	 */
	public static List<DebtorSale> getSalesBetweenDatesForDebtors(Date startDate, Date endDate, List debtors) {
		// Works on copies, so the setters below leave the caller's Date objects unchanged.
		Date localEndDate = new Date(endDate.getTime());
		Date localStartDate = new Date(startDate.getTime());
		// The deprecated setters work in the default time zone. An end time of 14:20:05 becomes
		// 23:59:59 the same day, and a start time of 09:30:00 becomes 00:00:00, so the range
		// covers both boundary days in full.
		localEndDate.setHours(23);
		localEndDate.setMinutes(59);
		localEndDate.setSeconds(59);

		localStartDate.setHours(0);
		localStartDate.setMinutes(0);
		localStartDate.setSeconds(0);
		
		// Filters on debtor membership and an inclusive timestamp range on SALE_DATE, and returns
		// only rows whose EXPORTED value equals 0.
		ObjectQuery query = Query.select(DebtorSale.class)
				.wherePropertyIn(DebtorSale.Properties.DEBTOR, debtors)
				.greaterThanOrEqual(DebtorSale.Properties.SALE_DATE,localStartDate,SQLDateType.TIMESTAMP)
				.lessThanOrEqual(DebtorSale.Properties.SALE_DATE,localEndDate,SQLDateType.TIMESTAMP)
				.equals(DebtorSale.Properties.EXPORTED, 0.0);
				
		// The query is handed over as its SQL text from toString().
		return PersistenceManager.getObjectList(DebtorSale.class, query.toString(), null);
	}
	
	
}
