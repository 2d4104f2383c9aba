/*
 * Builds the sales-and-takings rows for a date range by running a chain of sub-compilers over one
 * shared map of reports keyed by id. The constructor puts FirstSATACompiler first and
 * LastSATACompiler last, and subclasses fill the middle through addCompilers. Each performReport
 * picks one of the payment or reconciliation compilers, gives every compiler the dates, lets it
 * populate the map, and caches the rows.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;

public class SATAReportCompiler {

	public static SATAReportCompiler getMonthCompiler(Date aDate) {
		Date endDate = DateTimeUtils.getEndOfMonth(aDate).getTime();
		Calendar cal = DateTimeUtils.toCal(aDate);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		Date startDate = DateTimeUtils.getStartOfDay(cal.getTime());

		return new SATAReportCompiler(startDate, endDate);
	}

	private List<SATAReport> cachedResults;
	
	/**
	 * The filter starts with no bounds; the constructor sets them through setDateRange.
	 */
	protected DateRangeSearchFilter dateFilter = new OptimisedDateRangeSearchFilter(null, SQLDateType.TIMESTAMP);
	private List<AbstractSATACompiler> compilers;

	/**
	 * addCompilers runs inside this constructor, so subclass overrides see their own fields still
	 * unset.
	 */
	public SATAReportCompiler(Date fromThisDate, Date toThisDate) {
		setDateRange(fromThisDate, toThisDate);
		compilers = new ArrayList<AbstractSATACompiler>();
		compilers.add(new FirstSATACompiler());
		addCompilers(compilers);
		compilers.add(new LastSATACompiler());
	}

	protected void addCompilers(List<AbstractSATACompiler> compilers) {
 
		compilers.add(new SalesByCategoryCompiler());
		compilers.add(new GrossSalesCompiler());
		compilers.add(new AdjustmentsReportCompiler());
		compilers.add(new TaxByTypeCompiler());
		compilers.add(new PaymentByTypeCompiler());
		compilers.add(new ReconciliationByTypeCompiler());
		compilers.add(new DebtorCompiler());
		compilers.add(new GiftVoucherSalesCompiler());
		compilers.add(new TakingsCompiler());
		
		// The hidden-columns setting is one string tested with contains, so any text containing
		// "Covers" leaves out the covers compiler.
		if(!SATAReportProperties.getHiddenColumns().contains(SATAReportColumns.COVERS.getName()))
			compilers.add(new CoversCompiler());
	}

	public Date getFrom() {
		return dateFilter.getStart();
	}

	public Date getTo() {
		return dateFilter.getEnd();
	}

	public void setDateRange(Date fromThisDate, Date toThisDate) {
		dateFilter.setStart(fromThisDate);
		dateFilter.setEnd(toThisDate);
	}

	@FilterConfig(name = "Date Range", dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = false,
			dateType = SQLDateType.DATE, priority = true, sequence = 1)
	public DateRangeSearchFilter getDateFilter() {
		return dateFilter;
	}

	public List<SATAReport> performReport() {

		// A missing bound returns an empty list without touching the cached results.
		if (dateFilter.getStart() == null || dateFilter.getEnd() == null) {
			MelveFen.LOG.warn("Cannot perform SATA report if date boundaries are not set");
			return Collections.emptyList();
		}

		List<AbstractSATACompiler> localCompilers = filterCompilers();

		// The linked map keeps rows in the order compilers first add them, and later compilers
		// find the same report by id.
		Map<Long, SATAReport> reportMap = new LinkedHashMap<Long, SATAReport>();

		for (AbstractSATACompiler compiler : localCompilers) {

			// The same compiler objects are reused across runs, so the dates and other settings
			// are applied again before each one populates the map.
			modifyCompiler(compiler);

			compiler.populateMap(reportMap);
		}

		List<SATAReport> reports = new ArrayList<SATAReport>(reportMap.values());
		this.cachedResults = reports;
		return reports;
	}

	protected void modifyCompiler(AbstractSATACompiler compiler) {
		compiler.setDays(getFrom(), getTo());
	}

	private List<AbstractSATACompiler> filterCompilers() {
		List<AbstractSATACompiler> localCompilers = new ArrayList<AbstractSATACompiler>();

		// Exactly one of the payment and reconciliation compilers is kept: system payments only
		// when reconciliation is allowed and the setting is on. With the setting off, the
		// reconciliation compiler runs and the payment compiler is dropped.
		boolean useSystemPayments = canUseReconciliation() && SATAReportProperties.isUseSystemPayments();

		for (AbstractSATACompiler compiler : compilers) {
			if (compiler instanceof PaymentByTypeCompiler) {
				if (useSystemPayments)
					localCompilers.add(compiler);
			} else if (compiler instanceof ReconciliationByTypeCompiler) {
				if (!useSystemPayments)
					localCompilers.add(compiler);
			} else {
				localCompilers.add(compiler);
			}
		}

		return localCompilers;
	}

	/**
	 * Null until a run completes, and again after clearCache.
	 */
	public List<SATAReport> getCachedResults() {
		return cachedResults;
	}

	public boolean canUseReconciliation() {
		return true;
	}

	public void clearCache() {
		cachedResults = null;
	}

	public String getTitle() {
		return "Sales and Takings Analysis ";
	}

	public String getSubTitle() {
		return null;
	}

}
