package melvefen.database.sales;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.internationalization.Internationalization;

/**
 * A helper class for summarising sales combos.  When a summary for a sales combo is constructed,
 * all matching combos are absorbed into the summary, making it easy to combine and summarise
 * them.
 */
public class SalesComboSummary implements Serializable
{
    private final List<SalesCombo> salesCombos = new ArrayList<SalesCombo>();
    private Price combinedTotal = Price.ZERO_DOLLAR;
    private boolean isPrinted = false;
    
    /**
     * Absorbs a sales combo into this summary.
     * 
     * @param salesComboToAbsorb    the sales combo to absorb.
     * @return  <code>true</code> if the sales combo has been absorbed, or <code>false</code> if
     *          the combo is not eligible to be absorbed into this summary object.
     */
    public boolean absorbCombo(final SalesCombo salesComboToAbsorb)
    {
        boolean absorbed = false;

		// The first combo is always absorbed and sets the starting total.
		if (salesCombos.isEmpty())
		{
			salesCombos.add(salesComboToAbsorb);
			combinedTotal = salesComboToAbsorb.getItemLevelPrice();
			absorbed = true;
		}
		else
		{
            boolean addCombo = true;
            for (SalesCombo initialCombo : salesCombos)
            {
            	// A combo already in the summary is never absorbed twice.
            	if (initialCombo.equals(salesComboToAbsorb))
                {
                	addCombo = false;
                	break;
                }
                
                // A new combo must be equivalent to every combo already absorbed, not just the
                // first one.
                if (!initialCombo.isEquivalentTo(salesComboToAbsorb, true, true, true, false))
                {
                	addCombo = false;
                	break;
                }
             }
			
			if (addCombo)
			{
				salesCombos.add(salesComboToAbsorb);
				// The combined total is the sum of each absorbed combo's item-level price.
				combinedTotal = combinedTotal.add(salesComboToAbsorb.getItemLevelPrice());
				absorbed = true;
			}
		}
		
		return absorbed;
	}

	public Price getCombinedTotal()
	{
		return combinedTotal;
	}

	private Set<Integer> getSeatNumbers()
	{
		// The set removes duplicate seats, but HashSet iteration order is unspecified, so the
		// printed seats are not sorted.
		Set<Integer> seats = new HashSet<Integer>();
		
		for (SalesCombo sc : salesCombos)
		{
			seats.add(sc.getSeat());
		}
		
		return seats;
	}
	
	/**
	 * Sales combos are currently bundled up together by item content, this does not incorporate
	 * seat number information, thus we may wish to include this information when printing.
	 *  
	 * @return A comma delimited string list of seats that the bundled sales combos are sitting on.
	 * If no combos present this seat list will be empty.
	 */
	public String seatNumbersAsString()
	{	
		StringBuilder sb;
		String prefix;
		List<Integer> seats = new ArrayList<Integer>();
	
		seats.addAll(getSeatNumbers());
	
		if (seats.isEmpty())
		{
			return "";
		}
		else
		{
			sb = new StringBuilder();
			// The prefix stays singular for one seat and becomes plural once a second seat is
			// added.
			prefix = Internationalization.getLiteralFor("COVER") + " (";
			
			int value = seats.get(0);
			
			// Seat 0 prints as "ALL". For example, seats {0, 3} print the "COVERS" literal
			// followed by "(ALL, 3)".
			if (value == 0) sb.append("ALL");
			else sb.append(value);
		}
		
		for (int i = 1; i < seats.size(); i++)
		{
			prefix = Internationalization.getLiteralFor("COVERS") + " (";
			
			sb.append(", ");
			
			int value = seats.get(i);
			
			if (value == 0) sb.append("ALL");
			else sb.append(value);
		}
		
		return prefix + sb.toString() + ")";
	}
	
	public List<SalesCombo> getSalesCombos()
	{
		return salesCombos;
	}
	
	/**
	 * This provides the total quantity of combos absorbed. A combo can be bundled together as being ineligible
	 * but still have a quantity greater than 1, should this be the case this method will provide the 
	 * total quantity of all combos absorbed into this summary object. 
	 * 
	 * @return the sum of all individual combos quantities
	 */
	public int getSalesComboCount()
	{
		SalesQuantity numOfCombos = SalesQuantity.ZERO;
		
		for (SalesCombo sc : salesCombos)
		{
			numOfCombos = numOfCombos.add(sc.getQuantity());
		}
		
		// Any fractional part of the summed quantity is dropped.
		return numOfCombos.getValue().intValue();		
	}
	
	/**
	 * Mark this summary statement as 'printed'. It may be superfluous to print a summary of a combo
	 * where we have just printed the individual items that make up the combo in a seperate section.
	 * This marking though will denote that the summary is not required to be printed. 
	 */
	public void markAsPrinted() {
		// This sets only the flag. The absorbed combos and the total are left unchanged.
		isPrinted=true;
	} 
	
	/**
	 * 
	 * @return <code>true</code> - if it is not required to print a summary for the combos absorbed / maintains
	 * <code>false</code> - if a summary of the combos absorbed is required to be printed
	 */
	public boolean isPrinted() {
		return isPrinted;
	}
}
