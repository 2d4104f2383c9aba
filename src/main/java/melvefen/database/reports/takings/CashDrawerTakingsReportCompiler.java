package melvefen.database.reports.takings;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.searchers.reports.takings.TakingsReportSearcher;

/**
 * 
 * Rows are units types.
 * Columns are cashDrawers.
 * 
 * It means, we have on second column and more the cashDrawers summarized. Intersections
 * between rows and columns let us know the total amount of each kind of payment in a 
 * certain row in the corresponding cashDrawer for the given period of time.
 * 
 * It has an optional total column in which total sales are considered, it means, all cashDrawer
 * summarized for the given period of time.
 * 
 */
public class CashDrawerTakingsReportCompiler {
	/**
	 * The searcher is optional; without one, only results already cached can be reported.
	 */
	private TakingsReportSearcher searcher;
	private List<FinanceUnit> financeUnits;
	private List<CashDrawer> activeCashDrawers;
	private List<CashdrawerTakingsReport> cachedResultsCashDrawers;

	public CashDrawerTakingsReportCompiler(TakingsReportSearcher searcherInstance) {
		searcher = searcherInstance;
	}
	
	/**
	 * Defines the raw results, as they came from database.
	 * 
	 * @return the takings per cashdrawer and finance unit, or the previously cached results if there is no searcher
	 */
	public List<CashdrawerTakingsReport> getRawResultsCashDrawers() {
		// With a searcher, every call re-runs the search and replaces the cache. Without one, the
		// cached list is returned as is, which is null if it was never filled.
		if (getSearcher() != null) {
			// Drawers are pushed in before searching so the results cover exactly the drawers that
			// become columns.
			getSearcher().setCashDrawers(getActiveCashDrawers());
			cachedResultsCashDrawers = getSearcher().search();
		}
		
		return cachedResultsCashDrawers;
	}
	
	/**
	 * The next access reloads the drawers and re-runs the search. Finance units stay cached for
	 * the life of the compiler.
	 */
	public void resetResults() {
		cachedResultsCashDrawers = null;
		activeCashDrawers = null;
	}
	/**
	 * Returns the column names for this report.
	 * 
	 * @return the unit type and name titles, one title per active cashdrawer and optionally the total title
	 */
	public List<String> getColumnTitles(boolean includeTotalColumn) {
		List<String> columnNames = new ArrayList<String>();
		columnNames.add("Unit Type ");
		columnNames.add("Unit Name ");
		//This adds all the cashDrawer names into the columns names.
		List<CashDrawer> allCashDrawers = getActiveCashDrawers();
		// Titles follow the order of getActiveCashDrawers, which the data rows also iterate, so
		// titles and cells line up.
		for (CashDrawer cashDrawer : allCashDrawers) {
			columnNames.add(cashDrawer.getLabel() + " ");
		}
		if (includeTotalColumn) {
			columnNames.add("Total/Restaurant Wide ");
		}
		
		return columnNames;
	}
	/**
	 * 
	 * This returns the data for cash drawer pivoted report, with a total row by unit type (cash, credit, debit ...)
	 * 
	 * @return report data
	 */
	public List<List<String>> getCashDrawerPerFinanceUnitFiguresReportData(boolean includeTitleTotals, boolean includeTotalColumn) {
		List<List<String>> reportData = new ArrayList<List<String>>();
		// get the list of all possible finance units, we'll check these against cashdrawer transactions
		String lastFinanceTitleUnitType = null;
		// Units come ordered by type, then label, so rows of one type are contiguous. The
		// type-change check below relies on that order to emit one total row per type.
		for (FinanceUnit unit : getAllNeededFinanceUnits()) {
			// check to see if it's changed
			if (includeTitleTotals && ( lastFinanceTitleUnitType != null && !lastFinanceTitleUnitType.equals(unit.getType()) )) {
				reportData.add(getTotalRowForUnitType(lastFinanceTitleUnitType));
			}
			
			// draw each row
			List<String> row = new ArrayList<String>();
			row.add(unit.getType());
			// Unit labels are indented only when type total rows are shown, so they read as
			// grouped under those totals.
			String gap = includeTitleTotals ? "  " : "";
			row.add(gap + unit.getLabel());
			Price rowTotalForAllCashdrawers = Price.ZERO_DOLLAR;
			for (CashDrawer drawer : getActiveCashDrawers()) {
				// we have to drill through the the cashdrawer takings report looking for the matching unit
				CashdrawerTakingsReport total = getCashdrawerForUnitDefinition(drawer, unit);
				// A missing drawer and unit pair gives an empty cell, not zero, and is left out of
				// the row total.
				if (total != null) {
					row.add(total.getPaid().toString());
					if (includeTotalColumn){
						rowTotalForAllCashdrawers = rowTotalForAllCashdrawers.add(total.getPaid());
					}
				} else {
					// this unit isn't in this drawer
					row.add("");
				}
			}
			if (includeTotalColumn){
				row.add(rowTotalForAllCashdrawers.toString());
			}
			reportData.add(row);
			// This is remembered after the row is added, so the type-change check compares with
			// the previous unit.
			lastFinanceTitleUnitType = unit.getType();
		}
		// add a total row at the end
		if (includeTitleTotals) {
			// The last type gets its total here, since no type change follows it.
			reportData.add(getTotalRowForUnitType(lastFinanceTitleUnitType));
		}
		return reportData;
	}
	
