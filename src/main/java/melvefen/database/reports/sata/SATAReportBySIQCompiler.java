/*
 * Compiles the sales-and-takings rows from sales item quantities, optionally split by day part and
 * narrowed to chosen sales locations. Each sub-compiler is flagged for that mode, given the
 * grouping and the selected locations, and then given its dates by the base class. Day-part
 * grouping is decided once, when the compiler is built.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.DayPart;
import melvefen.database.sales.SalesItemQuantity;

public class SATAReportBySIQCompiler extends SATAReportCompiler{

	/**
	 * Covers the whole month of aDate: the start is midnight on the 1st and the end comes from
	 * getEndOfMonth. It returns this subclass because static methods are hidden, not overridden.
	 */
	public static SATAReportBySIQCompiler getMonthCompiler(Date aDate) {
		Date endDate = DateTimeUtils.getEndOfMonth(aDate).getTime();
		Calendar cal = DateTimeUtils.toCal(aDate);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		Date startDate = DateTimeUtils.getStartOfDay(cal.getTime());

		return new SATAReportBySIQCompiler(startDate, endDate);
	}

	private boolean groupByDayParts = false;
	private MultiOptionSearchFilter<SalesLocation> salesLocationFilter;

	/**
	 * The base constructor calls addCompilers before the fields here are assigned, so that
	 * override must not read groupByDayParts or the location filter.
	 */
	public SATAReportBySIQCompiler(Date startDate, Date endDate) {
		super(startDate, endDate);
		groupByDayParts = DayPart.isDayPartsDefined();
		salesLocationFilter = new MultiOptionSearchFilter<SalesLocation>(SalesItemQuantity.Properties.SALES_LOCATION);
	}

	public boolean isGroupByDayParts() {
		return groupByDayParts;
	}
	
	@FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true)
	public MultiOptionSearchFilter getSalesLocationFilter() {
		return salesLocationFilter;
	}
	
	@Override
	public List<SATAReport> performReport() {
		return super.performReport();
	}

	@Override
	protected void addCompilers(List<AbstractSATACompiler> compilers) {

		compilers.add(new SalesByCategoryCompiler());
		compilers.add(new GrossSalesCompiler());
		compilers.add(new AdjustmentsReportCompiler());
		compilers.add(new TaxByTypeCompiler());
		compilers.add(new PaymentByTypeCompiler());
		compilers.add(new DebtorCompiler());
		compilers.add(new TakingsCompiler());
		compilers.add(new GiftVoucherSalesCompiler());
		if(!SATAReportProperties.getHiddenColumns().contains(SATAReportColumns.COVERS.getName()))
			compilers.add(new CoversCompiler());
	}

	@Override
	protected void modifyCompiler(AbstractSATACompiler compiler) {
		compiler.siqTradingDay = true;
		compiler.groupByDayParts = groupByDayParts;
		compiler.salesLocations = salesLocationFilter.getSelectedOptions();
		super.modifyCompiler(compiler);
	}
	
	@Override
	public boolean canUseReconciliation() {
		return false;
	}
	
	@Override
	public String getTitle() {
		return "Sales and Takings Rundown ";
	}
	
	/**
	 * Yields an empty string when there is no day-part grouping and no location is selected.
	 */
	@Override
	public String getSubTitle() {
		StringBuilder SB = new StringBuilder();
		if (groupByDayParts) {
			SB.append("By day parts ");
		}
		if (salesLocationFilter.hasSearchValue()) {
			SB.append("Sales Locations: ").append(salesLocationFilter.getSelectedOptions());
		}
		return SB.toString();
	}
	
}
