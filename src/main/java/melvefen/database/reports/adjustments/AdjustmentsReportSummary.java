package melvefen.database.reports.adjustments;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

/**
 * AdjustmentReportSummary
 * 
 * A Report Summary data object is used to hold aggregated information required by reports
 * Normally, a ReportSummary would be collected inside a ReportSummaryGroup.
 * Each ReportSummary in the parent ReportSummaryGroup represents an group of objects
 * with something in common (eg. all TimeClickSummary belonging to a certain user)
 * 
 */
public class AdjustmentsReportSummary implements PropertiedObject
{
	public static class Props extends PropertiedObject.Props
	{

		/**
		 * REPORT_OBJECT is the object that needs to be reported on. All numeric data in the ReportSummary object will
		 * be aggregated based on this object.
		 */
		public Property<String> REPORT_OBJECT;

		/**
		 * NUM_OF_OBJECT records the number of REPORT_OBJECT and it will be increased whenever the REPORT_OBJECT is found
		 * again
		 */
		public Property<Integer> NUM_OF_OBJECT;

		/**
		 * TOTAL records the price of the REPORT_OBJECT
		 */
		public Property<Price> TOTAL;
	};

	/**
	 * Properties - public static final PropertiedObject.Props object that allows access to properties constants
	 */
	public static final Props Properties = new Props();

	/**
	 * Instance variables for storing aggregated data
	 */
	private String reportObject;
	/**
	 * Count and total start at zero, and addTotal is the only method that changes them.
	 */
	private Integer numOfObject;
	private Double total;

	/**
	 * Constructor. Any instance of this object is constructed because it is in the context of holding information
	 * about a report object
	 */
	public AdjustmentsReportSummary(Object object)
	{
		this.numOfObject = new Integer(0); // Nothing is aggregated at initialisation
		this.total = new Double(0d);
		// The group value is kept as its toString text; a null object throws NullPointerException.
		this.reportObject = object.toString();
	}

	/**
	 * Adds one occurrence and its price to the aggregated totals
	 */
	public void addTotal(Double newPrice)
	{
		// Each call counts one occurrence, e.g. costs 2.5 and 1.5 give a count of 2 and a total of
		// 4.0.
		numOfObject = new Integer(numOfObject.intValue() + 1);
		total = new Double(total.doubleValue() + newPrice.doubleValue());
	}

	public String getReportObject() {
		return reportObject;
	}

	public Integer getNumOfObject() {
		return numOfObject;
	}

	public Double getTotal() {
		return total;
	}

	public Props getProperties() {
		return Properties;
	}

	public <T> T getPropertyValue(Property<T> prop) {
		return PropsHelper.getPropertyValue(this, prop);
	}

}
