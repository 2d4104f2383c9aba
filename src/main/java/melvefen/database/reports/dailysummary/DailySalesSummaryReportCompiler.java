/*
 * Turns daily sales summary records into rows of display strings. Each row is a list holding a
 * text heading and then one cell per column. The constructor keeps only records for the chosen
 * location and day part and groups them by label and day of week, filling in missing days and
 * adding a row total for each label. getReportData then builds column totals and emits a block of
 * rows per label, followed by summary rows whose presence depends on the
 * DailySalesSummaryReportProperties flags and the report type. The field currentLabel is shared
 * with createEmptyReport, so it must hold the right label whenever empty reports get created.
 */
package melvefen.database.reports.dailysummary;

import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.DayPart;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportByAccountType;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportType;
import melvefen.internationalization.Internationalization;

import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_DISCOUNTS;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_DISCOUNTS_EX_TAX;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_DISCOUNT_TAX;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_NET_SALES;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_SALES_EX_TAX;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_SALES_INC_TAX;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_SURCHARGES;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_SURCHARGES_EX_TAX;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_SURCHARGE_TAX;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_TAX;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_UNADJUSTED_TAX;
import static melvefen.database.reports.dailysummary.DailySalesSummaryReportConstants.ROW_VOLUME;

public class DailySalesSummaryReportCompiler extends AbstractDailySummaryReportCompiler<DailySalesSummaryReport>{

    /**
     * Marker appended to each per-label sales heading.
     */
    private static final String EX_TAX = "*";
    /**
     * Marker added to sales headings when the figure shown is after adjustments. The summary Sales
     * Ex Tax row gets it only when salesExBeforeAdjustments is false, and the Sales Inc Tax row
     * always gets it.
     */
    private static final String EX_ADJ = "^";

    /**
     * When null, records are not filtered by day part and the primary column is named "Day Total".
     */
    private DayPart dayPart;

    /**
     * When null, records from every location are kept.
     */
    private SalesLocation location;

    private DailySummaryReportType reportType;

    /**
     * May be null, in which case no patron counts are set.
     */
    private List<DailyPatronsReport> patrons = null;

    /**
     * Maps each label to its reports sorted by day of week, including filled-in days and the
     * row-total report. It is built once, in the constructor.
     */
    private Map<String, List<DailySalesSummaryReport>> reportMap;

    /**
     * Label given to reports made by createEmptyReport. It holds each label in turn while loading,
     * is null afterwards, and is "columnarTotal" during getReportData.
     */
    private String currentLabel;

    /**
     * Filled by makeSummaryRows with the column totals when no breakouts apply, otherwise with the
     * breakout remainders.
     */
    private List<DailySalesSummaryReport> totalSales;

    public DailySalesSummaryReportCompiler(SalesLocation location,
                                           DayPart part,
                                           List<DailySalesSummaryReport> reports,
                                           DailySummaryReportType theReportType,
                                           List<DailyPatronsReport> patrons){
        // These assignments must come before loadLabelMap, which filters on location and dayPart
        // and creates empty reports from them.
        this.dayPart = part;
        this.reportType = theReportType;
        this.location = location;
        this.patrons = patrons;
        reportMap = loadLabelMap(reports);
    }


    @Override
    public List<List<String>> getReportData() {
        // createEmptyReport reads currentLabel, so setting it here labels any report created
        // through it while the column totals are built.
        currentLabel = "columnarTotal";
        List<DailySalesSummaryReport> columnarTotals = createColumnarTotalsReports(reportMap);
        // Alphabetical label order sets the order of the per-label row blocks.
        List<String> labelList = new ArrayList<String>(reportMap.keySet());
        Collections.sort(labelList);
        return makeSummaryRows(labelList, reportMap, columnarTotals);
    }

