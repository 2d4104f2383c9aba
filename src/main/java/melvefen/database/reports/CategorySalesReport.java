/*
 * Per-category total of sales value and quantity sold, either loaded as an entity or built in
 * memory. In memory, a category starts at zero via the String constructor and addItemSoldReport
 * adds each ItemSoldReport's value and quantity. setTotalSales is then called with the overall
 * total to fill percOfSales, which the percentage getters read. Until that call, percOfSales stays
 * 0.0. Instances order by category name through compareTo.
 */
package melvefen.database.reports;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

/**
 * Summary of the sales value and quantity sold for an inventory category.
 */

@Entity
@AccessType("property")
public class CategorySalesReport
		extends PersistentSummaryObject implements Comparable {

	////////////////////////////////////////////////////////////////////////////////
	// Final members
	////////////////////////////////////////////////////////////////////////////////
	public static final Props Properties = new Props();

	////////////////////////////////////////////////////////////////////////////////
	// Static inner classes
	////////////////////////////////////////////////////////////////////////////////
	public static class Props
			extends PersistentSummaryObject.Props {

		public Property<String> INVENTORY_CATEGORY_NAME;
		public Property<Price> SALES_VALUE;
		public Property<Double> QUANTITY_SOLD;
		public Property<TradingDay> TRADING_DAY;
		public Property<DayPart> DAY_PART;
		/**
		 * The derived names match the transient getters getPercOfSales, getPercOfSalesStr and
		 * getSalesValueRaw.
		 */
		public DerivedProperty PERC_OF_SALES = new DerivedProperty<Double>(CategorySalesReport.class, "percOfSales");
		public DerivedProperty PERC_OF_SALES_STR = new DerivedProperty<String>(CategorySalesReport.class, "percOfSalesStr");
		public DerivedProperty SALES_VALUE_RAW = new DerivedProperty<BigDecimal>(CategorySalesReport.class, "salesValueRaw");
	}

	////////////////////////////////////////////////////////////////////////////////
	// Private members
	////////////////////////////////////////////////////////////////////////////////
	private BigDecimal quantitySold = BigDecimal.valueOf(0);
	/**
	 * Stays 0.0 until setTotalSales is called.
	 */
	private Double percOfSales = 0.0;
	private String inventoryCategoryName;
	private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
	private Reference<DayPart> dayPart = createReference(Properties.DAY_PART);

	////////////////////////////////////////////////////////////////////////////////
	// Private fields
	////////////////////////////////////////////////////////////////////////////////
	private Price salesValue;

	////////////////////////////////////////////////////////////////////////////////
	// Constructors
	////////////////////////////////////////////////////////////////////////////////
	public CategorySalesReport() {
		// Required for JPA
	}

	/**
	 * Seeds a zero sales value so addItemSoldReport can add to it. The no-arg constructor leaves
	 * salesValue null until the persistence layer sets it.
	 */
	public CategorySalesReport(String theCategory) {
		setInventoryCategoryName(theCategory);
		setSalesValue(Price.ZERO_NO_ROUND);
	}

	////////////////////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////////////////////
	protected void setInventoryCategoryName(String name) {

		this.inventoryCategoryName = name;
	}
	
	@Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = @Parameter(name = "rounding", value = "0.01"))
	@Column(name = "sales_value")
	public Price getSalesValue() {
		return salesValue;
	}
	
	protected void setSalesValue(Price newValue) {
		this.salesValue = newValue;
	}

	@Transient
	public BigDecimal getQuantitySold() {
		return quantitySold;
	}
	
	/**
	 * The quantity is stored as a double column while code works with BigDecimal. These two
	 * methods convert between the forms.
	 */
	@Column(name = "quantity_sold")
	protected double getQuantitySoldJPA() {
		return this.quantitySold.doubleValue();
	}
	
	protected void setQuantitySoldJPA(double value) {
		// new BigDecimal(double) keeps the exact binary value, so a stored 0.1 loads as
		// 0.1000000000000000055511151231257827021181583404541015625, not 0.1.
		this.quantitySold = new BigDecimal(value);
	}

	@Transient
	public Double getPercOfSales() {
		return percOfSales;
	}

	@Transient
	public String getPercOfSalesStr() {
		// Multiplies the fraction by 100 and keeps one decimal, so 0.125 prints as "12.5%".
		return String.format("%.1f%%", percOfSales*100);
	}

	public void setTotalSales(Price totalSales) {
		// Stores a fraction, not a percentage: 25 of 200 gives 0.125. This is double division, so
		// a zero total gives Infinity, or NaN when this category is also zero. A null salesValue
		// or totalSales throws NullPointerException.
		this.percOfSales = salesValue.doubleValue() / totalSales.doubleValue();
	}

	@ManyToOne
	@JoinColumn(name = "fk_finance_trading_day")
	public TradingDay getTradingDay() {
		return tradingDay.get();
	}

	protected void setTradingDay(TradingDay value) {
		this.tradingDay.set(value);
	}

	@ManyToOne
	@JoinColumn(name = "fk_config_day_part")
	public DayPart getDayPart() {
		return dayPart.get();
	}

	public void setDayPart(DayPart part) {
		dayPart.set(part);
	}

	@Column(name="category_name")
	public String getInventoryCategoryName() {
		return this.inventoryCategoryName;
	}
	
	public void addItemSoldReport(ItemSoldReport report) {
		// Both totals accumulate in place, so adding the same ItemSoldReport twice counts it
		// twice. salesValue must be non-null first.
		this.salesValue = this.salesValue.add(report.getSalesValue());
		this.quantitySold = this.quantitySold.add(report.getQuantitySold());
	}
	
	@Override
	public int compareTo(Object o) {
		// Non-report objects compare by String.valueOf, so a null argument compares as "null".
		String otherName = o instanceof CategorySalesReport ? ((CategorySalesReport) o).getInventoryCategoryName() : String.valueOf(o);
		
		// The other name is compared against this one, so sorting yields descending name order,
		// with "Drinks" placed before "Bakery".
		return otherName.compareTo(getInventoryCategoryName());
	}
	
	@Transient
	public BigDecimal getSalesValueRaw(){
		// Requires salesValue to be set, or this throws NullPointerException.
		return getSalesValue().toBigDecimal();
	}
	
}
