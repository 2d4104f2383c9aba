/*
 * Builds a price history report for one stock item from its invoice records. getDataSource runs
 * the searcher, drops records on deleted invoices and exposes the rest as beans. getBuilder lays
 * out supplier, invoice number, date, units purchased and unit price columns, grouped by supplier
 * with totals. It then adds two line charts plotted against date.
 */
package melvefen.database.reports.stock.history;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ChartBuilderException;
import ar.com.fdvs.dj.domain.chart.builder.DJLineChartBuilder;

import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.stock.StockItemPriceReport;
import melvefen.database.reports.stock.StockItemPriceReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class StockItemHistoryReportProvider extends AbstractReportProvider{

    /**
     * Each getDataSource call replaces this with the latest search result.
     */
    private List<StockItemPriceReport> reports = new ArrayList<StockItemPriceReport>();

    private StockItemPriceReportSearcher searcher;

    public StockItemHistoryReportProvider(StockItemPriceReportSearcher yourSearcher) {
        this.searcher = yourSearcher;
    }

    /**
     * Label rotation passed to both charts for their date category labels.
     */
    private static final double LINE_TILT = -60;

    @Override
    public JRRewindableDataSource getDataSource() {
        reports = searcher.search();
        // Deleted entries are collected first and removed after the loop, because removing from
        // the list inside the for-each would throw ConcurrentModificationException.
        List<StockItemPriceReport> toOmit = new ArrayList<StockItemPriceReport>();
        for(StockItemPriceReport report : reports) {
            //Remove any Deleted
            if ("DELETED".equals(report.getInvoiceSystemState())) {
                toOmit.add(report);
            }
        }
        reports.removeAll(toOmit);
        return new JRBeanCollectionDataSource(reports);
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle());
        // The logo header and footer template returns parameters, which are merged into this
        // provider's parameter map.
        getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
        builder.setTitle("Stock Item Price History");
        StringBuilder SB = new StringBuilder("Stock Item: ");
        SB.append(String.valueOf(searcher.getStockFilter().getSearchValue()));
        DateRangeSearchFilter dateFilter = searcher.getDateRangeFilter();
        // The date range line appears only when both bounds are set, so a half-open range is left
        // out of the subtitle.
        if(dateFilter.getStart() != null && dateFilter.getEnd() != null){
            SB.append("\\n").append("Date Range: ").append(PeriodReportAdapter.DAILY.formatRangeForDisplay(dateFilter.getStart(), dateFilter.getEnd()));
        }
        getHelper().appendSearchFilter(SB, "Supplier", searcher.getSupplierFilter());
        builder.setSubtitle(SB.toString());
        builder.addReportColumn(StockItemPriceReport.Properties.SUPPLIER, "Supplier", null);
        builder.addReportColumn(StockItemPriceReport.Properties.INVOICE_NUMBER, "Invoice Number", null);
        // The third argument is the display pattern: dates as day/month/year, units as whole
        // numbers, and prices with the localized currency sign and two decimals.
        builder.addReportColumn(StockItemPriceReport.Properties.DATE, "Date", "dd/MM/yyyy");
        builder.addReportColumn(StockItemPriceReport.Properties.RECEIVED, "Units Purchased", "0");
        builder.addReportColumn(StockItemPriceReport.Properties.PRICE_PER_UNIT, "Price Per Unit", Internationalization.getLiteralFor("DOLLAR_SIGN") +"#0.00");
        // Per-supplier group totals sum the units purchased and average the price per unit. For
        // example, prices of 2.00 and 4.00 for one supplier show an average of 3.00.
        Set<ReportBuilder.PropertyCalculation> calcs = new HashSet<ReportBuilder.PropertyCalculation>();
        calcs.add(new ReportBuilder.PropertyCalculation(StockItemPriceReport.Properties.RECEIVED, DJCalculation.SUM));
        calcs.add(new ReportBuilder.PropertyCalculation(StockItemPriceReport.Properties.PRICE_PER_UNIT, DJCalculation.AVERAGE));
        builder.addGroupBy(StockItemPriceReport.Properties.SUPPLIER, calcs);
        // The charts are added after the columns because both look up the date and value columns
        // through getPropertyColumn.
        addPriceChart(builder);
        addReceivedChart(builder);
        return builder;
    }

    /**
     * Draws a line chart of unit price by date. If building the chart fails, the error is logged
     * and the report is produced without that chart.
     */
    private void addPriceChart(ReportBuilder builder) {
        DJLineChartBuilder lineBuilder = new DJLineChartBuilder();
        lineBuilder.setCategory(builder.getPropertyColumn(StockItemPriceReport.Properties.DATE));
        lineBuilder.addSerie(builder.getPropertyColumn(StockItemPriceReport.Properties.PRICE_PER_UNIT), Internationalization.getLiteralFor("DOLLAR_SIGN")+" Per Unit");
        lineBuilder.setLabelRotation(LINE_TILT);
        try {
            builder.addChart(lineBuilder.build());
        } catch (ChartBuilderException ex) {
            MelveFen.LOG.error("Cannot builder chart for StockItemHistory:", ex);
        }
    }

    /**
     * Works like the price chart but plots units purchased, drawn in blue; a build failure is
     * likewise logged and skipped.
     */
    private void addReceivedChart(ReportBuilder builder){
        DJLineChartBuilder lineBuilder = new DJLineChartBuilder();
        lineBuilder.setCategory(builder.getPropertyColumn(StockItemPriceReport.Properties.DATE));
        lineBuilder.addSerie(builder.getPropertyColumn(StockItemPriceReport.Properties.RECEIVED), "Purchased");
        lineBuilder.addSeriesColor(Color.BLUE);
        lineBuilder.setLabelRotation(LINE_TILT);
        try {
            builder.addChart(lineBuilder.build());
        } catch (ChartBuilderException ex) {
            MelveFen.LOG.error("Cannot builder chart for StockItemHistory:", ex);
        }
    }

    @Override
    protected String getAdditionalFooterText() {
        return null;
    }

}
