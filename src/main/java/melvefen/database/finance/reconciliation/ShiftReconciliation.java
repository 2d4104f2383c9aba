/*
 * Stores the reconciliation of one shift, which owns one CashdrawerReconciliation per cash drawer;
 * the constructor that takes a shift and user creates one for each drawer found at that moment.
 * The cash, credit, web, tips, banking and variance totals are computed on every call by summing
 * over those drawer reconciliations. Cover counts come from SUM queries that are built lazily,
 * kept in QueryReference fields and dropped whenever the shift changes. save() writes this object
 * and then its drawer list, while delete() removes the list first. The nested Reports class runs
 * static queries for shifts that have no reconciliation yet and keeps a cached list of all
 * reconciliations.
 */
package melvefen.database.finance.reconciliation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.reference.QueryReference;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.finance.Shift;
import melvefen.database.finance.reconciliation.entries.CreditEntry;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.queries.hardware.CashDrawerQueries;
import melvefen.database.reports.general.NumberReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.TableAccount;
import melvefen.database.users.User;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="finance_reconciliation_shift")
@AccessType("property")
public class ShiftReconciliation extends PersistentObject implements Saveable
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<Shift> SHIFT;
		public PropertiedObject.Property<User> USER;
		public PropertiedObject.Property<CashdrawerReconciliation> CASHDRAWER_RECONS;
		public PropertiedObject.Property BANKED_BY;
		public PropertiedObject.Property APPROVED_BY;
		public PropertiedObject.Property DATE_BANKED;
		/**
		 * Derived properties carry the names of the computed getSystemActualCashTotal and
		 * getSystemCreditTotal getters, so these totals can be referred to like stored fields.
		 */
		public PersistentObject.DerivedProperty<Price> SYSTEM_ACTUAL_CASH_TOTAL = new PersistentObject.DerivedProperty<Price>(ShiftReconciliation.class, "systemActualCashTotal");
		public PersistentObject.DerivedProperty<Price> SYSTEM_CREDIT_TOTAL = new PersistentObject.DerivedProperty<Price>(ShiftReconciliation.class, "systemCreditTotal");
		public PropertiedObject.Property COMPLETED;
	}
	public static final Props Properties = new Props();

	private Reference<Shift> shift = createReference(Properties.SHIFT);
	private Reference<User> user = createReference(Properties.USER);
	/**
	 * The list is created through the property handle, and the cast gives access to
	 * saveChild/deleteChild, which save() and delete() need.
	 */
	private PersistentWriteableList<CashdrawerReconciliation> cashdrawerRecons = (PersistentWriteableList<CashdrawerReconciliation>) createList(Properties.CASHDRAWER_RECONS);
	private String bankedBy;
	private String approvedBy;
	private Date dateBanked;
	/**
	 * Both stay null until first used by getShiftCovers or getTradingDayCovers; null means the
	 * query must be rebuilt.
	 */
	private QueryReference<NumberReport> shiftCovers;
	private QueryReference<NumberReport> tradingDayCovers;
	
	private boolean completed;
	/**
	 * Called when the shift changes, so the next cover lookup builds its query with the new
	 * shift's id instead of reusing one tied to the old shift.
	 */
	private void clearQueryReferences()
	{
		shiftCovers = null;
		tradingDayCovers = null;
	}
	
	/**
	 * JPA needs a no-argument constructor; it creates no drawer reconciliations, so loaded rows
	 * get theirs through setCashdrawerRecons.
	 */
	public ShiftReconciliation()
	{
		
	}
	/**
	 * @see au.com.melvefen.persistence.PersistentObject#init()
	 */
	@Override
	public void init()
	{
		super.init();
		//
		// touch the label so the shift is loaded up front
		getLabel(); 
	}
	@Transient
	public String getLabel()
	{
		// A reconciliation without a shift gets an empty label, which also makes toString return
		// "".
		if(getShift() == null)
			return "";
		return getShift().getLabel();
	}
	/**
	 * The shift is set before the drawer reconciliations are created, because each child is built
	 * with a reference to this object.
	 */
	public ShiftReconciliation(Shift theShift, User theUser)
	{
		setShift(theShift);
		setUser(theUser);
		initCashdrawerRecons();
	}
	public void setShift(Shift theShift)
	{
		shift.set(theShift);
		clearQueryReferences();
	}
	@ManyToOne
	@JoinColumn(name="fk_finance_shift")
	public Shift getShift()
	{
		return shift.get();
	}
	public void setUser(User theUser)
	{
		user.set(theUser);
	}
	@ManyToOne
	@JoinColumn(name="fk_config_user")
	public User getUser()
	{
		return user.get(); 
	}
	@Transient
	public List<CashdrawerReconciliation> getCashDrawerReconciliations()
	{
		return cashdrawerRecons.getUnmodifiable();
	}
	/**
	 * Linear search by drawer equality. When no entry matches it logs an error and returns null,
	 * so callers must handle null.
	 */
	public CashdrawerReconciliation getCashDrawerReconciliation(CashDrawer drawer)
	{
		for(CashdrawerReconciliation rec : cashdrawerRecons)
			if(rec.getCashDrawer().equals(drawer))
				return rec;
		MelveFen.LOG.error("No cash drawer reconciliation found for drawer : "+drawer);
		return null;
	}
	private void initCashdrawerRecons()
	{
		// One child per drawer that exists when this is constructed; drawers added later get no
		// entry here.
		List<CashDrawer> allCashdrawers = CashDrawerQueries.getAllCashdrawers();
		for(Iterator<CashDrawer> allCashdrawersIt = allCashdrawers.iterator(); allCashdrawersIt.hasNext();)
			cashdrawerRecons.add(new CashdrawerReconciliation(this, allCashdrawersIt.next()));
	}


	
