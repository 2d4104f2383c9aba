/*
 * Holds one cash drawer's takings for a shift and derives report figures from them: per-unit
 * takings, tips, cash out, customer account totals, debtor group takings and voucher totals.
 * getSummary is the entry point. It loads the base object from the database, sets shift and cash
 * drawer, then appends debtor takings and voucher sums. The skim methods read those two fields to
 * ask the drawer for its skims, and the summed-takings path needs the cash-out total set. Numeric
 * setters wrap doubles in Price, while getters combine units by summing the stored amounts.
 */
package melvefen.database.finance.reports;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.database.Data;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.finance.transactions.CashTransaction;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.finance.transactions.DebitTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.finance.transactions.WebTransaction;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.queries.finance.voucher.VoucherTransactionQueries;
import melvefen.database.reports.general.PriceReport;

public class CashDrawerTakingsSummary implements Serializable {
	/**
	 * Takings keyed by finance unit; a unit with no entry counts as zero in getUnitTakings.
	 */
	private Map<FinanceUnit, Double>	subtypeTakings;

	private CashDrawer					cashDrawer;
	private Shift						shift;

	private Price						tips;
	/**
	 * Null until setTotalCashOut runs, yet getUnitTakings reads it whenever the cash unit is in
	 * its list, so it must be set before takings are summed.
	 */
	private Price						totalCashOut;
	
	/**
	 * Raw list appended by addDebtorTakings; getDebtorReportList casts each element to
	 * DebtorGroupTakings.
	 */
	private List						debtorTakings	= new ArrayList();

	/**
	 * Customer account totals kept as doubles and turned into Price only when read.
	 */
	private double						addedTabs;
	private double						paidTabs;
	private double						discountedTabs;
	/**
	 * Tip per card-payable and web unit, seeded with zero so each such unit has an entry before
	 * setTipForSubtype replaces it.
	 */
	private Map<FinanceUnit, Price>		subtypeTips;
	private Price 						cashTips;
	private Price 						totalCardTips;
	/**
	 * Unlike cash and card tips, not set in the constructor, so it stays null until
	 * setTotalWebTips runs.
	 */
	private Price 						totalWebTips;
	/**
	 * Voucher totals start at zero, so their getters return zero rather than null when no report
	 * is found.
	 */
	private Price 						totalVoucherRedeems	= Price.ZERO_DOLLAR;
	private Price 						terminalVoucherPurchases = Price.ZERO_DOLLAR;
	private Price 						terminalVoucherTopupReversals = Price.ZERO_DOLLAR;
	private Price 						terminalVoucherRedeemReversals = Price.ZERO_DOLLAR;

	public CashDrawerTakingsSummary ()
	{
		subtypeTakings = new HashMap<FinanceUnit, Double>();
		subtypeTips = new HashMap<FinanceUnit, Price>();
		// Must run after subtypeTips is created, since it fills that map.
		fillTipTypes();
		tips = Price.ZERO_DOLLAR;
		cashTips = Price.ZERO_DOLLAR;
		totalCardTips = Price.ZERO_DOLLAR;
	}
	
	// Initializes the tip totals
	private void fillTipTypes ()
	{
		for (FinanceUnit unit : FinanceUnit.getCardPayableUnits())
		{
			subtypeTips.put(unit, Price.ZERO_DOLLAR);
		}
		for (FinanceUnit unit : FinanceUnit.getWebUnits())
		{
			subtypeTips.put(unit, Price.ZERO_DOLLAR);
		}
	}
	
	public Shift getShift ()
	{
		return shift;
	}

	public CashDrawer getCashDrawer ()
	{
		return cashDrawer;
	}