    private Map<String,List<DailySalesSummaryReport>> loadLabelMap(List<DailySalesSummaryReport> reportList){
        // Two levels: label, then day of week to one merged report for that day.
        Map<String, Map<Integer, DailySalesSummaryReport>> labelMap = new HashMap<String, Map<Integer, DailySalesSummaryReport>>();
        for(DailySalesSummaryReport report : reportList){
            // The label entry is created before the filter runs. A label whose records are all
            // filtered out therefore still gets filled-in empty days.
            if(!labelMap.containsKey(report.getLabel())){
                labelMap.put(report.getLabel(), new HashMap<Integer, DailySalesSummaryReport>());
            }
            // A null location or day part disables that check; the day part is compared by its
            // label string.
            if((location != null && !location.equals(report.getLocation()))
                    ||
               (dayPart != null && !dayPart.getLabel().equals(report.getDayPart()))){
                continue;
            }
            // The first record for a day is wrapped in a new report. Later records for the same
            // label and day, such as a second Monday row, are added into it.
            if(labelMap.get(report.getLabel()).containsKey(report.getDayOfWeek())){
                labelMap.get(report.getLabel()).get(report.getDayOfWeek()).add(report);
            }else{
                labelMap.get(report.getLabel()).put(report.getDayOfWeek(), new DailySalesSummaryReport(report));
            }
        }
        Map<Integer, DailySalesSummaryReport> nextMap = null;
        // currentLabel is set for each label so that reports inserted for missing days, and the
        // row total, carry that label.
        for(String label : labelMap.keySet()){
            currentLabel = label;
            nextMap = labelMap.get(label);
            insertMissingReports(nextMap);
            addRowTotalsReport(nextMap);
        }
        currentLabel = null;
        // nextMap is the map of the last label visited in HashMap order, or null when there were
        // no records; in that case updateNumPatrons does nothing.
        updateNumPatrons(nextMap);
        Map<String, List<DailySalesSummaryReport>> sortedReportMap = new HashMap<String, List<DailySalesSummaryReport>>();
        for(String nextLabel : labelMap.keySet()){
            // HashMap values have no order, so each list is sorted by day of week to line up by
            // index with the column totals.
            List<DailySalesSummaryReport> list = new ArrayList<DailySalesSummaryReport>(labelMap.get(nextLabel).values());
            sortListByDayOfWeek(list);
            sortedReportMap.put(nextLabel, list);
        }
        return sortedReportMap;
    }

    /**
     * Copies patron counts onto reports matched by day of week and puts the sum of all counts on
     * the null-keyed report if one exists. For example, Monday 10 and Tuesday 15 give Monday 10,
     * Tuesday 15 and 25 on the null key. The sum includes records whose day has no report. A
     * repeated day overwrites the earlier count but adds to the sum.
     */
    protected void updateNumPatrons(Map<Integer, DailySalesSummaryReport> toUpdate){
        if(patrons != null && toUpdate != null){
            DailySalesSummaryReport nextReport;
            int total = 0;
            for(DailyPatronsReport patronReport : patrons){
                nextReport = toUpdate.get(patronReport.getDayOfWeek());
                total += patronReport.getNumPatrons();
                if(nextReport != null){
                    nextReport.setNumPatrons(patronReport.getNumPatrons());
                }
            }
            if(toUpdate != null && toUpdate.containsKey(null)){
                toUpdate.get(null).setNumPatrons(total);
            }
        }
    }

