/*
 * Holds one row of a daily sales summary for a day of week, location, day part and label, with
 * totals for sales excluding tax, tax, discounts, surcharges, refunds, patron count, patron sales
 * and volume. Rows are built from totals or copied from another row. They are then merged with add
 * or reduced with subtract. Sales including tax and dollars per head are not stored; they are
 * computed on demand from these fields. Both patron-sales merging and dollars per head read
 * settings from DailySalesSummaryReportProperties on every call.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.DayPart;

/**
 * Shows the per day totals for sales The fields number of patrons and patron
 * sales will be combined to form the dollars per head on the report
 *
 */
public class DailySalesSummaryReport extends AbstractDailyReport implements Cloneable {

	public static final Props Properties = new Props();


	public static class Props extends AbstractDailyReport.Props {
		public PropertiedObject.Property<String> DAY_PART;
		public PropertiedObject.Property<SalesLocation> LOCATION;
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<Price> SALES_EX;
		public PropertiedObject.Property<BigDecimal> VOLUME;
		public PropertiedObject.Property<Price> TAX;
		public PropertiedObject.Property<Price> DISCOUNTS;
		public PropertiedObject.Property<Price> DISCOUNTS_EX;
		public PropertiedObject.Property<Price> SURCHARGES;
		public PropertiedObject.Property<Price> SURCHARGES_EX;
		public PropertiedObject.Property<Price> REFUNDS;
		public PropertiedObject.Property<Integer> NUM_PATRONS;
		public PropertiedObject.Property<Price> PATRON_SALES;
		public PropertiedObject.Property<Price> PATRON_SALES_BEFORE_ADJ;
		
		/**
		 * These two derived properties have no backing field; their names match the
		 * getDollarsPerHead and getSalesInc getters that compute them.
		 */
		public PersistentObject.DerivedProperty<Price> DOLLARS_PER_HEAD = new PersistentObject.DerivedProperty<>(DailySalesSummaryReport.class, "dollarsPerHead");
		public PersistentObject.DerivedProperty<Price> SALES_INC = new PersistentObject.DerivedProperty<>(DailySalesSummaryReport.class, "salesInc");
	}


	/**
	 * The location is held through a reference created from the LOCATION property, so getLocation
	 * and setLocation go through it rather than a plain field.
	 */
	private Reference<SalesLocation> location = createReference(Properties.LOCATION); // links/converts to relationship/key
	private String label;
	private Price patronSales;
	private Price patronSalesBeforeAdj;
	private Price salesEx;
	private Price tax;
	private Price discounts;
	/**
	 * These start at zero, and their getters also turn null into zero, so add and subtract can
	 * call the getters even when a constructor was passed null.
	 */
	private Price discountsEx = Price.ZERO_DOLLAR;
	private Price surcharges;
	private Price surchargesEx = Price.ZERO_DOLLAR;
	private Price refunds;
	private Integer numPatrons;
	/**
	 * setVolume turns a null argument into zero, so volume stays non-null when it is set through
	 * the setter or this default.
	 */
	private BigDecimal volume = BigDecimal.valueOf(0);
	private String dayPart;

	public DailySalesSummaryReport() {
	}

	public DailySalesSummaryReport(Integer theDayOfWeek, SalesLocation location, DayPart theDayPart, String theLabel) {
		// All money totals start at zero with no rounding. The patron count is passed as null,
		// meaning no count yet. The null volume is turned into zero by setVolume.
		this(theDayOfWeek, location, theDayPart, theLabel, Price.ZERO_NO_ROUND, Price.ZERO_NO_ROUND, Price.ZERO_NO_ROUND, Price.ZERO_NO_ROUND, Price.ZERO_NO_ROUND, Price.ZERO_NO_ROUND, Price.ZERO_NO_ROUND, null, null);
	}

