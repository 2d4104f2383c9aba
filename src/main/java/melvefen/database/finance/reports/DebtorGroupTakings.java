/*
 * Loads debtor takings rows for a shift, optionally limited to one cash drawer, merges rows per
 * debtor and totals them. getTakingsSummary loads rows through the query class, folds rows sharing
 * a debtor ID together with add, and returns one object per debtor. getTotal folds a list into a
 * new zeroed object. add changes the receiver in place, so the merge in getTakingsSummary alters
 * the loaded rows.
 */
package melvefen.database.finance.reports;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import melvefen.database.finance.Shift;
import melvefen.database.finance.debtors.AbstractDebtor;
import melvefen.database.finance.debtors.group.DebtorGroup;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.queries.reports.DebtorGroupTakingsQueries;

/**
 * Describes the takings of a debtor within a debtor group for a particular Shift.
 */
public class DebtorGroupTakings extends PersistentSummaryObject
{
  //====================================================================================================
  // FINAL CONSTANTS
  public static final Props Properties = new Props();

  //====================================================================================================
  // VARIABLES
  	private Reference<DebtorGroup> debtorGroup;
  	private Reference debtor;
  	private Reference cashDrawer;
  
    /**
     * All amounts start at zero, so add and the has checks work on objects whose amounts were
     * never set.
     */
    private Price nettAdded = Price.ZERO_DOLLAR;
    private Price nettPaid = Price.ZERO_DOLLAR;
    private Price discounted = Price.ZERO_DOLLAR;
    private Price surcharged = Price.ZERO_DOLLAR;
    private Price refundedSales = Price.ZERO_DOLLAR;
    private Price refundedPayments = Price.ZERO_DOLLAR;
    private Price adjustments = Price.ZERO_DOLLAR;

  //====================================================================================================
  // CONSTRUCTORS
  public DebtorGroupTakings ()
  {	
	  // Each reference is created against its property in Properties; the getters below read
	  // through them.
	  debtorGroup = createReference(Properties.DEBTOR_GROUP);
	  debtor = createReference(Properties.DEBTOR);
	  cashDrawer = createReference(Properties.CASHDRAWER);
  }

  public DebtorGroup getDebtorGroup()
  {
	  return debtorGroup.get();
  }
  
  public AbstractDebtor getDebtor()
  {
	  return (AbstractDebtor)debtor.get();
  }
  
  protected CashDrawer getCashDrawer()
  {
	  return ((CashDrawer) cashDrawer.get());
  }
  
  public Price getNettAdded ()
  {
    return nettAdded;
  }

  public Price getGrossAdded()
  {
	 // Nett added less refunded sales: 120 added with 20 refunded gives 100.
	 return nettAdded.subtract(this.refundedSales);  
  }
  
  public Price getNettPaid ()
  {
    return this.nettPaid;
  }
  
  public Price getGrossPaid ()
  {
    // Nett paid less refunded payments and discounts, plus surcharges: 100 − 10 − 5 + 2 = 87.
    return nettPaid.subtract(this.refundedPayments).subtract(discounted).add(surcharged);
  }
  
  public Price getDiscounted ()
  {
    return this.discounted;
  }

  public Price getSurcharged ()
  {
    return this.surcharged;
  }

  public boolean hasPaid()
  {
	  // Compared with ZERO_DOLLAR by equals, so a negative amount counts as present too.
	  return !nettPaid.equals(Price.ZERO_DOLLAR);
  }
  
  public boolean hasAdded()
  {
	  return !nettAdded.equals(Price.ZERO_DOLLAR);
  }

  public boolean hasDiscounted()
  {
	  return !discounted.equals(Price.ZERO_DOLLAR);
  }
  