    /**
     * Per-label blocks are added first and the summary rows below them, so the returned list is in
     * display order.
     */
    private List<List<String>> makeSummaryRows(List<String> labelList,
                                               Map<String, List<DailySalesSummaryReport>> reportsMap,
                                               List<DailySalesSummaryReport> columnarTotals){
        boolean adjustmentsEx = DailySalesSummaryReportProperties.isAdjustmentsEx();
        boolean salesExBeforeAdjustments = DailySalesSummaryReportProperties.isSalesExBeforeAdjustments();
        boolean showAdjustmentsIncAndTax = DailySalesSummaryReportProperties.isShowAdjustmentsIncAndTax();
        List<List<String>> rows = new ArrayList<List<String>>();
        // Null when the breakout property is blank or none of its names is a label in reportsMap.
        Map<String, List<DailySalesSummaryReport>> breakouts = getBreakouts(reportsMap);
        for(String nextLabel : labelList){
            makeSummaryRows(nextLabel, reportsMap.get(nextLabel), columnarTotals, rows);
        }
        List<String> patronRow = new ArrayList<String>();
        patronRow.add(Internationalization.getLiteralFor("COVERS"));
        List<String> dollarsRow = new ArrayList<String>();
        dollarsRow.add(Internationalization.getLiteralFor("DOLLAR_SIGN") + " / Head");
        List<String> salesExRow = new ArrayList<String>();
        // Heading takes the "^" marker only when the figure is after adjustments.
        String sales =  ROW_SALES_EX_TAX + ((salesExBeforeAdjustments)? "" : EX_ADJ);
        salesExRow.add(sales);
        List<String> taxRow = new ArrayList<String>();
        taxRow.add(ROW_TAX);
        List<String> salesIncRow = new ArrayList<String>();
        salesIncRow.add(ROW_SALES_INC_TAX + EX_ADJ);
        List<String> discountsRow = new ArrayList<String>();
        discountsRow.add(ROW_DISCOUNTS);
        List<String> surchargesRow = new ArrayList<String>();
        surchargesRow.add(ROW_SURCHARGES);
        List<String> netSalesRow = new ArrayList<String>();
        netSalesRow.add(ROW_NET_SALES);
        List<String> discountsExRow = null;
        List<String> surchargesExRow = null;
        List<String> discountTax = null;
        List<String> surchargeTax = null;
        List<String> unadjustedTax = null;
        // Ex-tax adjustment rows exist only with adjustmentsEx, and the tax split rows also need
        // showAdjustmentsIncAndTax. Otherwise these lists stay null and are touched only under the
        // same conditions.
        if(adjustmentsEx){
            discountsExRow = new ArrayList<String>();
            discountsExRow.add(ROW_DISCOUNTS_EX_TAX);
            surchargesExRow = new ArrayList<String>();
            surchargesExRow.add(ROW_SURCHARGES_EX_TAX);
            if(showAdjustmentsIncAndTax){
                discountTax = new ArrayList<String>();
                discountTax.add(ROW_DISCOUNT_TAX);
                surchargeTax = new ArrayList<String>();
                surchargeTax.add(ROW_SURCHARGE_TAX);
                unadjustedTax = new ArrayList<String>();
                unadjustedTax.add(ROW_UNADJUSTED_TAX);
            }
        }
        List<String> volumesRow = new ArrayList<String>();
        volumesRow.add(ROW_VOLUME);
        List<DailySalesSummaryReport> breakoutTotals = makeBreakoutTotalList(breakouts, columnarTotals);
        // Rows are added empty and filled in the loop below through the shared list references.
        // The order of the adds is the display order: volume, sales ex, adjustments, net sales,
        // tax, sales inc, then breakout and patron rows.
        rows.add(volumesRow);
        rows.add(salesExRow);
        if(showAdjustmentsIncAndTax){
            rows.add(discountsRow);
            rows.add(surchargesRow);
        }
        if(adjustmentsEx){
            rows.add(discountsExRow);
            rows.add(surchargesExRow);
            if(showAdjustmentsIncAndTax){
                rows.add(unadjustedTax);
                rows.add(discountTax);
                rows.add(surchargeTax);
            }
        }
        boolean showNetSales = DailySalesSummaryReportProperties.isShowNetSales();
        if(showNetSales){
            rows.add(netSalesRow);
        }
        rows.add(taxRow);
        rows.add(salesIncRow);
        boolean hasPatrons = false;
        // Rebuilt on every call.
        totalSales = new ArrayList<DailySalesSummaryReport>();
        for(DailySalesSummaryReport report : columnarTotals){
            // Each column total adds one cell to every active row, keeping those rows the same
            // length.
            salesExRow.add(getSalesAmountData(salesExBeforeAdjustments, adjustmentsEx, report));
            netSalesRow.add(getNetSalesData(report));
            taxRow.add(report.getTax().toString(true));
            salesIncRow.add(report.getSalesInc().toString(true));
            if(showAdjustmentsIncAndTax){
                discountsRow.add(report.getDiscounts().toString(true));
                // Surcharges are negated in these summary rows but not in the per-label rows.
                surchargesRow.add(report.getSurcharges().negate().toString(true));
            }
            if(adjustmentsEx){
                discountsExRow.add(report.getDiscountsEx().toString(true));
                surchargesExRow.add(report.getSurchargesEx().negate().toString(true));
                if(showAdjustmentsIncAndTax){
                    // Adjustment tax is the inc value minus the ex value, e.g. discounts 11 and
                    // discounts ex 10 give discount tax 1.
                    discountTax.add(report.getDiscounts().subtract(report.getDiscountsEx()).toString(true));
                    surchargeTax.add(report.getSurcharges().subtract(report.getSurchargesEx()).negate().toString(true));
                    // Adds both adjustment tax parts back onto tax, using the surcharge part
                    // before negation. For example, tax 9, discount part 1 and surcharge part 0.5
                    // give 10.5.
                    unadjustedTax.add(report.getTax().add(report.getDiscounts().subtract(report.getDiscountsEx())).add(report.getSurcharges().subtract(report.getSurchargesEx())).toString());
                }
            }
            volumesRow.add(getVolumeFormat().format(report.getVolume()));
            // With breakouts, totalSales takes the breakout remainders below instead.
            if(breakouts == null){
                totalSales.add(new DailySalesSummaryReport(report));
            }
        }
        if(breakouts != null){
            List<String> breakoutTotalRow = new ArrayList<String>();
            // The heading lists the matched breakout labels in property order, e.g. labels A and B
            // give "Sales Ex - A B".
            StringBuilder breakoutLabel = new StringBuilder("Sales Ex -");
            for(String nextKey : breakouts.keySet()){
                breakoutLabel.append(" ").append(nextKey);
            }
            breakoutTotalRow.add(breakoutLabel.toString());
            // breakoutTotals holds one more entry than columnarTotals, the trailing null-day
            // report, so this row and the patron rows get one extra cell.
            for(DailySalesSummaryReport report : breakoutTotals){
                breakoutTotalRow.add(report.getSalesEx().toString(true));
                totalSales.add(new DailySalesSummaryReport(report));
            }
            rows.add(breakoutTotalRow);
        }
        // makeBreakoutTotalList copies patron counts and patron sales from the column totals, so
        // either list supplies the patron figures.
        List<DailySalesSummaryReport> totalsToUse = (breakoutTotals != null) ? breakoutTotals : columnarTotals;
       for(DailySalesSummaryReport report : totalsToUse){
            // A null count shows 0 covers and zero dollars per head. hasPatrons is set only when
            // some column has a count; otherwise both patron rows are left out.
            if(report.getNumPatrons() != null){
                int numPatrons = report.getNumPatrons();
                hasPatrons = true;
                patronRow.add(String.valueOf(numPatrons));
                Price price = report.getDollarsPerHead();
                dollarsRow.add(price.toString(true));
            }else{
                patronRow.add(String.valueOf(0));
                dollarsRow.add(Price.ZERO_DOLLAR.toString(true));
            }
        }
        if(hasPatrons){
            rows.add(patronRow);
            rows.add(dollarsRow);
        }
        return rows;
    }