	public DailySalesSummaryReport(Integer theDayOfWeek, SalesLocation location, DayPart theDayPart, String theLabel,
		Price salesTotal,
		Price taxTotal,
		Price discountsTotal,
		Price discountsExTotal,
		Price surchargesTotal,
		Price surchargesExTotal,
		Price refundsTotal,
		Integer numPatronsTotal,
		BigDecimal volumeTotal) {

		super(theDayOfWeek);
		setLocation(location);
		// Only the day part's label is kept; a null day part leaves the field null.
		dayPart = theDayPart == null ? null : theDayPart.getLabel();
		salesEx = salesTotal;
		label = theLabel;
		tax = taxTotal;
		refunds = refundsTotal;
		discounts = discountsTotal;
		discountsEx = discountsExTotal;
		surcharges = surchargesTotal;
		surchargesEx = surchargesExTotal;
		numPatrons = numPatronsTotal;
		// Patron sales start unset, so dollars per head falls back to salesEx until a value is set
		// or merged in.
		patronSales = null;
		patronSalesBeforeAdj = null;
		setVolume(volumeTotal);
	}

	/**
	 * Copies each field's reference from the source row; the Price and BigDecimal objects
	 * themselves are not duplicated.
	 */
	public DailySalesSummaryReport(DailySalesSummaryReport report) {
		super(report.getDayOfWeek());
		setLocation(report.getLocation());
		dayPart = report.dayPart;
		salesEx = report.salesEx;
		label = report.label;
		tax = report.tax;
		refunds = report.refunds;
		discounts = report.discounts;
		discountsEx = report.discountsEx;
		surcharges = report.getSurcharges();
		surchargesEx = report.getSurchargesEx();
		numPatrons = report.numPatrons;
		patronSales = report.patronSales;
		patronSalesBeforeAdj = report.patronSalesBeforeAdj;
		volume = report.volume;
	}

	@Override
	public void add(DailyReportI otherReport) {
		// Only rows of this class can be merged; any other DailyReportI fails the cast with a
		// ClassCastException.
		DailySalesSummaryReport other = (DailySalesSummaryReport)otherReport;
		salesEx = salesEx.add(other.getSalesEx());
		tax = tax.add(other.getTax());
		// A null count means no count. It becomes 0 only when the other row has a count, so null
		// plus 5 gives 5, while 3 plus null stays 3.
		if (other.numPatrons != null) {
			if (numPatrons == null) {
				numPatrons = 0;
			}
			numPatrons = numPatrons + other.getNumPatrons();
		}
		discounts = discounts.add(other.getDiscounts());
		discountsEx = getDiscountsEx().add(other.getDiscountsEx());
		surcharges = getSurcharges().add(other.getSurcharges());
		surchargesEx = getSurchargesEx().add(other.getSurchargesEx());
		refunds = refunds.add(other.getRefunds());
		// Patron sales are merged through the category exclusion check in getPatronSalesForSum,
		// not by a plain add.
		addPatronSales(other); 
		addPatronSalesBeforeAdj(other);
		volume = BigDecimal.valueOf(volume.doubleValue()+other.volume.doubleValue());
	}

	/**
	 * called for the patron sales after adjustments
	 * @param other the other report
	 */
	private void addPatronSales(DailySalesSummaryReport other) {
		// This side is seeded with zero first so sumPatronSales never adds to null; when the other
		// side is null, this side is left as it is.
		if (other.patronSales != null) {
			if (patronSales == null) {
				patronSales = Price.ZERO_DOLLAR;
			}
			patronSales = sumPatronSales(other, true);
		}
	}

	private void addPatronSalesBeforeAdj(DailySalesSummaryReport other) {
		if (other.patronSalesBeforeAdj != null) {
			if (patronSalesBeforeAdj == null) {
				patronSalesBeforeAdj = Price.ZERO_DOLLAR;
			}
			patronSalesBeforeAdj = sumPatronSales(other, false);
		}
	}

	private Price sumPatronSales(DailySalesSummaryReport otherReport, boolean afterAdjustment) {
		// Each side applies the exclusion using its own label. With "Tips" excluded, a "Tips" row
		// contributes zero. If this row is labelled "Tips", its total becomes zero plus the
		// other's amount.
		return getPatronSalesForSum(afterAdjustment).add(otherReport.getPatronSalesForSum(afterAdjustment));
	}

	private Price getPatronSalesForSum(boolean afterAdjustment) {
		// The setting is a comma-separated list of labels; an empty value excludes nothing.
		String excludeCategories = DailySalesSummaryReportProperties.getExcludeCategoryDollarPerHead();
		if (!StringUtils.isEmpty(excludeCategories)) {
			List<String> categoriesToExclude = StringUtils.splitToList(excludeCategories, ",");

			if (categoriesToExclude.contains(getLabel())) {
				return Price.ZERO_DOLLAR;
			}
		}
		return afterAdjustment ? patronSales : patronSalesBeforeAdj;
	}