  /**
   * Adds all seven amounts from toAdd into this object and returns this, not a copy; debtor, group
   * and drawer references stay those of this object.
   */
  public DebtorGroupTakings add(DebtorGroupTakings toAdd)
  {
	  nettAdded = nettAdded.add(toAdd.nettAdded);
	  nettPaid = nettPaid.add(toAdd.nettPaid);
	  discounted = discounted.add(toAdd.discounted);
	  surcharged = surcharged.add(toAdd.surcharged);
	  refundedPayments = refundedPayments.add(toAdd.refundedPayments);
	  refundedSales = refundedSales.add(toAdd.refundedSales);
	  adjustments = adjustments.add(toAdd.adjustments);
	  
	  return this;
  }
  
  public static List<DebtorGroupTakings> getTakingsSummary(Shift financeShift,CashDrawer cashDrawer) //List of DebtorGroupTakings
  {
	  if( financeShift == null)
	  {
		  // No shift gives an empty list without running a query.
		  return new ArrayList<DebtorGroupTakings>();
	  }
	  
	  // Keyed by debtor ID, so several rows for one debtor collapse to a single object.
	  Map<Long, DebtorGroupTakings> takingsSet = new HashMap<Long, DebtorGroupTakings>();
	  List<DebtorGroupTakings> takingsList = PersistenceManager.getObjectList(DebtorGroupTakings.class, getQuery(financeShift,cashDrawer).toString());
	  if( takingsList != null )
	  {
		  for( DebtorGroupTakings currentTakings : takingsList)
		  {
			  if( takingsSet.containsKey(currentTakings.debtor.getObjectID()))
			  {
				  // The new row absorbs the total merged so far and replaces it, so the kept
				  // object is the latest row and its references are the ones reported. Rows of 30
				  // and 20 for one debtor leave one object holding 50.
				  takingsSet.put(currentTakings.debtor.getObjectID(), currentTakings.add(takingsSet.get(currentTakings.debtor.getObjectID())));
			  }
			  else 
			  {
				  takingsSet.put(currentTakings.debtor.getObjectID(), currentTakings);
			  }
		  }
	  }
	  
	  // Order follows the HashMap, not the query.
	  return new ArrayList<DebtorGroupTakings>(takingsSet.values() );
  }
  
  public static List getTakingsSummary(Shift financeShift )
  {
	  return getTakingsSummary(financeShift,null);
  }
  
  public static DebtorGroupTakings getTotal(List debtorGroupTakings )
  {
	  // A new object starts every amount at zero, so an empty list gives a zero total and the
	  // listed rows are not changed.
	  DebtorGroupTakings totalTakings = new DebtorGroupTakings();
	  
	  Iterator takingsIt = debtorGroupTakings.iterator();
	  while( takingsIt.hasNext())
	  {
		  totalTakings = totalTakings.add( (DebtorGroupTakings)takingsIt.next());
	  }
	  
	  return totalTakings;
  }
  
  private static ObjectQuery getQuery(Shift financeShift, CashDrawer cashDrawer)
  {
	  return DebtorGroupTakingsQueries.getSummaryForShiftAndCashDrawer(financeShift, cashDrawer);
  }

protected ObjectQuery getSummaryQuery () {
	return null;
}
/**
 * @return the refundedSales
 */
public Price getRefundedSales() {
	return refundedSales;
}
/**
 * @return the refundedPayments
 */
public Price getRefundedPayments() {
	return refundedPayments;
}

public Price getAdjustments()
{
  return this.adjustments;
}

  //====================================================================================================
  // CONSTANTS
  public static class Props extends PersistentSummaryObject.Props {
	    public PropertiedObject.Property DEBTOR;
	    public PropertiedObject.Property DEBTOR_GROUP;
	    public PropertiedObject.Property CASHDRAWER;
	    public PropertiedObject.Property NETT_ADDED;
	    public PropertiedObject.Property NETT_PAID;
	    public PropertiedObject.Property DISCOUNTED;
	    public PropertiedObject.Property SURCHARGED;
	    public PropertiedObject.Property REFUNDED_SALES;
	    public PropertiedObject.Property REFUNDED_PAYMENTS;
	    public PropertiedObject.Property ADJUSTMENTS;
  }
  
}
