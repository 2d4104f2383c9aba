package melvefen.database.hardware.physical.kts;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Date;

/**
 * Provides quick access to summarised data on KTS dockets.
 * 
 */
public class KTSDocketDataSummary extends PersistentSummaryObject
{
	/**
	 * The plain properties map to the aliases selected in getSummaryQuery.
	 */
	public static class Props extends PersistentSummaryObject.Props
	{
		public PropertiedObject.Property        AVERAGE_LIVE_TIME;
		public PropertiedObject.Property        AVERAGE_HOLD_TIME;
		public PropertiedObject.Property 		HIGHEST_TIME;
		public PropertiedObject.Property 		LOWEST_TIME;
		public PropertiedObject.Property 		SIZE;
		/**
		 * Derived from getAverageTotalTime, not read from a column.
		 */
		public PersistentObject.DerivedProperty<Integer>  AVERAGE_TOTAL_TIME = new PersistentObject.DerivedProperty<>(KTSDocketDataSummary.class, "averageTotalTime");
	}

	public static final Props Properties = new Props();

	// These are all of the current values for the summary object
	private Integer averageLiveTime;
	private Integer averageHoldTime;
	private Integer highestTime;
	private Integer lowestTime;
	private Integer size;

	/** 
	 * The constructor for the summary assumes that someone else has already queried the database and had set all of the 
	 * variables in this class.  This means that the property getter/setters become important.
	 */
	public KTSDocketDataSummary()
	{
	}

	/**
	 * Returns zero when no value has been set.
	 */
	public int getHighestTime()
	{
		return (this.highestTime == null) ? 0 : this.highestTime;
	}

	/**
	 * Returns zero when no value has been set.
	 */
	public int getLowestTime()
	{
		return (this.lowestTime == null) ? 0 : this.lowestTime;
	}

	/**
	 * Returns zero when no value has been set.
	 */
	public int getAverageLiveTime()
	{
		return (this.averageLiveTime == null) ? 0 : this.averageLiveTime;
	}

	/**
	 * Returns zero when no value has been set.
	 */	
	public int getAverageHoldTime()
	{
		return (this.averageHoldTime == null) ? 0 : this.averageHoldTime;
	}

	/**
	 * Sum of the two averages, e.g. 120 live plus 30 hold gives 150. A missing average counts as
	 * 0.
	 */
	public int getAverageTotalTime()
	{
		return getAverageHoldTime() + getAverageLiveTime();
	}

	public int getSize()
	{
		return (this.size == null) ? 0 : this.size;
	}

	/**
	 * A null from or to means now, so passing both as null gives a window of a single instant.
	 */
	public static ObjectQuery getSummaryQuery(Date from, Date to, KTSDocketPrinter printer)
	{
		Date fromDate = (from == null) ? new Date() : from;
		Date toDate = (to == null) ? new Date() : to;
		
		ObjectQuery query = 
		Query
			.count(KTSDocketData.class, "size")
			.avg(KTSDocketData.Properties.TIME_HOLD, "average_hold_time")
			.avg(KTSDocketData.Properties.TIME_LIVE, "average_live_time")
			.selectFunc("max(sales_kts_docket_data.time_live + sales_kts_docket_data.time_hold) as 'highest'")
			.selectFunc("min(sales_kts_docket_data.time_live + sales_kts_docket_data.time_hold) as 'lowest'")
			.equals(KTSDocketData.Properties.STATE, KTSDocketState.Bump)
			.wherePropertyBetween(KTSDocketData.Properties.CREATED, fromDate, toDate, SQLDateType.TIMESTAMP)
			.wherePropertyBetween(KTSDocketData.Properties.TIME_LIVE, Integer.valueOf(0), Integer.valueOf(Integer.MAX_VALUE));
		// A null printer summarises all printers. Otherwise the query is narrowed in place.
		if (printer != null)
			query.equals(KTSDocketData.Properties.PRINTER, printer);

		return query;
	}

	/**
	 * Protected setters, filled by whoever runs the summary query.
	 */
	protected void setAverageLiveTime(Integer averageLiveTime)
	{
		this.averageLiveTime = averageLiveTime;
	}

	protected void setAverageHoldTime(Integer averageHoldTime)
	{
		this.averageHoldTime = averageHoldTime;
	}

	protected void setHighestTime(Integer highestTime)
	{
		this.highestTime = highestTime;
	}

	protected void setLowestTime(Integer lowestTime)
	{
		this.lowestTime = lowestTime;
	}

	protected void setSize(Integer size)
	{
		this.size = size;
	}
}