// -----------------------------------------------------------------------------
//	Section: Persistence methods

	/**
	 * @see au.com.melvefen.persistence.Deleteable#delete()
	 */
	public void delete()
	{
		// Child rows point back to this one through their parent column, so they are deleted
		// before this object.
		cashdrawerRecons.deleteChild();
		PersistenceManager.delete(this);
	}
	/**
	 * @see au.com.melvefen.persistence.Saveable#hasChanged()
	 */
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}
	/**
	 * @see au.com.melvefen.persistence.Saveable#prepareForSave(au.com.melvefen.persistence.SaveContext)
	 */
	@Override
	public void prepareForSave(SaveContext context) {
		// No actions to perform
	}
	/**
	 * @see au.com.melvefen.persistence.Saveable#save()
	 */
	public void save()
	{
		// This object is saved first so that the children saved next can refer to its stored
		// identity.
		PersistenceManager.save(this);
		cashdrawerRecons.saveChild();
	}
	
	
	
// -----------------------------------------------------------------------------
//	Section: Derived statistics

	public static class Reports{
		/**
		 * Cached list of every reconciliation, newest shift first, loaded from
		 * getAllShiftsReconQuery and kept until clearLocalListCaches is called.
		 */
		private static LocalCacheListManager<ShiftReconciliation> allShifts = new LocalCacheListManager<ShiftReconciliation>(Query.createQueryList(ShiftReconciliation.class, Reports.getAllShiftsReconQuery().toString()));
		/**
		 * Used to execute the shifts without reconciliation query.
		 * Ordered by the trading day's day and time.
		 */
		private static String shiftsWithoutReconciliationQuery = 
			"SELECT * FROM finance_shift INNER JOIN finance_trading_day ON fk_finance_trading_day = finance_trading_day.ID LEFT JOIN finance_reconciliation_shift ON fk_finance_shift = finance_shift.ID WHERE finance_reconciliation_shift.ID IS NULL ORDER BY finance_trading_day.day DESC, finance_trading_day.time DESC ";
		/**************************** public methods/queries ****************************/
		/**
		 * Gets shifts without reconciliations.
		 * @return
		 */
		public static List<Shift> getShiftsWithoutReconciliation(){
			// The LEFT JOIN ... IS NULL keeps only shifts with no reconciliation row; newest
			// trading day and time come first, capped at 30.
			return PersistenceManager.getObjectList(Shift.class, shiftsWithoutReconciliationQuery + " LIMIT 30 ");
		}
		/**
		 * Gets the most recent shift without reconciliation.
		 * @return 
		 */
		public static Shift getRecentShiftWithoutReconciliation(){
			// The same query limited to one row, which is the newest unreconciled shift.
			return (Shift) PersistenceManager.getObject(Shift.class, shiftsWithoutReconciliationQuery + " LIMIT 1 ");
		}
		public static List<ShiftReconciliation> getShiftReconciliations()
		{
			return allShifts.getList();
		}
		
		/**************************** cache methods ****************************/
		public static void clearLocalListCaches()
		{
			// Empties the cached list so the next getShiftReconciliations call reloads it from the
			// database.
			allShifts.clearCache();
		}
				
		/**************************** queries ****************************/
		public static final ObjectQuery getAllShiftsReconQuery()
		{
			return Query.select(ShiftReconciliation.class).orderByDesc(Properties.SHIFT);
		}
	}
	@Transient
	public Price getSystemActualCashTotal()
	{
		// Every total starts from zero with 0.01 rounding, so a reconciliation with no drawers
		// gives zero.
		Price total = new Price(0.0, 0.01);
		for(Iterator<CashdrawerReconciliation> cashReconIt = getCashDrawerReconciliations().iterator(); cashReconIt.hasNext();)
		{
			CashdrawerReconciliation recon = cashReconIt.next();
			total = total.add(recon.getSystemCash());
		}
		return total;
	}
	@Transient
	public Price getSystemCashOutTotal()
	{
		Price total = new Price(0.0, 0.01);
		for(Iterator<CashdrawerReconciliation> cashReconIt = getCashDrawerReconciliations().iterator(); cashReconIt.hasNext();)
		{
			CashdrawerReconciliation recon = cashReconIt.next();
			total = total.add(recon.getCashOutTotal());
		}
		return total;
	}
	/**
	 * Gets the total "Credit" value (includes cash out total).
	 * @return
	 */
	@Transient
	public Price getSystemCreditTotal()
	{
		Price total = new Price(0.0, 0.01);
		for(CashdrawerReconciliation recon : getCashDrawerReconciliations())
		{
			total = total.add(recon.getSystemCredit());
			// Each drawer's cash out is added on top of its credit, so this total includes cash
			// out.
			total = total.add(recon.getSystemCashOut());//also include cash out total
		}
		return total;
	}
	@Transient
	public Price getSystemWebTotal()
	{
		Price total = new Price(0.0, 0.01);
		for(Iterator<CashdrawerReconciliation> cashReconIt = getCashDrawerReconciliations().iterator(); cashReconIt.hasNext();)
		{
			CashdrawerReconciliation recon = cashReconIt.next();
			total = total.add(recon.getSystemWeb());
		}
		return total;
	}
	@Transient
	public Price getSystemVoucherTotal(){
		Price total = Price.ZERO_DOLLAR;
		for(CashdrawerReconciliation recon : getCashDrawerReconciliations()){
			total = total.add(recon.getSystemVoucher());
		}
		return total;
	}
	@Transient
	public Price getSystemTipsTotal()
	{
		Price total = new Price(0.0, 0.01);
		for(Iterator<CashdrawerReconciliation> cashReconIt = getCashDrawerReconciliations().iterator(); cashReconIt.hasNext();)
		{
			CashdrawerReconciliation recon = cashReconIt.next();
			total = total.add(recon.getSystemTips());
		}
		return total;
	}
	/**
	 * Gets the total system value (actual cash, credit, cash out and web).
	 * @return
	 */
	@Transient
	public Price getSystemTotal()
	{
		// Adds credit, cash out and web together first, then adds that sum to the actual cash
		// total.
		Price systemTotal = 
			getSystemActualCashTotal()
			.add(getSystemCreditTotal()/*includes cash out total*/
			.add(getSystemCashOutTotal())
			.add(getSystemWebTotal()));
		return systemTotal;
	}
	@Transient
	public Price getTotal()
	{
		Price total = new Price(0.0, 0.01);
		Iterator<CashdrawerReconciliation> it = getCashDrawerReconciliations().iterator();
		while(it.hasNext())
		{
			CashdrawerReconciliation recon = it.next();
			total = total.add(recon.getTotal());
		}
		return total;
	}
	@Transient
	public Price getOverringTotal()
	{
		Price total = new Price(0.0, 0.01);
		Iterator<CashdrawerReconciliation> it = getCashDrawerReconciliations().iterator();
		while(it.hasNext())
		{
			CashdrawerReconciliation recon = it.next();
			// Sums the value of each drawer's overring entry.
			total = total.add(recon.getOverringEntry().getValue());
		}
		return total;
	}
	/**
	 * Gets the total number of covers for this shift reconciliation.
	 * @return
	 */
	@Transient
	public int getShiftCovers(){
		// Built once per shift: sums patron counts over accounts whose shift is this shift's id.
		// The result is kept until setShift clears it.
		if(shiftCovers == null){
			shiftCovers = new QueryReference<NumberReport>(
				NumberReport.class,
				Query.selectFunc(
						"SUM(" + TableAccount.Properties.NUM_PATRONS + ")"
						+ " AS value") 
					.equals(			
						Account.Properties.SHIFT, shift.getObjectID()
					)
			);
		}
		return shiftCovers.get().intValue();
	}
	@Transient
	public int getTradingDayCovers(){
		if(tradingDayCovers == null){
			// Built lazily and cached in its own field, filtered by this shift's id, and also
			// cleared by setShift.
			tradingDayCovers = new QueryReference<NumberReport>(
				NumberReport.class,
				Query.selectFunc(
						"SUM(" + TableAccount.Properties.NUM_PATRONS + ")"
						+ " AS value") 
					.equals(			
						Account.Properties.SHIFT, shift.getObjectID()
					)
			);
		}
		return tradingDayCovers.get().intValue();
	}
	/**
	 * Gets the dollars per shift cover $ (including web, credit etc)
	 */
	@Transient
	public Price getDollarsPerShiftCover(){
		// With zero covers this returns zero dollars instead of dividing by zero; for example, a
		// system total of 300.00 over 20 covers gives 15.00.
		if(getShiftCovers()!=0){
		  return this.getSystemTotal().divide(getShiftCovers());
		} 
		return Price.ZERO_DOLLAR;
	}
	@Transient
	public Price getTotalActualCashLessFloat()
	{
		Price total = new Price(0.0, 0.01);
		Iterator<CashdrawerReconciliation> it = getCashDrawerReconciliations().iterator();
		while(it.hasNext())
		{
			CashdrawerReconciliation recon = it.next();
			total = total.add(recon.getTotalCashLessFloat());
		}
		return total;
	}
	@Transient
	public Price getTotalPaperCheque()
	{
		Price total = new Price(0.0, 0.01);
		// With no paper cheque finance unit set up the total stays zero; drawers without a credit
		// entry for that unit are skipped.
		if(FinanceUnit.getPaperChequeType() != null)
		{
			Iterator<CashdrawerReconciliation> it = getCashDrawerReconciliations().iterator();
			while(it.hasNext())
			{
				CashdrawerReconciliation recon = it.next();
				CreditEntry entry = recon.getCreditEntry(FinanceUnit.getPaperChequeType());
				if(entry != null)
				{
					total = total.add(entry.getValue());
				}
			}
		}
		return total;
	}
	@Transient
	public Price getTotalBanking()
	{
		// The banking figure is the cash minus float plus paper cheques; for example, 450.00 cash
		// less float and 50.00 in cheques give 500.00.
		Price bankingTotal = getTotalActualCashLessFloat().add(getTotalPaperCheque());
		return bankingTotal;
	}
	@Column(name="banked_by")
	public String getBankedBy()
	{
		return bankedBy;
	}
	public void setBankedBy(String banker)
	{
		bankedBy = banker;
	}
	@Column(name="approved_by")
	public String getApprovedBy()
	{
		return approvedBy;
	}
	public void setApprovedBy(String approver)
	{
		approvedBy = approver;
	}
	@Column(name="date_banked")
	@Temporal(TemporalType.DATE)
	public Date getDateBanked()
	{
		return dateBanked;
	}
	public void setDateBanked(Date date)
	{
		dateBanked = date;
	}
	public String toString()
	{
		return getLabel();
	}
	
	
	