	public void subtract(DailySalesSummaryReport other) {
		// The other row's money totals must be non-null here, except discountsEx and surchargesEx,
		// whose getters substitute zero.
		salesEx = salesEx.subtract(other.getSalesEx());
		tax = tax.subtract(other.getTax());
		if (other.numPatrons != null) {
			if (numPatrons == null) {
				numPatrons = 0;
			}
		}
		discounts = discounts.subtract(other.getDiscounts());
		discountsEx = getDiscountsEx().subtract(other.getDiscountsEx());
		surcharges = surcharges.subtract(other.getSurcharges());
		surchargesEx = surchargesEx.subtract(other.getSurchargesEx());
		refunds = refunds.subtract(other.getRefunds());
		if (other.patronSales != null && patronSales == null) {
			patronSales = Price.ZERO_DOLLAR;
		}
		if (other.patronSalesBeforeAdj != null && patronSalesBeforeAdj == null) {
			patronSalesBeforeAdj = Price.ZERO_DOLLAR;
		}
		volume = BigDecimal.valueOf(volume.doubleValue() - other.volume.doubleValue());
	}

	public final String getDayPart() {
		return dayPart;
	}

	protected final void setDayPart(String value) {
		dayPart = value;
	}

	public SalesLocation getLocation() {
		return location.get();
	}

	protected void setLocation(SalesLocation value) {
		location.set(value);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		label = value;
	}

	public Price getSalesEx() {
		return salesEx;
	}

	protected void setSalesEx(Price value) {
		salesEx = value;
	}

	public Price getTax() {
		return tax;
	}

	protected void setTax(Price value) {
		tax = value;
	}

	public Price getDiscounts() {
		return discounts;
	}

	protected void setDiscounts(Price value) {
		discounts = value;
	}

	public Price getDiscountsEx() {
		return discountsEx == null ? Price.ZERO_DOLLAR : discountsEx;
	}

	protected void setDiscountsEx(Price value) {
		discountsEx = value;
	}

	public Price getSurcharges() {
		return surcharges;
	}

	protected void setSurcharges(Price value) {
		surcharges = value;
	}

	public Price getSurchargesEx() {
		return surchargesEx == null ? Price.ZERO_DOLLAR : surchargesEx;
	}

	protected void setSurchargesEx(Price value) {
		surchargesEx = value;
	}

	public Price getRefunds() {
		return refunds;
	}

	protected void setRefunds(Price value) {
		refunds = value;
	}

	public Integer getNumPatrons() {
		return numPatrons;
	}

	public void setNumPatrons(Integer value) {
		numPatrons = value;
	}
	
	/**
	 * Both fields must be non-null; for example, 100.00 ex plus 10.00 tax gives 110.00.
	 */
	public Price getSalesInc() {
		return salesEx.add(tax);
	}

	public Price getPatronSales() {
		return patronSales;
	}

	public void setPatronSales(Price value) {
		patronSales = value;
	}

	public Price getPatronSalesBeforeAdj() {
		return patronSalesBeforeAdj;
	}

	public void setPatronSalesBeforeAdj(Price value) {
		patronSalesBeforeAdj = value;
	}

	public BigDecimal getVolume() {
		return volume;
	}

	public void setVolume(BigDecimal value) {
		volume = value == null ? BigDecimal.valueOf(0) : value;
	}

	public Price getDollarsPerHead() {
		// This flag chooses whether patron sales before or after adjustment feed the per-head
		// figure.
		final boolean dollarPerHeadBeforeAdj = DailySalesSummaryReportProperties.isDollarPerHeaBeforeAdjustment();
		return getDollarPerHead(dollarPerHeadBeforeAdj ? patronSalesBeforeAdj : patronSales); 
	}
	
	private Price getDollarPerHead(Price yourPatronSales) {
		// When the chosen patron sales are null, sales excluding tax are used instead.
		Price toUse = yourPatronSales;
		if (yourPatronSales == null) {
			toUse = getSalesEx();
		}
		// A null or zero count returns zero instead of dividing. For example, 250.00 over 10
		// patrons gives 25.00.
		return numPatrons == null || numPatrons == 0 ? Price.ZERO_DOLLAR : toUse.divide(numPatrons);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
