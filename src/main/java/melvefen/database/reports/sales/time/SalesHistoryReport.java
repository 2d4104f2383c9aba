/*
 * Persists a sales total and the date of the last sale as a Hibernate entity with property access,
 * and derives the start of the reporting period from that date through a transient date-offset
 * function. The derived period start drives sorting, toString and a derived property, and a raw
 * BigDecimal of the sales value backs another. Equality compares only the last-sale date.
 */
package melvefen.database.reports.sales.time;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.offset.DateOffsetFunction;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@AccessType("property")
public class SalesHistoryReport extends PersistentSummaryObject implements Comparable<SalesHistoryReport> {
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property LAST_SALE;
		public PropertiedObject.Property SALES_VALUE;
		/**
		 * The names correspond to the getters getPeriodStartDate and getSalesValueRaw, which
		 * supply these values.
		 */
		public PersistentObject.DerivedProperty<Date> PERIOD_START_DATE = new PersistentObject.DerivedProperty<>(SalesHistoryReport.class, "periodStartDate");
		public PersistentObject.DerivedProperty<BigDecimal> SALES_VALUE_RAW = new PersistentObject.DerivedProperty<>(SalesHistoryReport.class, "salesValueRaw");
	}

	public final static Props Properties = new Props();

	private DateOffsetFunction offset;
	private Date lastSale;
	private Price salesValue;

	public SalesHistoryReport(DateOffsetFunction offset, Date lastSale, Price salesValue) {
		this.offset = offset;
		this.lastSale = lastSale;
		this.salesValue = salesValue;
	}

	public SalesHistoryReport() { }
	
	/**
	 * Transient, so the offset is never stored; a row loaded from the database has no offset, and
	 * its period start stays null until one is set.
	 */
	@Transient 
	public DateOffsetFunction getOffset() {
		return offset;
	}

	public void setOffset(DateOffsetFunction dateOffset) {
		this.offset = dateOffset;
	}

	@Column(name = "last_sale")
	@Temporal(TemporalType.DATE)
	public Date getLastSale() {
		return lastSale;
	}

	/**
	 * Protected setters let Hibernate property access fill the columns while keeping them closed
	 * to most callers; values otherwise come from the three-argument constructor.
	 */
	protected void setLastSale(Date value) {
		lastSale = value;
	}

	@Column(name = "sales_value")
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding", value = "0.01") })
	public Price getSalesValue() {
		return salesValue;
	}

	protected void setSalesValue(Price value) {
		salesValue = value;
	}

	/**
	 * Returns null unless both the offset and the last-sale date are set; otherwise
	 * offset.calcStart maps the last-sale date to its period start, wrapped in a new Calendar.
	 */
	@Transient
	public Calendar getPeriodStart() {
		if (offset == null || lastSale == null) {
			return null;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(offset.calcStart(getLastSaleAsCalendar().getTime()));
			return cal;
		}

	}

	@Transient
	public Date getPeriodStartDate() {
		Calendar cal = getPeriodStart();
		return (cal == null) ? null : cal.getTime();
	}

	@Transient
	private Calendar getLastSaleAsCalendar() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(lastSale);
		return cal;
	}

	@Transient
	public BigDecimal getSalesValueRaw() {
		return salesValue == null ? BigDecimal.ZERO : salesValue.toBigDecimal();
	}

	/**
	 * A null argument becomes an empty report whose period start is null; CompareToBuilder places
	 * null before any non-null value, so rows without a period start sort first.
	 */
	@Override
	public int compareTo(SalesHistoryReport o) {
		if (o == null) {
			o = new SalesHistoryReport();
		}

		return new CompareToBuilder().append(getPeriodStart(), o.getPeriodStart()).toComparison();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SalesHistoryReport)) {
			return false;
		}

		SalesHistoryReport that = (SalesHistoryReport)o;

		// Sales value and offset play no part in equality.
		if (lastSale != null ? !lastSale.equals(that.lastSale) : that.lastSale != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (lastSale != null ? lastSale.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "SalesHistoryReport{" +
				"lastSale=" + lastSale +
				", salesValue=" + salesValue +
				(offset != null ? ", periodStart = " + getPeriodStartDate() : "") +
				'}';
	}
}
