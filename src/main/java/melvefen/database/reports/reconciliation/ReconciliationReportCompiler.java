/*
 * Builds per-cash-drawer reconciliation reports for one shift. compileReport resolves the shift
 * from the trading-day and shift filters, or keeps a reconciliation set earlier, and picks a
 * summary or full implementation. For each drawer it meets, it copies that implementation's
 * prototype entries into a fresh report, then feeds in cash drawer reconciliations, active takings
 * reports and active skims for the shift. It then fills each report's totals entry, lets the
 * implementation clean up, rebuilds the label-to-position index from the first report, and sorts
 * by location label and then drawer label; getIndexFor and getLabels reflect only the latest run.
 */
package melvefen.database.reports.reconciliation;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.abstracts.SingleValueSearchFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import melvefen.database.filters.TradingDayByDateFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.finance.Skim;
import melvefen.database.finance.reconciliation.CashdrawerReconciliation;
import melvefen.database.finance.reconciliation.ShiftReconciliation;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.misc.ConfigShift;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.takings.CashdrawerTakingsReport;
import melvefen.database.searchers.reports.takings.TakingsReportSearcher;

public class ReconciliationReportCompiler
{
    
    public static final String OVER_RING = "Over Ring";
    public static final String PETTY_CASH = "Petty Cash";
    public static final String FLOAT = "Float";
    public static final String SKIMS = "Skims";
    public static final String CASH = "Cash";
    public static final String CASH_OUT = "Cashout";
    /**
     * This searcher's shift filter is the single source of the shift used by all three data
     * queries in compileReport.
     */
    private final ShiftReconciliationSearcher recSearcher;
    
    private final ISingleValueSearchFilter<TradingDay> tradingDayFilter 
            = new ObjectSearchFilter<TradingDay>(null);
    private final TradingDayByDateFilterAdapter tradingDayDateFilter 
            = new TradingDayByDateFilterAdapter(tradingDayFilter);
    private ObjectSearchFilter<ConfigShift> shiftFilter 
            = new ObjectSearchFilter<ConfigShift>(null);
    
    private final ISingleValueSearchFilter<Boolean> summaryFilter 
            = new ObjectSearchFilter<>(null);
    /**
     * Default used when the Summary filter has no value; a non-null filter value overwrites it on
     * each compile.
     */
    private boolean summaryReport = true;
    private List<ReconciliationReportEntry> prototypes;
    /**
     * Maps each entry label to its position in the reports' entry lists; it is emptied in
     * createPrototypes and filled in cleanup.
     */
    private Map<String, Integer> indexMap;
    private ReconciliationCompilerImp imp;
    private ShiftReconciliation reconciliation;
    
    public ReconciliationReportCompiler()
    {
        this.recSearcher = new ShiftReconciliationSearcher();
    }
    
    @FilterConfig(
            name = "Trading Day",
            defaultValue = "DateRange",
            dateType = SQLDateType.DATE,
            dataType = Date.class,
            plural = FilterConfig.Plural.Single,
            nullAllowed = false,
            priority = true,
            sequence = 1
    )
    public ISingleValueSearchFilter<Date> getTradingDayDateFilter()
    {
        return this.tradingDayDateFilter;
    }
    
    @FilterConfig(
            name = "Shift",
            defaultValue = "1",
            dataType = ConfigShift.class,
            nullAllowed = false,
            plural = FilterConfig.Plural.Single,
            priority = true,
            sequence = 2
    )
    public SingleValueSearchFilter<ConfigShift> getShiftFilter()
    {
        return this.shiftFilter;
    }
    
    @FilterConfig(
            name = "Summary",
            dataType = Boolean.class,
            plural = FilterConfig.Plural.Single,
            nullAllowed = true
    )
    public ISingleValueSearchFilter<Boolean> getSummaryFilter()
    {
        return this.summaryFilter;
    }

    public boolean isSummary()
    {
        return summaryReport;
    }

    public void setSummary(boolean value)
    {
        this.summaryReport = value;
    }
    