    /**
     * Before adjustments, the result is sales ex plus discounts and surcharges, using their ex-tax
     * values when adjustmentsEx is set. For example, sales ex 90, discounts ex 10 and surcharges
     * ex -5 give 95. After adjustments, sales ex is shown as stored.
     */
    private String getSalesAmountData(boolean salesBeforeAdjustments, boolean adjustmentsEx, DailySalesSummaryReport report){
        if(salesBeforeAdjustments){
            if(adjustmentsEx){
                return report.getSalesEx().add(report.getDiscountsEx()).add(report.getSurchargesEx()).toString(true);
            }else {
                return report.getSalesEx().add(report.getDiscounts()).add(report.getSurcharges()).toString(true);
            }
        }else{
            return report.getSalesEx().toString(true);    // Sales After adjustments displayed
        }
    }

    /**
     * Shows sales ex as stored, whatever salesExBeforeAdjustments says.
     */
    private String getNetSalesData(DailySalesSummaryReport report){
        return report.getSalesEx().toString(true);
    }

    /**
     * Adds one label's block of rows. The sales row is always added; the detail rows are added
     * only when the report type needs per-section detail. Rows are filled after being added,
     * through the shared list references.
     */
    private void makeSummaryRows(String label,
                                 List<DailySalesSummaryReport> theReportList,
                                 List<DailySalesSummaryReport> columnarTotals,
                                 List<List<String>> rows) {
        boolean adjustmentsEx = DailySalesSummaryReportProperties.isAdjustmentsEx();
        boolean salesExBeforeAdjustments = DailySalesSummaryReportProperties.isSalesExBeforeAdjustments();
        boolean showAdjustmentsIncAndTax = DailySalesSummaryReportProperties.isShowAdjustmentsIncAndTax();
        List<String> salesRow = new ArrayList<String>();
        // For example, label "Bar" with sales after adjustments gives the heading "Bar Sales*^".
        salesRow.add(label + " Sales" + EX_TAX + ((salesExBeforeAdjustments)? "" : EX_ADJ));
        rows.add(salesRow);
        boolean requiresDetail = reportType.requiresDetailPerSection();
        // Set strings at column header level
        List<String> percSalesRow = new ArrayList<String>();
        // All detail lists are created, but they get headings and are added to rows only when
        // requiresDetail is true.
        List<String> discountsRow = new ArrayList<String>();
        List<String> discountsExRow = new ArrayList<String>();
        List<String> discountsTax = new ArrayList<String>();
        List<String> surchargesRow = new ArrayList<String>();
        List<String> surchargesExRow = new ArrayList<String>();
        List<String> surchargesTax = new ArrayList<String>();
        List<String> unadjustedTax = new ArrayList<String>();
        List<String> refundsRow = new ArrayList<String>();
        List<String> volumesRow = new ArrayList<String>();
        if(requiresDetail){
            percSalesRow.add(label + " %");
            discountsRow.add(label + " Disc");
            surchargesRow.add(label + " Sur");
            refundsRow.add(label + " Ref");
            volumesRow.add(label + " Volume");
            rows.add(percSalesRow);
            if(showAdjustmentsIncAndTax){
                rows.add(discountsRow);
                rows.add(surchargesRow);
            }
            if(adjustmentsEx){
                discountsExRow.add(label + " Disc Ex");
                surchargesExRow.add(label + " Sur Ex");
                rows.add(discountsExRow);
                rows.add(surchargesExRow);
                if(showAdjustmentsIncAndTax) {
                    discountsTax.add(label + " Disc Tax");
                    surchargesTax.add(label + " Sur Tax");
                    unadjustedTax.add(label + " Unadjusted Tax");
                    rows.add(unadjustedTax);
                    rows.add(discountsTax);
                    rows.add(surchargesTax);
                }
            }
            rows.add(refundsRow);
            rows.add(volumesRow);
        }
        NumberFormat percFormat = NumberFormat.getPercentInstance();
        NumberFormat volumeFormat = getVolumeFormat();
        // Pairs each report with the column total at the same index. This relies on each label
        // list having the same length and day order as columnarTotals; a longer label list makes
        // columnarTotals.get throw IndexOutOfBoundsException.
        for (int i = 0; i < theReportList.size(); i++) {
            DailySalesSummaryReport report = theReportList.get(i);
            DailySalesSummaryReport total  = columnarTotals.get(i);

                salesRow.add(getSalesAmountData(salesExBeforeAdjustments, adjustmentsEx, report));
                if(requiresDetail){
                    // A zero column total shows "0%" instead of dividing by zero. Otherwise the
                    // share is percent-formatted in the default locale, e.g. 250 of 1000 gives
                    // "25%".
                    percSalesRow.add(Price.ZERO_DOLLAR.equals(total.getSalesEx())? "0%" : percFormat.format(report.getSalesEx().doubleValue()/total.getSalesEx().doubleValue()));
                    if(showAdjustmentsIncAndTax) {
                        discountsRow.add(report.getDiscounts().toString(true));
                        surchargesRow.add(report.getSurcharges().toString(true));
                    }
                    if(adjustmentsEx){
                        discountsExRow.add(report.getDiscountsEx().toString(true));
                        surchargesExRow.add(report.getSurchargesEx().toString(true));
                        if(showAdjustmentsIncAndTax) {
                            Price discTax = report.getDiscounts().subtract(report.getDiscountsEx());
                            discountsTax.add(discTax.toString(true));
                            Price surTax = report.getSurcharges().subtract(report.getSurchargesEx());
                            // Surcharge tax is negated here as in the summary rows, though the
                            // per-label surcharge cells are not.
                            surchargesTax.add(surTax.negate().toString(true));
                            // Same unadjusted tax sum as the summary row: tax plus the discount
                            // and surcharge tax parts.
                            unadjustedTax.add(report.getTax().add(discTax).add(surTax).toString(true));
                        }
                    }
                    refundsRow.add(report.getRefunds().toString(true));

                    volumesRow.add(volumeFormat.format(report.getVolume()));
                }
        }
    }