// -----------------------------------------------------------------------------
//	Section: Variance methods
	
	@OneToMany(mappedBy="parent",targetEntity=CashdrawerReconciliation.class) 
	protected List<CashdrawerReconciliation> getCashdrawerRecons() { return cashdrawerRecons; }
	/**
	 * Replaces the field with a clone of the current list wrapper and then loads the given entries
	 * into it, so the field stays a PersistentWriteableList that save() and delete() can work
	 * with.
	 */
	protected void setCashdrawerRecons(List<CashdrawerReconciliation> cashdrawerRecons)
	{
		this.cashdrawerRecons = this.cashdrawerRecons.clone();
		this.cashdrawerRecons.set(cashdrawerRecons);
	}
	@Column(name="completed")
	public boolean isCompleted()
	{
		return completed;
	}
	public void setCompleted(boolean completed)
	{
		this.completed = completed; 
	}
	@Transient
	public Price getTotalCashVariance()
	{
		Price total = new Price(0.0, 0.01);
		// Sums each drawer's cash variance over the backing list, which holds the same entries as
		// getCashDrawerReconciliations(); with no drawers the result is zero.
		for(CashdrawerReconciliation cashdrawerRec : cashdrawerRecons)
			total = total.add(cashdrawerRec.getCashVariance());
		return total;
	}
	@Transient
	public Price getTotalCreditVariance()
	{
		Price total = new Price(0.0, 0.01);
		for(CashdrawerReconciliation cashdrawerRec : cashdrawerRecons)
			total = total.add(cashdrawerRec.getCreditVariance());
		return total;
	}
	@Transient
	public Price getTotalCashOutVariance()
	{
		Price total = new Price(0.0, 0.01);
		for(CashdrawerReconciliation cashdrawerRec : cashdrawerRecons)
			total = total.add(cashdrawerRec.getCashOutVariance());
		return total;
	}
	@Transient
	public Price getTotalWebVariance()
	{
		Price total = new Price(0.0, 0.01);
		for(CashdrawerReconciliation cashdrawerRec : cashdrawerRecons)
			total = total.add(cashdrawerRec.getWebVariance());
		return total;
	}
}
