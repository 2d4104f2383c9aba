/*
 * Hibernate entity for one summary row of cost of goods sold, holding the COGS amount, the report
 * date and the sales location. Its column names match the aliases that DailyCogsSearcher's query
 * selects, so query results map onto these fields.
 */
package melvefen.database.reports.config.cogs;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import melvefen.database.config.location.SalesLocation;

import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
public class DailyCogsReport extends PersistentSummaryObject {
	
	/**
	 * Property handles used for typed property lookups and to back the sales location reference.
	 */
	public static class Props extends PersistentSummaryObject.Props {
		public PropertiedObject.Property<Price> COGS;
		public PropertiedObject.Property<SalesLocation> SALES_LOCATION;
		public PropertiedObject.Property<Date> REPORT_DATE;
	}

	public static final DailyCogsReport.Props Properties = new DailyCogsReport.Props();
	
	/**
	 * Defaults to zero dollars, so a row whose cost is never set reports no cost rather than null.
	 */
	private Price cogs = Price.ZERO_DOLLAR;
	/**
	 * Properties is static, so it is initialised before this instance field reads SALES_LOCATION
	 * from it.
	 */
	private Reference<SalesLocation> salesLocation = createReference(Properties.SALES_LOCATION);
	private Date reportDate;
	
	/**
	 * Amounts go through a custom Price mapping type that takes a rounding parameter of 0.01.
	 */
	@Column(name="cogs") @Type(type="au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = {@Parameter(name = "rounding", value="0.01")})
	public Price getCogs() { return cogs; }
	protected void setCogs(Price value) { cogs = value; }

	/**
	 * Only the date part is mapped, so any time of day is dropped.
	 */
	@Column(name="report_date") @Temporal(TemporalType.DATE)
	public Date getReportDate() { return reportDate; }
	protected void setReportDate(Date value) { reportDate = value; }
	
	/**
	 * The join column name equals the alias under which the searcher selects the sales location.
	 */
	@ManyToOne(targetEntity=SalesLocation.class) @JoinColumn(name="fk_config_sales_location")
	public SalesLocation getSalesLocation() {return salesLocation.get(); }
	protected void setSalesLocation(SalesLocation loc) { salesLocation.set(loc); }
	
		
}
