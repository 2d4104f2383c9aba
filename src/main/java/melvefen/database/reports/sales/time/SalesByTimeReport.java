/*
 * Holds one row of a sales-by-time report: a date, a from/to time slot, money totals, a patron
 * count, a location and a stock area, kept in plain fields with a Props descriptor listing the
 * same properties. Rows can be merged with add, and compareTo orders rows of the same date by
 * start time.
 */
package melvefen.database.reports.sales.time;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.util.Date;

public class SalesByTimeReport extends PersistentSummaryObject implements Comparable<SalesByTimeReport> {
	/**
	 * Property descriptors mirroring the fields below; the typed ones name their value type, Price
	 * for the money totals and String for the stock-area label.
	 */
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property DATE;
		public PropertiedObject.Property FROM_TIME;
		public PropertiedObject.Property TO_TIME;
		public PropertiedObject.Property<Price> SALES_TOTAL;
		public PropertiedObject.Property<Price> SALES_EX_TAX;
		public PropertiedObject.Property<Price> TOTAL_DISCOUNTS;
		public PropertiedObject.Property<Price> TOTAL_SURCHARGES;
		public PropertiedObject.Property LOCATION;
		public PropertiedObject.Property NUM_PATRONS;
		public PropertiedObject.Property STOCKAREA_ID;
		public PropertiedObject.Property<String> STOCKAREA_LABEL;
	}

	public final static Props Properties = new Props();

	private Date date;
	private int fromTime;
	private int toTime;
	/**
	 * Money totals start at Price.ZERO_DOLLAR rather than null, so add can sum into salesTotal on
	 * a freshly built row.
	 */
	private Price salesTotal = Price.ZERO_DOLLAR;
	private Price salesExTax = Price.ZERO_DOLLAR;
	private Price totalDiscounts = Price.ZERO_DOLLAR;
	private Price totalSurcharges = Price.ZERO_DOLLAR;
	private String location;
	private int numPatrons;
	private long stockAreaId;
	private String stockAreaLabel;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getFromTime() {
		return fromTime;
	}

	public void setFromTime(int fromTime) {
		this.fromTime = fromTime;
	}

	public int getToTime() {
		return toTime;
	}

	public void setToTime(int toTime) {
		this.toTime = toTime;
	}

	public Price getSalesTotal() {
		return salesTotal;
	}

	public void setSalesTotal(Price salesTotal) {
		this.salesTotal = salesTotal;
	}

	public Price getSalesExTax() {
		return salesExTax;
	}

	public void setSalesExTax(Price salesExTax) {
		this.salesExTax = salesExTax;
	}

	public Price getTotalDiscounts() {
		return totalDiscounts;
	}

	public void setTotalDiscounts(Price totalDiscounts) {
		this.totalDiscounts = totalDiscounts;
	}

	public Price getTotalSurcharges() {
		return totalSurcharges;
	}

	public void setTotalSurcharges(Price totalSurcharges) {
		this.totalSurcharges = totalSurcharges;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getNumPatrons() {
		return numPatrons;
	}

	public void setNumPatrons(int numPatrons) {
		this.numPatrons = numPatrons;
	}

	public long getStockAreaId() {
		return stockAreaId;
	}

	public void setStockAreaId(long stockAreaId) {
		this.stockAreaId = stockAreaId;
	}

	public String getStockAreaLabel() {
		return stockAreaLabel;
	}

	public void setStockAreaLabel(String stockAreaLabel) {
		this.stockAreaLabel = stockAreaLabel;
	}
	
	/**
	 * Merges another row into this one by summing only the patron count and the sales total;
	 * ex-tax, discount and surcharge totals, times, date, location and stock area keep this row's
	 * values.
	 */
	public void add(SalesByTimeReport toAddReport) {
		numPatrons += toAddReport.getNumPatrons();
		salesTotal = salesTotal.add(toAddReport.getSalesTotal());
	}
	
	@Override
	/**
	 * Sort dates in ascending order. Sort times in ascending order. Reports of different dates and different stock areas are not ordered.
	 */
	public int compareTo(SalesByTimeReport o) {
		// This row's date must not be null, since equals is called on it; rows on the same date
		// are ordered by fromTime alone, so equal start times compare as 0 whatever their stock
		// area.
		if (this.getDate().equals(o.getDate())) {
			if (this.getFromTime() == o.getFromTime()) { 
				return 0;
			} else {
				return (this.getFromTime() < o.getFromTime()) ? -1 : 1;
			}
		} else {
			return (this.getDate().before(o.getDate())) || this.getStockAreaId() != o.getStockAreaId() ? -1 : 1;
		}
	}
}