    /**
     * Creates a new format on each call, allowing up to three decimals and forcing none: 12.5
     * gives "12.5", 3.0 gives "3" and 1.23456 gives "1.235".
     */
    private NumberFormat getVolumeFormat(){
        NumberFormat volumeFormat = NumberFormat.getNumberInstance();
        volumeFormat.setMaximumFractionDigits(3);
        volumeFormat.setMinimumFractionDigits(0);
        return volumeFormat;
    }

    /**
     * New reports take this compiler's location, its day part and the label currently held in
     * currentLabel.
     */
    @Override
    protected DailySalesSummaryReport createEmptyReport(Integer theDayOfWeek) {
        return new DailySalesSummaryReport(theDayOfWeek, location, dayPart, currentLabel);
    }

    @Override
    protected String getPrimaryColumnName() {
        return ((dayPart != null)? dayPart.getLabel() : "Day Total");
    }

    private Map<String, List<DailySalesSummaryReport>> getBreakouts(Map<String, List<DailySalesSummaryReport>> reportsMap){
        String breakoutProperty;
        // Account-type reports read the Breakout Account Type property; every other report type
        // reads Breakout Category.
        if(reportType instanceof DailySummaryReportByAccountType){
            breakoutProperty = DailySalesSummaryReportProperties.getBreakoutAccountType();
        }else{
            breakoutProperty = DailySalesSummaryReportProperties.getBreakoutCategory();
        }
        List<String> breakouts = StringUtils.splitToList(breakoutProperty, ",");
        // A missing property, or a first entry that is blank after trimming, means no breakouts.
        if(breakouts != null && !breakouts.isEmpty() && !breakouts.get(0).trim().isEmpty()){
            // Insertion order keeps the property's order, which also orders the breakout heading.
            Map<String, List<DailySalesSummaryReport>> breakoutMap = new LinkedHashMap<String, List<DailySalesSummaryReport>>();
            List<DailySalesSummaryReport> reports;
            for(String nextBreakout : breakouts){
                reports = reportsMap.get(nextBreakout);

                // Configured names that match no label are skipped.
                if(reports != null){
                    breakoutMap.put(nextBreakout, reports);
                }
            }
            if(breakoutMap.isEmpty()){
                breakoutMap = null;
            }
            return breakoutMap;
        }
        return null;
    }