    /**
     * A null argument is ignored, leaving the previous reconciliation and shift filter unchanged.
     */
    public void setReconciliation(ShiftReconciliation reconciliation)
    {
        if(reconciliation != null)
        {
            this.reconciliation = reconciliation;

            recSearcher.getShiftFilter().setSearchValue(reconciliation.getShift());
        }
    }
    
    public ShiftReconciliation getReconciliation()
    {
        return reconciliation;
    }
    
    public List<ReconciliationReport> compileReport()
    {
        // tradingDayDateFilter was built around tradingDayFilter, and update runs before that
        // filter's value is read below.
        tradingDayDateFilter.update();
        TradingDay tradingDay = tradingDayFilter.getSearchValue();
        ConfigShift cshift = shiftFilter.getSearchValue();
        // With both a trading day and a shift chosen, the matching reconciliation replaces any set
        // earlier; if either is missing or no Shift exists, the earlier one stays.
        if(tradingDay != null && cshift != null)
        {
            Shift sft = Shift.getShift(tradingDay, cshift);
            if(sft != null)
            {
                reconciliation = PersistenceManager.getObject(ShiftReconciliation.class, 
                        Query.select(ShiftReconciliation.class)
                                .equals(ShiftReconciliation.Properties.SHIFT, sft)
                                .toString());
            }
        }
        if(reconciliation == null)
            return new ArrayList<>();
        
        
        recSearcher.getShiftFilter().setSearchValue(reconciliation.getShift());
        List<ShiftReconciliation> recs = recSearcher.search();
        // Check if there were any Records returned from the Report
        if(recs.isEmpty())
        {
            return new ArrayList<>();
        }
        
        // A null Summary value leaves summaryReport as set by setSummary or by a previous run.
        if(summaryFilter != null && summaryFilter.getSearchValue() != null)
            summaryReport = summaryFilter.getSearchValue();
        
        if(summaryReport)
        {
            imp = new RecReportSummaryImp();
        }
        else
        {
            imp = new RecReportFullImp();
        }
        
        // Must run after imp is chosen and before any getReport call, since getReport copies these
        // prototypes into each new drawer report.
        createPrototypes();
        // Keyed by cash drawer, so a drawer that appears in several reconciliations, takings
        // reports or skims accumulates into one report.
        Map<CashDrawer, ReconciliationReport> resultsMap = new HashMap<>();
        for (ShiftReconciliation rec : recs)
            addToResults(rec, resultsMap);
        
        
        TakingsReportSearcher txnSearcher = new TakingsReportSearcher();
        txnSearcher.onlyActive();
        txnSearcher.getShiftFilter().setSearchValue(recSearcher.getShiftFilter().getSearchValue());
        // Clearing the date range leaves the shift as the only restriction on takings reports.
        txnSearcher.getDateRangeFilter().clearSearch();
        List<CashdrawerTakingsReport> cdTxnReports = txnSearcher.search();
        for (CashdrawerTakingsReport report : cdTxnReports)
            addToResults(report, resultsMap);
        
        List<Skim> skims =  PersistenceManager.getObjectList(Skim.class, 
                Query.select(Skim.class).equals(
                        Skim.Properties.SHIFT, recSearcher.getShiftFilter().getSearchValue())
                     .active(Skim.class)
                     .toString());
        
        for (Skim skim : skims)
        {
            ReconciliationReport report = getReport(skim.getCashDrawer(), resultsMap);
            imp.addSkim(report, skim);
        }

        // Copy map to list
        List<ReconciliationReport> reports = new ArrayList<ReconciliationReport>(resultsMap.values());
        // Totals are filled before cleanup, so cleanup sees completed totals entries.
        doTotals(reports);
        cleanup(reports);
        Collections.sort(reports, new Comparator<ReconciliationReport>() {

            @Override
            public int compare(ReconciliationReport o1, ReconciliationReport o2)
            {
                // Null reports sort after non-null ones; otherwise reports are ordered by their
                // drawer's location label, then by the drawer label.
                if(o1 == null)
                {
                    if(o2 == null)
                        return 0;
                    else
                        return 1;
                }
                else if(o2 == null)
                 return -1;
                
                int locDif = o1.getCashDrawer().getLocation().getLabel().compareTo(o2.getCashDrawer().getLocation().getLabel());
                if(locDif == 0)
                    locDif = o1.getCashDrawer().getLabel().compareTo(o2.getCashDrawer().getLabel());
                return locDif;
            }
        });
        return reports;
    }