	public Price getTotalTakings ()
	{
		// Skims are excluded. getUnitTakings takes cash out off the cash unit and adding it back
		// leaves cash at its stored amount. For example, cash 500, cash out 50 and card 300 gives
		// 450 + 300 + 50 = 800.
		List<FinanceUnit> units = new ArrayList<FinanceUnit>();
		units.add( CashTransaction.getCashFinanceUnit());
		units.addAll(CreditTransaction.getCreditUnitTypes() );
		units.addAll(DebitTransaction.getDebitUnitTypes() );
		units.addAll(WebTransaction.getWebUnitTypes() );
		return getUnitTakings(units, false).add(this.getTotalCashOut());
	}
	public Price getCashTakings(boolean includesSkims)
	{
		return getUnitTakings(CashTransaction.getCashFinanceUnit(),includesSkims);
	}
	public Price getCreditTakings(boolean includesSkims)
	{
		return getUnitTakings( CreditTransaction.getCreditUnitTypes(),includesSkims);
	}
	public Price getDebitTakings(boolean includesSkims)
	{
		return getUnitTakings( DebitTransaction.getDebitUnitTypes(),includesSkims);
	}
	public Price getWebTakings(boolean includesSkims)
	{
		return getUnitTakings( WebTransaction.getWebUnitTypes(),includesSkims);
	}
	public Price getTotalCardsTakings(boolean includesSkims)
	{
		Price totalCards = getUnitTakings( CreditTransaction.getCreditUnitTypes(),includesSkims)
				.add(getUnitTakings( DebitTransaction.getDebitUnitTypes(),includesSkims));
		return totalCards;
	}
	/**
	 * Walks the units in order, adding each stored amount. The cash unit also has the cash-out
	 * total taken off, and with includeSkims each unit's skims for the shift are subtracted as
	 * well. A unit listed twice is counted twice, and an empty list gives zero. For example, cash
	 * 500, cash out 50 and skims 100 gives 350.
	 */
	private Price getUnitTakings (List units,boolean includeSkims)
	{
		double value = 0;
		Iterator it = units.iterator();
		while( it.hasNext() )
		{
			FinanceUnit unit = (FinanceUnit)it.next();
			Object o  = subtypeTakings.get(unit);
			if (o!=null)
				value+= ((Double) o).doubleValue();
			// Cash out is subtracted from the cash unit only; getTotalTakings adds the same amount
			// back.
			if (CashTransaction.getCashFinanceUnit().equals(unit))
				value -= getTotalCashOut().doubleValue();
			
			if (includeSkims)
			{
				// Needs cashDrawer and shift, which getSummary sets; on an object made only by the
				// constructor both are null.
				double skimAmount = getCashDrawer().getSkimTotalForShift(getShift(),unit).doubleValue();
				value-= skimAmount;
			}
		}
		
		return new Price(value,0.01);
	}
	/**
	 * Get a certain transaction type takings
	 * @param unit
	 * @param includeSkims
	 */
	public Price getUnitTakings (FinanceUnit unit,boolean includeSkims)
	{
		// Wraps the unit in a one-element list so the cash-out and skim rules of the list version
		// apply unchanged.
		return getUnitTakings(Collections.singletonList(unit),includeSkims);
	}
	
	public Price getTotalTips ()
	{
		return tips;
	}

	public static CashDrawerTakingsSummary getSummary (CashDrawer cashdrawer,Shift shift)
	{
		try
		{
			// Shift and drawer are set after loading because the skim methods read them from these
			// fields.
			CashDrawerTakingsSummary summary = Data.database.getCashDrawerTakingsSummary(cashdrawer, shift);
			summary.shift = shift;
			summary.cashDrawer = cashdrawer;
			
			ExperimentalFeature debtorTakingsPerCashDrawer = ExperimentalFeature.find("DEBTOR_TAKINGS_PER_CASHDRAWER");
			// When the feature is missing or off, debtor takings for the shift are fetched with no
			// cash drawer; only when it is on are they limited to this drawer.
			if (debtorTakingsPerCashDrawer == null || !debtorTakingsPerCashDrawer.getBooleanValue(Boolean.FALSE))
			{
				summary.addDebtorTakings(DebtorGroupTakings.getTakingsSummary(shift, null));
			}
			else
			{
				summary.addDebtorTakings(DebtorGroupTakings.getTakingsSummary(shift, cashdrawer));
			}
			
			summary.addVouchersInfo(cashdrawer, shift);
			return summary;
		}
		catch( RemoteException e)
		{
			// A remote failure goes to Data.handleException and the method then returns null, so
			// callers must check for null.
			Data.handleException(e);	
		}	
		return null;
	}