    /**
     * For each column, starts from a new report with the column total's figures, day index i and
     * label "Breakouts". It then subtracts each breakout label's report at the same index, leaving
     * what falls outside the breakouts. For example, column sales ex 1000 with breakouts of 600
     * and 150 leaves 250.
     */
    private List<DailySalesSummaryReport> makeBreakoutTotalList(Map<String, List<DailySalesSummaryReport>> breakoutMap,
                                                                List<DailySalesSummaryReport> columnarTotals){
        if(breakoutMap == null){
            return null;
        }
        // The capacity argument is only a sizing hint.
        List<DailySalesSummaryReport> breakoutTotals = new ArrayList<DailySalesSummaryReport>(breakoutMap.size());
        String label = "Breakouts";
        for(int i = 0; i < columnarTotals.size(); i++){
            DailySalesSummaryReport totalReport =  columnarTotals.get(i);
            DailySalesSummaryReport breakoutTotalReport = new DailySalesSummaryReport(i, location, dayPart, label,
                                                                                      totalReport.getSalesEx(), totalReport.getTax(), totalReport.getDiscounts(), totalReport.getDiscountsEx(),
                                                                                      totalReport.getSurcharges(), totalReport.getSurchargesEx(), totalReport.getRefunds(),
                                                                                      totalReport.getNumPatrons(), totalReport.getVolume());
            // Patron sales are not constructor arguments, so they are copied separately.
            breakoutTotalReport.setPatronSales(totalReport.getPatronSales());
            breakoutTotalReport.setPatronSalesBeforeAdj(totalReport.getPatronSalesBeforeAdj());
            breakoutTotals.add(breakoutTotalReport);
        }
        // The trailing null-day report is subtracted from only when a breakout list is longer than
        // columnarTotals.
        breakoutTotals.add(new DailySalesSummaryReport(null, location, dayPart, label));
        for(List<DailySalesSummaryReport> nextBunch : breakoutMap.values()){
            for(int i = 0; i < nextBunch.size(); i++){
                breakoutTotals.get(i).subtract(nextBunch.get(i));
            }
        }
        return breakoutTotals;
    }

    /**
     * Null until getReportData has run; replaced on every call.
     */
    public List<DailySalesSummaryReport> getTotalSales() {
        return totalSales;
    }
}
