/*
 * Builds a daily reconciliation summary for each cash drawer. The constructor loads the searched
 * reports and shift reconciliations, fills one report per weekday for each active drawer, and
 * applies that drawer's reconciliations and breakout adjustments. When more than one drawer is
 * active, it also adds a cross-drawer totals entry. All computation happens in the constructor,
 * and getReportData then lays the results out as labelled rows. getBreakouts must run first
 * because it sets the breakout unit list that every later step checks, and the per-drawer loop
 * keeps the drawer it is working on in a field that createEmptyReport and the apply methods read.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.finance.reconciliation.entries.CreditEntry;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.searchers.reports.dailysummary.DailyReconciliationSummaryReportSearcher;

public class DailyReconciliationSummaryReportCompiler extends AbstractDailySummaryReportCompiler<DailyReconciliationSummaryReport> {
	/**
	 * Name of the DailySummary report property whose comma-separated finance unit names choose the
	 * breakout units.
	 */
	public static final String BREAKOUT = "Card Breakout";

	/**
	 * Day-sorted reports for each active drawer; the null key holds cross-drawer totals and exists
	 * only when more than one drawer is active.
	 */
	private Map<CashDrawer, List<DailyReconciliationSummaryReport>> reports;
	/**
	 * Drawer being processed by the constructor loop; createEmptyReport, applyReconciliations and
	 * applyBreakouts read it, so it is only meaningful during construction.
	 */
	private CashDrawer currentCashdrawer;
	private DailyReconciliationSummaryReportSearcher searcher;

	/**
	 * Breakouts by drawer, then unit; null when no usable breakout unit is configured, and
	 * getCorrespondingBreakout adds entries on demand, including a null drawer key for totals.
	 */
	private Map<CashDrawer, Map<FinanceUnit, List<Breakout>>> breakoutReports;
	/**
	 * Credit units to break out, in property order; null when the property is blank and empty when
	 * no name resolved to a credit unit, in which case every breakout loop does nothing and the
	 * null breakoutReports is never touched.
	 */
	private List<FinanceUnit> breakoutUnits;

	public DailyReconciliationSummaryReportCompiler(DailyReconciliationSummaryReportSearcher yourSearcher){
		searcher = yourSearcher;
		List<DailyReconciliationSummaryReport> initialReports = searcher.search();
		List<ShiftReconciliation> recs = searcher.getReconciliations();
		List<CashDrawer> activeDrawers = PersistenceManager.getObjectList(CashDrawer.class, Query.select(CashDrawer.class).active(CashDrawer.class).toString());
		reports = new HashMap<>();
		// Seed an empty list per active drawer so that drawers with no searched reports still pass
		// through the per-drawer loop below.
		for(CashDrawer drawer : activeDrawers){
			reports.put(drawer, new ArrayList<DailyReconciliationSummaryReport>());
		}
		for(DailyReconciliationSummaryReport report : initialReports){
			reports.get(report.getCashDrawer()).add(report);
		}


		// getBreakouts also sets breakoutUnits, so it must run before the per-drawer loop, which
		// reads that field.
		breakoutReports = getBreakouts();
		Map<Integer, List<ShiftReconciliation>> recMap = new HashMap<>();
		Calendar cal = Calendar.getInstance();

		// Group shift reconciliations by the weekday on which their trading day opened, so
		// reconciliations from several weeks that share a weekday land in one list and are applied
		// to the same report.
		for(ShiftReconciliation rec : recs){
			cal.setTime(rec.getShift().getTradingDay().getOpenDateTime());
			Integer dayOfWeek = DateTimeUtils.getDayOfWeek(cal.getTime());
			if(!recMap.containsKey(dayOfWeek)){
				recMap.put(dayOfWeek, new ArrayList<ShiftReconciliation>());
			}
			recMap.get(dayOfWeek).add(rec);
		}

		//do initial report list
		for(CashDrawer drawer : reports.keySet()){
			// Set before insertMissingReports so that createEmptyReport stamps new reports with
			// this drawer.
			currentCashdrawer = drawer;
			List<DailyReconciliationSummaryReport> reportList = reports.get(drawer);
			Map<Integer, DailyReconciliationSummaryReport> reportMap = mapByDayOfWeek(reportList);
			insertMissingReports(reportMap);

			applyReconciliations(recMap, reportMap);
			applyBreakouts(reportMap, drawer);

			addRowTotalsReport(reportMap);
			//sort
			reportList = new ArrayList<DailyReconciliationSummaryReport>(reportMap.values());
			reports.put(drawer, reportList);
			sortListByDayOfWeek(reportList);

		}

		// With one drawer a totals block would only repeat its rows. The empty null list is put in
		// first, so getTotals also iterates it but gains nothing from it.
		if(activeDrawers.size()>1){
			reports.put(null, new ArrayList<DailyReconciliationSummaryReport>());
			reports.get(null).addAll(getTotals(reports.values()));
		}
		//if there's only one cashdrawer,  don't do anything.
	}

	/**
	 * For each weekday report of currentCashdrawer, applies every matching shift's drawer
	 * reconciliation, records each breakout unit's credit entry as that breakout's actual value,
	 * and passes the summed entries to the report as its actual breakout adjustment.
	 */
	private void applyReconciliations(Map<Integer, List<ShiftReconciliation>> recMap, Map<Integer, DailyReconciliationSummaryReport> map){
		//match each shift reconciliation of the current cashdrawer with the report for its day.
		for(Integer nextDay : map.keySet()){

			if(recMap.get(nextDay) != null){
				for(ShiftReconciliation nextShiftRec : recMap.get(nextDay)){
					CashdrawerReconciliation cashRec = nextShiftRec.getCashDrawerReconciliation(currentCashdrawer);
					// Shifts whose reconciliation has nothing for this drawer are skipped.
					if(cashRec == null)continue;
					//do breakouts for each finance Unit for this shift here and in one spot.
					Price toSubtract = Price.ZERO_DOLLAR;
                    if(breakoutUnits == null){
                        //do nothing
                    }else {
                        for (FinanceUnit unit : breakoutUnits) {
                            // Creates a zero breakout when none exists, so the lookup never
                            // returns null.
                            Breakout correspondingReport = getCorrespondingBreakout(currentCashdrawer, nextDay, unit);
                            CreditEntry entry = cashRec.getCreditEntry(unit);
                            if (entry != null) {
                                Price value = entry.getValue();
                                toSubtract = toSubtract.add(value);
                                correspondingReport.actualValue = value;
                            }
                        }
                    }
                    // A rejected reconciliation is logged and the loop continues with the next
                    // shift.
                    try {
                        DailyReconciliationSummaryReport report = map.get(nextDay);
                        report.applyCashdrawerReconciliation(cashRec);
                        report.applyActualBreakoutAdjustment(toSubtract);
                    }catch(IllegalArgumentException ex){
                        MelveFen.LOG.warn("Cannot load cashdrawer reconciliation into summary, results will be zero.", ex);
                    }

				}
			}
		}
	}

    /**
     * Sums the searched expected values of all breakout units for each weekday and passes the
     * total to that day's report, so expected values of 100.00 and 40.00 give 140.00. It reads
     * currentCashdrawer, which the constructor sets to the same drawer it passes in.
     */
    private void applyBreakouts(Map<Integer, DailyReconciliationSummaryReport> map, CashDrawer drawer){
        if(breakoutUnits== null){
            return;
        }
        for(Integer nextDay : map.keySet()) {

            Price toSubtract = Price.ZERO_DOLLAR;
            for (FinanceUnit unit : breakoutUnits) {
                // Missing breakouts are created with a zero expected value, so a day without
                // breakout sales adjusts by zero but still gets a breakout entry for output.
                Breakout correspondingReport = getCorrespondingBreakout(currentCashdrawer, nextDay, unit);
                toSubtract = toSubtract.add(correspondingReport.expectedValue);
            }
            DailyReconciliationSummaryReport report = map.get(nextDay);
            report.applyExpectedBreakoutAdjustment(toSubtract);
        }
    }

	/**
	 * Flattens every drawer's list, totals included when present, in HashMap order, so the drawer
	 * order is unspecified.
	 */
	public Collection<DailyReconciliationSummaryReport> getRawReportData(){
		List<DailyReconciliationSummaryReport> toReturn = new ArrayList<>();
		for(List<DailyReconciliationSummaryReport> report : reports.values()){
			toReturn.addAll(report);
		}
		return toReturn;
	}

	@Override
	public List<List<String>> getReportData(){
		List<CashDrawer> drawers = new ArrayList<>(reports.keySet());
		// Orders drawers by label and puts the null totals key last, so the Total block comes
		// after every drawer.
		Collections.sort(drawers, new Comparator<CashDrawer>() {
			@Override
			public int compare(CashDrawer o1, CashDrawer o2) {
				if(o1 == null){
					if(o2 == null){
						return 0;
					}
					return 1;
				}
				if(o2 == null){
					return -1;
				}
				return o1.getLabel().compareTo(o2.getLabel());
			}
		});
		List<List<String>> rows = new ArrayList<>();
        // The breakout path runs whenever breakoutUnits is non-null; an empty list simply adds no
        // breakout rows.
        if(breakoutUnits == null){
            for(CashDrawer drawer : drawers){
                addCashdrawerRowsNoBreakout(rows, drawer);
            }
        }else{
            for(CashDrawer drawer : drawers){
                addCashdrawerRowsWithBreakout(rows, drawer);
            }
        }
		return rows;
	}

	private void addCashdrawerRowsNoBreakout(List<List<String>> rows, CashDrawer drawer){
		addCashdrawerRows(rows, drawer, false);
	}

	/**
	 * Adds one row per measure, each starting with the drawer label and title, then appends one
	 * value per report in day order. Rows appear in makeList call order, not fill order, so
	 * Variance stays last although it is filled before Petty Cash. Breakout rows sit between
	 * Actual Web and Petty Cash but are only labelled here and are returned, expected and actual
	 * paired per unit, for the caller to fill.
	 */
	private List<List<String>> addCashdrawerRows(List<List<String>> rows, CashDrawer drawer, boolean includeBreakout){
		List<String> expectedCash = makeList(rows, "Expected Cash", drawer);
		List<String> actualCash = makeList(rows, "Actual Cash", drawer);
		List<String> expectedCashOut = makeList(rows, "Expected Cash Out", drawer);
		List<String> actualCashOut = makeList(rows, "Actual Cash Out", drawer);

		List<String> expectedCard = makeList(rows, "Expected Card", drawer);
		List<String> actualCard = makeList(rows, "Actual Card", drawer);
		List<String> expectedWeb = makeList(rows, "Expected Web", drawer);
		List<String> actualWeb = makeList(rows, "Actual Web", drawer);

		List<List<String>> breakoutLists = new ArrayList<>();
		if(includeBreakout) {
			for (FinanceUnit unit : breakoutUnits) {
				breakoutLists.add(makeList(rows, "Expected "+unit.getLabel(), drawer));
				breakoutLists.add(makeList(rows, "Actual "+unit.getLabel(), drawer));
			}
		}
		List<String> actualPetty = makeList(rows, "Petty Cash", drawer);
		List<String> actualTips = makeList(rows, "Tips", drawer);
		List<String> actualOverring = makeList(rows, "Overring", drawer);
		List<String> variance = makeList(rows, "Variance", drawer);

		for(DailyReconciliationSummaryReport report : reports.get(drawer)){
			expectedCash.add(report.getExpectedCash().toString(true));
			actualCash.add(report.getActualCash().toString(true));
			expectedCashOut.add(report.getExpectedCashOut().toString(true));
			actualCashOut.add(report.getActualCashOut().toString(true));

			expectedCard.add(report.getExpectedCard().toString(true));
			actualCard.add(report.getActualCard().toString(true));
			expectedWeb.add(report.getExpectedWeb().toString(true));
			actualWeb.add(report.getActualWeb().toString(true));

			variance.add(report.getVariance().toString(true));

			actualPetty.add(report.getActualPetty().toString(true));
			actualTips.add(report.getActualTips().toString(true));
			actualOverring.add(report.getActualOverring().toString(true));
		}
		return breakoutLists;
	}

	private void addCashdrawerRowsWithBreakout(List<List<String>> rows, CashDrawer drawer){
		// Row 2*count is the expected row and 2*count+1 the actual row of the count-th unit,
		// matching the pairs from addCashdrawerRows; the second unit (count 1) fills rows 2 and 3.
		List<List<String>> breakoutLists = addCashdrawerRows(rows, drawer, true);

        int count = 0;
        Comparator<DailyReportI> comparator = new DailyReportIComparator();
		for(FinanceUnit unit : breakoutUnits){
			Map<FinanceUnit, List<Breakout>> breakoutMap = breakoutReports.get(drawer);
			// A drawer without a breakout map keeps labelled but empty breakout rows; count still
			// advances so later units stay on their own rows.
			if(breakoutMap != null) {
				Price totalEx = Price.ZERO_NO_ROUND;
				Price totalAc = Price.ZERO_NO_ROUND;
				List<Breakout> breakoutList = breakoutMap.get(unit);
                // Sorted in place by day, null days last, so the values line up with the day
                // columns.
                Collections.sort(breakoutList, comparator);
				for(Breakout breakout : breakoutList){
					breakoutLists.get(2*count).add(breakout.expectedValue.toString(true));
					breakoutLists.get(2*count+1).add(breakout.actualValue.toString(true));
					totalEx = totalEx.add(breakout.expectedValue);
					totalAc = totalAc.add(breakout.actualValue);
				}
				// The sum over all days is appended as the last value of each breakout row.
				breakoutLists.get(2*count).add(totalEx.toString(true));
				breakoutLists.get(2*count+1).add(totalAc.toString(true));
			}
            count++;
		}
	}

    /**
     * Finds the breakout for a drawer, weekday and unit by linear scan. It creates the drawer map,
     * unit list and a zero-expected breakout as needed, so it never returns null, and a call can
     * add entries that later appear in the output and totals. breakoutReports must be non-null.
     */
    private Breakout getCorrespondingBreakout(CashDrawer drawer, Integer dayOfWeek, FinanceUnit type){
        Breakout theReport = null;
        Map<FinanceUnit, List<Breakout>> unitMap = breakoutReports.get(drawer);
        if(unitMap ==null){
            unitMap = new HashMap<>();
            breakoutReports.put(drawer, unitMap);
        }
        List<Breakout> breakoutList = unitMap.get(type);
        if(breakoutList == null){
            breakoutList = new ArrayList<>();
            unitMap.put(type, breakoutList);
        }

        for(Breakout nextReport : breakoutList){
            if(nextReport.dayOfWeek.equals(dayOfWeek) && nextReport.unit.equals(type)){
                theReport = nextReport;
                break;
            }
        }
        if(theReport == null){
            theReport = new Breakout(type, drawer, dayOfWeek, Price.ZERO_DOLLAR);
            breakoutList.add(theReport);
        }
        return theReport;
    }

	/**
	 * Starts a row with the drawer label, or Total for the null totals drawer, then the title. It
	 * adds the row to rows at once, so row order follows call order, and the caller fills the row
	 * later through the returned reference.
	 */
	private List<String> makeList(List<List<String>> rows, String rowTitle, CashDrawer drawer){
		List<String> list = new ArrayList<>();
		if(drawer == null){
			list.add("Total");
		}else {
			list.add(drawer.getLabel());
		}
		list.add(rowTitle);
		rows.add(list);
		return list;
	}

	/**
	 * Merges every drawer's reports into one null-drawer report per weekday through add, keeping
	 * days in first-seen order. Breakout totals are not returned but stored in breakoutReports
	 * under the null key.
	 */
	private List<DailyReconciliationSummaryReport> getTotals(Collection<List<DailyReconciliationSummaryReport>> toConsolidate){
		List<DailyReconciliationSummaryReport> totalsList = new ArrayList<>();
		Map<Integer, DailyReconciliationSummaryReport> totalMap = new LinkedHashMap<>();
		for(List<DailyReconciliationSummaryReport> cashdrawerReports : toConsolidate){
			for(DailyReconciliationSummaryReport report : cashdrawerReports){
				if(totalMap.get(report.getDayOfWeek()) == null){
					totalMap.put(report.getDayOfWeek(), new DailyReconciliationSummaryReport(report.getDayOfWeek(), null));
					totalsList.add(totalMap.get(report.getDayOfWeek()));
				}
				totalMap.get(report.getDayOfWeek()).add(report);
			}
		}
		//do totals for each breakout where the drawer is null and the value is the accumulative total.
		if(breakoutUnits != null) {
			for (FinanceUnit unit : breakoutUnits) {
				// Days 1 to 7 are all totalled, so the Total block always has seven breakouts per
				// unit, even for days no drawer has.
				for (int i = 1; i < 8; i++) {
					Breakout totalBreakout = getCorrespondingBreakout(null, i, unit);
					for (Map<FinanceUnit, List<Breakout>> nextBreakoutMap : breakoutReports.values()) {
						for (Breakout nextBreakout : nextBreakoutMap.get(unit)) {
							// The totals being built live in the same map under the null drawer,
							// so skipping null drawers keeps them from adding into themselves.
							if (nextBreakout.drawer != null && nextBreakout.dayOfWeek == i) {
								totalBreakout.actualValue = totalBreakout.actualValue.add(nextBreakout.actualValue);
								totalBreakout.expectedValue = totalBreakout.expectedValue.add(nextBreakout.expectedValue);
							}
						}
					}
				}
			}
		}
		return totalsList;
	}

	@Override
	protected DailyReconciliationSummaryReport createEmptyReport(Integer theDayOfWeek) {
		DailyReconciliationSummaryReport report = new DailyReconciliationSummaryReport(theDayOfWeek, currentCashdrawer);
		return report;
	}

	@Override
	protected String getPrimaryColumnName() {
		return "Type";
	}

	@Override
	public List<String> getColumnNames() {
		// Cashdrawer goes first because every row from makeList begins with the drawer label.
		List<String> names = super.getColumnNames();
		names.add(0, "Cashdrawer");
		return names;
	}

	/**
	 * Reads the breakout property and keeps only names that resolve to credit-type finance units.
	 * It then groups each unit's searched breakout reports into Breakouts by drawer and unit,
	 * using each report's expected card amount as the expected value. For example, A,B with both
	 * credit units gives two units; if neither resolves, it returns null and leaves breakoutUnits
	 * empty.
	 */
	private Map<CashDrawer, Map<FinanceUnit, List<Breakout>>> getBreakouts(){
		ReportProperty property = ReportProperty.find(ReportGroup.DailySummary, BREAKOUT);
		String  breakoutName = property.getStringValue(null);
		if(breakoutName == null || breakoutName.isEmpty()){
			return null;
		}else{
			List<String> labels = StringUtils.splitToList(breakoutName, ",");
			breakoutUnits = new ArrayList<>(labels.size());
			for(String nextLabel : labels){
				FinanceUnit breakoutUnit = FinanceUnit.getUnitForName(nextLabel);
				if(breakoutUnit != null && FinanceUnit.CREDIT_TYPE.toString().equals(breakoutUnit.getType())){
					breakoutUnits.add(breakoutUnit);
				}else{
					MelveFen.LOG.warn("Cannot breakout anything but credit types. Development required.");
				}
			}
		}
		if(breakoutUnits == null || breakoutUnits.isEmpty()){
			MelveFen.LOG.warn("No finance unit breakouts. Cannot find finance unit for name:"+breakoutName);
			return null;
		}else{
			List<Breakout> breakoutList = new ArrayList<>();
			for(FinanceUnit unit : breakoutUnits) {
				List<DailyReconciliationSummaryReport> breakoutReports =  searcher.getBreakoutReports(unit);
				for(DailyReconciliationSummaryReport report : breakoutReports){
					breakoutList.add(new Breakout(unit, report.getCashDrawer(), report.getDayOfWeek(), report.getExpectedCard()));
				}
			}
			//now map up the breakouts
			// so first get the drawer, then get the finance unit, then get the breakout list.
			Map<CashDrawer, Map<FinanceUnit, List<Breakout>>> breakoutMap = new HashMap<>();
			for(Breakout nextBreakout : breakoutList){
				if(!breakoutMap.containsKey(nextBreakout.drawer)){
					breakoutMap.put(nextBreakout.drawer, new HashMap<FinanceUnit, List<Breakout>>());
				}
				if(!breakoutMap.get(nextBreakout.drawer).containsKey(nextBreakout.unit)){
					breakoutMap.get(nextBreakout.drawer).put(nextBreakout.unit, new ArrayList<Breakout>());
				}
				breakoutMap.get(nextBreakout.drawer).get(nextBreakout.unit).add(nextBreakout);
			}
			return breakoutMap;
		}
	}

	/**
	 * Holds one breakout unit's expected and actual amounts for a drawer and weekday. It
	 * implements DailyReportI so that DailyReportIComparator can sort it by day; its add throws,
	 * so getTotals sums breakouts field by field.
	 */
	private class Breakout implements DailyReportI {

		CashDrawer drawer;
		Price expectedValue;
		Price actualValue;
		FinanceUnit unit;
		Integer dayOfWeek;
		public Breakout(FinanceUnit theUnit,  CashDrawer cashDrawer, Integer theDayOfWeek, Price expected){
			drawer = cashDrawer;
			unit = theUnit;
			expectedValue = expected;
			// Actual starts at zero and is set from a shift's credit entry in
			// applyReconciliations.
			actualValue = Price.ZERO_DOLLAR;
			dayOfWeek = theDayOfWeek;

		}

		@Override
		public Integer getDayOfWeek(){
			return dayOfWeek;
		}

		@Override
		public void add(DailyReportI otherReport){
			throw new IllegalStateException("Not implemented");
		}
	}

}