	/**
	 * Runs four sum queries and stores each result, using zero when a query gives no report.
	 * Redeems are queried by cash drawer, while purchases and both reversal totals are queried by
	 * the drawer's host.
	 */
	private void addVouchersInfo(CashDrawer theCashDrawer, Shift theShift) {
		
			//Get vouchers redeems
			PriceReport report = PersistenceManager.getObject(PriceReport.class,
				VoucherTransactionQueries
						.getQueryOfVoucherRedeemsSum(theCashDrawer, theShift)
						.toString());				
			// abs() stores a negative redeem sum such as -25.00 as 25.00; the other three totals
			// keep their sign.
			this.setTotalVoucherRedeems((report != null)? report.getPrice().abs() : Price.ZERO_DOLLAR);	

			//Get vouchers purchases
			report = PersistenceManager.getObject(PriceReport.class,
					VoucherTransactionQueries
							.getQueryOfVoucherPurchasesSum(theCashDrawer.getHost(), theShift)
							.toString());				
			
			this.setTerminalVoucherPurchases((report != null)? report.getPrice() : Price.ZERO_DOLLAR);	
			
			//Get vouchers topup reversals
			report = PersistenceManager.getObject(PriceReport.class,	
				VoucherTransactionQueries
						.getQueryOfVoucherTopupReversalsSum(theCashDrawer.getHost(), theShift)
						.toString());				
			
			this.setTerminalVoucherTopupReversals((report != null)? report.getPrice() : Price.ZERO_DOLLAR);	
			
			//Get vouchers redeem reversals
			report = PersistenceManager.getObject(PriceReport.class,	
				VoucherTransactionQueries
						.getQueryOfVoucherRedeemReversalsSum(theCashDrawer.getHost(), theShift)
						.toString());				
			
			this.setTerminalVoucherRedeemReversals((report != null)? report.getPrice() : Price.ZERO_DOLLAR);	
			
	}

	public Price getTotalPaidCustomerAccounts ()
	{
		return new Price(paidTabs,0.01);
	}

	public boolean hasTotalPaidCustomerAccounts ()
	{
		// True only for a positive paid total; a negative amount counts as none.
		return paidTabs>0;
	}

	public Price getTotalAddedCustomerAccounts ()
	{
		return new Price(addedTabs,0.01);
	}

	public Price getTotalDiscountedCustomerAccounts ()
	{
		return new Price(discountedTabs,0.01);
	}

	public boolean hasDiscountedCustomerTabs ()
	{
		// A total counts only when it lies outside ±0.005: 0.004 gives false, -0.006 gives true.
		return (discountedTabs <.005 && discountedTabs>-.005)?false:true;
	}

	public void setUnitTakings (FinanceUnit unit,double takings)
	{
		// Replaces any earlier amount for the unit rather than adding to it.
		subtypeTakings.put(unit, new Double(takings));
	}


	public void addDebtorTakings (List newDebtorGroupTakings)
	{
		debtorTakings.addAll(newDebtorGroupTakings);
	}

	public List getDebtorGroupTakings ()
	{
		return debtorTakings;
	}

	/**
	 * Builds label/value rows for display. A heading row (group name, null value) is added each
	 * time the group differs from the previous entry, then one indented row per debtor, then a
	 * blank row and the totals. Entries of one group share a heading only when adjacent in the
	 * list, as the check looks at the previous entry alone.
	 */
	public List<Pair<String,String>> getDebtorReportList ()
	{
		List<Pair<String,String>> returnList = new ArrayList<Pair<String,String>>();
		Iterator debtorTakingsIt = getDebtorGroupTakings().iterator();
		DebtorGroup previousGroup = null;
		while (debtorTakingsIt.hasNext())
		{
			DebtorGroupTakings localDebtorTakings = (DebtorGroupTakings)debtorTakingsIt.next();

			if( previousGroup==null || !previousGroup.equals(localDebtorTakings.getDebtorGroup()))
			{
				returnList.add(new Pair(localDebtorTakings.getDebtorGroup().getName(),null));
			}

			// Four spaces indent the debtor under its group heading. The value reads " Added
			// <amount> Paid <amount>", with each part left out when its amount is zero, so it may
			// be empty.
			String debtorInfo = "    " + localDebtorTakings.getDebtor().getLabel();
			StringBuilder SB = new StringBuilder();
			if( localDebtorTakings.hasAdded())
				SB.append(" Added "+localDebtorTakings.getNettAdded());
			if( localDebtorTakings.hasPaid())
				SB.append(" Paid " + localDebtorTakings.getNettPaid());

			returnList.add(new Pair(debtorInfo,SB.toString()));
			previousGroup =localDebtorTakings.getDebtorGroup();
		}
		
		// Totals cover every debtor entry. Debtor Sales is always listed, while payments and
		// discounts appear only when non-zero.
		DebtorGroupTakings totalDebtorTakings = DebtorGroupTakings.getTotal(getDebtorGroupTakings());
		
		returnList.add(new Pair("",null));
		returnList.add(new Pair("Debtor Sales:",totalDebtorTakings.getNettAdded().toString()));
		if( totalDebtorTakings.hasPaid() )
			returnList.add(new Pair("Debtor Payments:",totalDebtorTakings.getNettPaid().toString()));
		if (totalDebtorTakings.hasDiscounted())
			returnList.add(new Pair("Debtor Discounts: ",totalDebtorTakings.getDiscounted().toString()));

		return returnList;
	}