	/**
	 * @param drawer cashdrawer
	 * @param unit finance unit
	 */
	private CashdrawerTakingsReport getCashdrawerForUnitDefinition(CashDrawer drawer, FinanceUnit unit) {
		// This is a linear scan of the cached results for each cell, and the first match wins. If
		// nothing is cached, this triggers a search.
		for (CashdrawerTakingsReport taking : getCachedResultsCashDrawers()) {
			if (taking.getCashDrawer().equals(drawer) && taking.getUnitType().equals(unit)) {
				return taking;
			}
		}
		return null;
	}
	/**
	 * Gets the subtotal for the intersections of the given column (cashdrawer) and the 
	 * financeUnitType whose type will make us distinguish unit.
	 * 
	 * @param drawer
	 * @param financeUnitType
	 * 
	 * @return the sum of the paid amounts
	 */
	private Price getSubTotal(CashDrawer drawer, String financeUnitType) {
		Price subTotal = Price.ZERO_DOLLAR;
		for (CashdrawerTakingsReport taking : getCachedResultsCashDrawers()) {
			// This matches by type string, not by unit, so every unit of that type in the drawer
			// is summed.
			if (taking.getUnitType().getType().toString().equals(financeUnitType) && taking.getCashDrawer().equals(drawer)) {
				subTotal = subTotal.add(taking.getPaid());
			}
		}
		
		return subTotal;
	}
	/**
	 * 
	 * Gets the totals row for a given unitType. 
	 * 
	 * @param unitType
	 * 
	 * @return totalRow split into a list
	 */
	private List<String> getTotalRowForUnitType(String unitType) {
		List<String> totalRow = new ArrayList<String>();
		totalRow.add("Total " + unitType);
		for (CashDrawer drawer : getActiveCashDrawers()) {
			totalRow.add(getSubTotal(drawer, unitType).toString());
		}
		
		return totalRow;
	}
	/**
	 * @return the searcher
	 */
	private TakingsReportSearcher getSearcher() {
		return searcher;
	}
	/**
	 * @return the cachedResultsCashDrawers
	 */
	private List<CashdrawerTakingsReport> getCachedResultsCashDrawers() {
		// The cache is filled lazily, and a null cache is refilled through a search.
		if (cachedResultsCashDrawers == null) {
			cachedResultsCashDrawers = getRawResultsCashDrawers();
		}
		
		return cachedResultsCashDrawers;
	}

	/**
	 * Returns a cached list of the active cash, credit, debit and web finance units,
	 * ordered by type and label.
	 */
	private List<FinanceUnit> getAllNeededFinanceUnits() {
		// This is loaded once per compiler. resetResults does not clear it.
		if (financeUnits == null) {
			ObjectQuery oQuery = Query.select(FinanceUnit.class).active(FinanceUnit.class)
			.wherePropertyIn(FinanceUnit.Properties.TYPE, new Object[]{FinanceUnit.CASH_TYPE.toString(), FinanceUnit.CREDIT_TYPE.toString(), 
					FinanceUnit.DEBIT_TYPE.toString(), FinanceUnit.WEB_TYPE.toString()})
			.orderBy(FinanceUnit.Properties.TYPE).orderBy(FinanceUnit.Properties.LABEL);
			financeUnits = PersistenceManager.getObjectList(FinanceUnit.class, oQuery.toString());			
		}
		return financeUnits;
	}

	/**
	 * Returns a cached list of all active cashdrawers
	 */
	private List<CashDrawer> getActiveCashDrawers() {
		// The list is cached until resetResults, so column titles and rows use the same drawers.
		if (activeCashDrawers == null) {
			ObjectQuery oQuery = Query.select(CashDrawer.class).active(CashDrawer.class);
 			activeCashDrawers = PersistenceManager.getObjectList(CashDrawer.class, oQuery.toString()); 
		}
		return activeCashDrawers;
	}
	
}
