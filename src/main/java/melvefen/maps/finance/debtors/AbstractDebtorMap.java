/*
 * Maps the AbstractDebtor hierarchy onto the single debtor table and names Type as the
 * discriminator column. CustomerDebtorMap, RoomAccountMap and SimpleDebtorMap each take this map
 * in their constructors and add their own columns. Scalar columns and the group and user
 * references live in a per-instance array. Four derived collections are built by FKList queries
 * over DebtorSale and DebtorPayment rows whose DEBTOR key points back at the debtor, and they are
 * held in a static array.
 */
package melvefen.maps.finance.debtors;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.finance.debtors.transactions.DebtorPayment;
import melvefen.database.finance.debtors.transactions.DebtorSale;
import melvefen.database.finance.transactions.FinanceTransaction;
import melvefen.database.users.LockingUserReference;

public class AbstractDebtorMap extends AbstractSuperClassMap{
	
	/**
	 * NAME is the column behind the LABEL property, not a property called Name.
	 */
	public static final String ID = "ID";
	public static final String NAME = "Name";
	public static final String TYPE = "Type";
	public static final String TABLE_NAME = "debtor";
	public static final String SYSTEM_STATE = "system_state";
	public static final String AMOUNT_OUTSTANDING = "amount_outstanding";
	public static final String CREDIT_LIMIT = "credit_limit";

	/**
	 * The subclass maps in this package pass CUSTOMER, ROOM and SIMPLE alongside this map to tell
	 * their rows apart.
	 */
	@Override
	public String getDiscriminatorColumn(){return TYPE;}

	public AbstractDebtorMap() {
		super(TABLE_NAME,AbstractDebtor.class);
	}


	/**
	 * Both amounts go through PriceMapping with 0.01. The user reference uses LockingUserReference
	 * keyed on the USER property, not a plain CachedFKReference like the group.
	 */
	private ColumnPropertyMapping maps[] = {
		new IDMapping(),
		new InstanceVarMapping(AbstractDebtor.Properties.LABEL,NAME),
		new InstanceVarMapping(AbstractDebtor.Properties.SYSTEM_STATE, SYSTEM_STATE),
		new PriceMapping(AbstractDebtor.Properties.AMOUNT_OUTSTANDING, AMOUNT_OUTSTANDING,0.01),
		new PriceMapping(AbstractDebtor.Properties.CREDIT_LIMIT, CREDIT_LIMIT,0.01),
		new InstanceVarMapping(AbstractDebtor.Properties.LAST_ACTIVITY_DATE,"last_activity_date"),
		new InstanceVarMapping(AbstractDebtor.Properties.EARLIEST_DUE_DATE,"earliest_due_date"),
		new InstanceVarMapping(AbstractDebtor.Properties.NOTE_REQUIRED,"is_note_required"),
		new ReferenceMapping(AbstractDebtor.Properties.GROUP,"FK_debtor_group", new CachedFKReference(DebtorGroup.class)),
		new ReferenceMapping(AbstractDebtor.Properties.USER,"FK_config_user", new LockingUserReference(AbstractDebtor.Properties.USER))
	};

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings(){return maps;}
	
	/**
	 * This array is static, so all instances share one set of list definitions, while the column
	 * array above is built per instance.
	 */
	private static final ListMapping[] listMappings = new ListMapping[]{
		new ListMapping<DebtorSale>(
			AbstractDebtor.Properties.PAID_SALES,
			new FKList<DebtorSale>(DebtorSale.class,DebtorSale.Properties.DEBTOR){
				@Override
				protected ObjectQuery getObjectQuery(){
					// A sale counts as paid when its outstanding amount equals 0.0, and results
					// come in sale-date order. UNPAID_SALES below negates the same test, so the
					// two lists split a debtor's sales on that one value.
					return super.getObjectQuery().equals(DebtorSale.Properties.AMOUNT_OUTSTANDING,0.0)
						.orderBy(DebtorSale.Properties.SALE_DATE);
				}
			}.tearDownLinkBack(true)
		),
		new ListMapping<DebtorPayment>(
			AbstractDebtor.Properties.UNSETTLED_PAYMENTS,
			new FKList<DebtorPayment>(DebtorPayment.class,DebtorPayment.Properties.DEBTOR){
				@Override
				protected ObjectQuery getObjectQuery(){
					// Joins each payment to its finance transaction by ID and keeps only payments
					// whose transaction is active. Of those, it keeps only the ones with no sale
					// set.
					return super.getObjectQuery()
						.linkUsing(DebtorPayment.Properties.FINANCE_TRANSACTION, FinanceTransaction.Properties.ID)
						.active(FinanceTransaction.class).isNull(DebtorPayment.Properties.SALE);
				}
			}.deleteOnRemove(false)
				.tearDownLinkBack(false)
		),
		new ListMapping<DebtorPayment>(
			AbstractDebtor.Properties.ALL_PAYMENTS,
			new FKList<DebtorPayment>(DebtorPayment.class,DebtorPayment.Properties.DEBTOR)
		),	
		new ListMapping<DebtorSale>(
			AbstractDebtor.Properties.UNPAID_SALES,
			new FKList<DebtorSale>(DebtorSale.class,DebtorSale.Properties.DEBTOR){
				@Override
				protected ObjectQuery getObjectQuery(){
					// Negates the PAID_SALES test with not(), so a sale with an outstanding amount
					// such as 12.50 lands here, again ordered by sale date.
					return super.getObjectQuery()
						.not().equals(DebtorSale.Properties.AMOUNT_OUTSTANDING,0.0)
						.orderBy(DebtorSale.Properties.SALE_DATE);
				}
			}.tearDownLinkBack(true)
		)
	};

	/**
	 * ALL_PAYMENTS in this array adds no filter, so it holds every payment whose DEBTOR key
	 * matches.
	 */
	@Override
	protected ListMapping[] getSuperClassListMappings(){
		return listMappings;
	}
}