	public void setTips (double newTips)
	{
		tips = new Price(newTips,0.01);
	}

	public void setTotalCashOut (double cashOut)
	{
		this.totalCashOut = new Price(cashOut,0.01);
	}

	public Price getTotalCashOut ()
	{
		return this.totalCashOut;
	}
	public Price getTotalSkims()
	{
		// Asks the drawer for all units' skims in the shift on each call; needs cashDrawer and
		// shift set.
		return getCashDrawer().getSkimTotalForShift(this.getShift());
	}
	public Price getUnitSkims(FinanceUnit unit)
	{
		return getCashDrawer().getSkimTotalForShift(this.getShift(),unit);
	}
	public Price getCashTips ()
	{
		return this.cashTips;
	}
	public void setCashTips(double cashTips)
	{
		this.cashTips = new Price(cashTips,0.01);
	}
	
	public Price getTotalCardTips()
	{
		return this.totalCardTips;
	}
	
	public void setTotalCardTips(double cardTips)
	{
		this.totalCardTips = new Price(cardTips,0.01);
	}
	public Price getTotalWebTips()
	{
		return this.totalWebTips;
	}
	public void setTotalWebTips(double value)
	{
		this.totalWebTips = new Price(value,0.01);
	}

	public Map<FinanceUnit, Price> getSubtypeTips() 
	{
		// Returns the map itself, so changes made by the caller alter this summary.
		return subtypeTips;
	}
	
	/**
	 * Sets the tip amount for specific transaction type
	 * 
	 * @param unit
	 * @param value
	 */
	public void setTipForSubtype (FinanceUnit unit,Price value)
	{
		this.subtypeTips.put(unit, value);
	}
	
	/**
	 * Sets the total redeems made by Vouchers
	 * @param voucherRedeems
	 */
	public void setTotalVoucherRedeems(Price voucherRedeems){
		this.totalVoucherRedeems = voucherRedeems;
	}
	
	/**
	 * Gets the total of redeems made by Vouchers
	 */
	public Price getTotalVoucherRedeems(){
		return this.totalVoucherRedeems;
	}
	
	/**
	 * Gets the total of voucher purchases made through the terminal
	 */
	public Price getTerminalVoucherPurchases(){
		return this.terminalVoucherPurchases;
	}
	
	/**
	 * Sets the total of voucher purchases made through the terminal
	 * @param voucherPurchases
	 */
	public void setTerminalVoucherPurchases (Price voucherPurchases){
		this.terminalVoucherPurchases = voucherPurchases;
	}
	
	/**
	 * gets the total of vouchers topups reversals done from the terminal
	 */
	public Price getTerminalVoucherTopupReversals(){
		return this.terminalVoucherTopupReversals;
	}
	
	/**
	 * Sets the total of vouchers topups reversals done from the terminal
	 * @param voucherTopupReversals
	 */
	public void setTerminalVoucherTopupReversals (Price voucherTopupReversals){
		this.terminalVoucherTopupReversals = voucherTopupReversals;
	}
	
	/**
	 * Gets the total redeem reversals done with vouchers at the terminal
	 */
	public Price getTerminalVoucherRedeemReversals(){
		return this.terminalVoucherRedeemReversals;
	}
	
	/**
	 * Sets the total redeem reversals done with vouchers at the terminal
	 * @param voucherRedeemReversals
	 */
	public void setTerminalVoucherRedeemReversals (Price voucherRedeemReversals){
		this.terminalVoucherRedeemReversals = voucherRedeemReversals;
	}
	
}