    private void addToResults(ShiftReconciliation rec, Map<CashDrawer, ReconciliationReport> resultsMap)
    {
        for(CashdrawerReconciliation cashRec : rec.getCashDrawerReconciliations())
        {
            ReconciliationReport report = getReport(cashRec.getCashDrawer(), resultsMap);
            imp.addReconciliationReport(report, cashRec);
        }
    }
    
    private void addToResults(CashdrawerTakingsReport cdReport, Map<CashDrawer, ReconciliationReport> resultsMap)
    {
        ReconciliationReport report =  getReport(cdReport.getCashDrawer(), resultsMap);
        
        imp.addTakingsReport(report, cdReport);
    }
    
    /**
     * A drawer seen for the first time gets a new report whose entries copy each prototype's label
     * and unit but start at zero system and actual, so no two reports share entry objects.
     */
    private ReconciliationReport getReport(CashDrawer cashdrawer, Map<CashDrawer, ReconciliationReport> resultsMap)
    {
        // Get report DTO
        if(!resultsMap.containsKey(cashdrawer))
        {
            ReconciliationReport newReport = new ReconciliationReport();
            newReport.setCashDrawer(cashdrawer);
            
            List<ReconciliationReportEntry> newEntries = new ArrayList<>();
            for(ReconciliationReportEntry prototype : this.prototypes)
            {
                newEntries.add(new ReconciliationReportEntry(prototype.getLabel(), prototype.getUnit()));
            }
            
            newReport.setEntries(newEntries);
            resultsMap.put(cashdrawer, newReport);
        }
                
        return resultsMap.get(cashdrawer);
    }
    
    private void createPrototypes()
    {
        indexMap = new LinkedHashMap<>();
        prototypes = imp.makePrototypes();
    }
    
    protected List<String> getLabels()
    {
        if(indexMap != null)
            return new ArrayList<>(indexMap.keySet());
        return new ArrayList<>();
    }
    
    /**
     * An unknown label gets null from the map, and unboxing that null to int throws
     * NullPointerException.
     */
    public int getIndexFor(String label)
    {
        return indexMap.get(label);
    }
    
    private void cleanup(List<ReconciliationReport> reports)
    {
        imp.cleanup(reports);
        
        // Fix up index map
        List<ReconciliationReportEntry> entries = reports.get(0).getEntries();
        indexMap.clear();
        for(int i=0; i< entries.size(); i++)
        {
            indexMap.put(entries.get(i).getLabel(), i);
        }
    }
    
    
    /**
     * The last entry of each report accumulates the others. Ordinary entries add both actual and
     * system. Float subtracts its actual from the total actual, and Over Ring subtracts its actual
     * from both total actual and total system. "Total" is skipped so the totals entry is not added
     * into itself when it carries that label. For example, from a zero total, Cash (actual 500,
     * system 480), Float (actual 200) and Over Ring (actual 20) give a total actual of 500 - 200 -
     * 20 = 280 and a total system of 480 - 20 = 460.
     */
    private void doTotals(List<ReconciliationReport> reports)
    {
        // Do Totals
        Set<String> dontAdd = new HashSet<>();
        dontAdd.add("Total");
        dontAdd.add(FLOAT);
        dontAdd.add(OVER_RING);
        for(ReconciliationReport nextReport : reports)
        {
            ReconciliationReportEntry total = nextReport.getTotalEntry();
            for(ReconciliationReportEntry nextEntry : nextReport.getEntries())
            {
                if(!dontAdd.contains(nextEntry.getLabel()))
                {
                    total.add(nextEntry);
                }
                else if(FLOAT.equals(nextEntry.getLabel()))
                {
                    total.setActual(total.getActual().subtract(nextEntry.getActual()));
                }
                else if(OVER_RING.equals(nextEntry.getLabel()))
                {
                    total.setSystem(total.getSystem().subtract(nextEntry.getActual()));
                    total.setActual(total.getActual().subtract(nextEntry.getActual()));
                }
            }
        }
    }
    
}
