/*
 * A summary row for one category and day-part label on one date at one sales location. addReport
 * adds only the other row's total; its date, category, day part and location are ignored, so rows
 * must already match before they are merged.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;

/**
 * Sales total for a category and day part on a given date and location.
 *
 * Equals and hash code are not implemented.
 */
public class SalesByCategoryReport extends PersistentSummaryObject
{
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<Date>	DATE;
		public Property<String> CATEGORY;
		public Property<String> DAY_PART_LABEL;
		public Property<Price>	TOTAL;
		public Property<SalesLocation> LOCATION;
	}
	
	public SalesByCategoryReport()
	{
	}
	
	private Date date;
	private String category;
	private Price total;
	private String dayPartLabel;

    /**
     * The location is held as a reference made from the LOCATION property, not as a plain field.
     */
    private Reference<SalesLocation> location 	= createReference(Properties.LOCATION);
	
	public Date getDate()
	{
		return date;
	}
	
	public void setDate(Date date)
	{
		this.date = date;
	}
	
	public String getCategory()
	{
		return category;
	}
	
	public void setCategory(String category)
	{
		this.category = category;
	}
	
	public Price getTotal()
	{
		return total;
	}
	
	public void setTotal(Price total)
	{
		this.total = total;
	}
	
	public String getDayPartLabel()
	{
		return dayPartLabel;
	}
	
	public void setDayPartLabel(String dayPartLabel)
	{
		this.dayPartLabel = dayPartLabel;
	}
    
	public SalesLocation getLocation()
	{
		return location.get();
	}
    
    public void setLocation(SalesLocation loc)
    {
    	location.set(loc);
    }

	/**
	 * A null total starts from zero, so merging 12.50 and then 7.50 into a fresh row gives 20.00.
	 */
	public void addReport(SalesByCategoryReport report)
	{
		if ( total == null )
			total = new Price(0.0, 0.0);
		
		total = total.add( report.getTotal() );
	}

	public String toString()
	{
		// Day part, category, total, then date, each shown as "null" when not set.
		return getDayPartLabel() + " " + getCategory() + " " + getTotal() + " for " + getDate();
	}

}
