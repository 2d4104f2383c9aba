/*
 * Gathers denomination counts from RecByDenominationSearcher and SkimsByDenominationSearcher and
 * merges them into one CashDrawerDenominationReport per cash drawer. Callers set filters on the
 * searcher from getSearcher. aggregateReports copies its shift and trading-day values onto the
 * skim searcher, runs both searches, merges by drawer and sorts by drawer name. The reversed
 * denomination array kept here sets the order of both the report rows' entries and the report
 * columns.
 */
package melvefen.database.reports.finance;

import au.com.melvefen.glazedlists.PropertyComparator;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.SingleValueQuerySearchFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.finance.Denomination;
import melvefen.database.hardware.physical.CashDrawer;

public class DenominationReportCompiler {
	private RecByDenominationSearcher recSearcher = new RecByDenominationSearcher();
	private SkimsByDenominationSearcher skimSearcher = new SkimsByDenominationSearcher();
	private Denomination[] denominations;
	public DenominationReportCompiler() {
		Denomination[] normalDoms = Denomination.getDenominations();
		// With three denominations a, b and c, the array becomes c, b, a, because index i goes to
		// length-i-1.
		denominations = new Denomination[normalDoms.length];
		// Keep the denominations in reverse order
		for (int i=0;i<normalDoms.length;i++) {
			denominations[normalDoms.length-i-1] = normalDoms[i];
		}
	}
	public RecByDenominationSearcher getSearcher() {
		return recSearcher;
	}
	
	public List<CashDrawerDenominationReport> aggregateReports() {
		// Must run before the searches so the skim counts cover the same shift and trading day as
		// the other searcher.
		matchFilters();
		List<DenominationReport> recReports = recSearcher.search();
		List<DenominationReport> skimReports = skimSearcher.search();
		List<CashDrawerDenominationReport> cdReports = aggregate(recReports, skimReports);
		// HashMap values come out in no set order, so the rows are sorted by drawer name.
		Collections.sort(cdReports, new PropertyComparator(CashDrawerDenominationReport.Properties.CASH_DRAWER_NAME));
		return cdReports;
	}
	private void matchFilters() {
		skimSearcher.getShiftFilter().setSearchValue(recSearcher.getShiftFilter().getSearchValue());
		skimSearcher.getTradingDayFilter().setSearchValue(recSearcher.getTradingDayFilter().getSearchValue());
	}
	private List<CashDrawerDenominationReport> aggregate(List<DenominationReport> recReports, List<DenominationReport> skimReports) {
		List<CashDrawerDenominationReport> reports = new ArrayList<CashDrawerDenominationReport>();
		Map<CashDrawer, CashDrawerDenominationReport> cdMap = new HashMap<CashDrawer, CashDrawerDenominationReport>();
		for (DenominationReport report : recReports) {
			// The first report seen for a drawer seeds its row and is then added to it like every
			// later one, so counts from both searchers for the same drawer and denomination add
			// up.
			if (!cdMap.containsKey(report.getCashDrawer())) {
				cdMap.put(report.getCashDrawer(), new CashDrawerDenominationReport(report, denominations));
			}
			cdMap.get(report.getCashDrawer()).addReport(report);
		}
		for (DenominationReport report : skimReports) {
			if (!cdMap.containsKey(report.getCashDrawer())) {
				cdMap.put(report.getCashDrawer(), new CashDrawerDenominationReport(report, denominations));
			}
			cdMap.get(report.getCashDrawer()).addReport(report);
		}
		reports.addAll(cdMap.values());
		return reports;
	}
	
	public Denomination[] getDenominations() {
		return denominations;
	}
	
	@FilterConfig(
		name="Date",
		defaultValue="DateRange",
		dateType=SQLDateType.DATE,
		dataType=Date.class,
		plural=FilterConfig.Plural.Single,
		nullAllowed = false,
		priority = true,
		sequence = 1
	)
	public SingleValueQuerySearchFilter<Date> getDateRangeFilter() {
		return getSearcher().getFixedDateFilter();
	}
}
