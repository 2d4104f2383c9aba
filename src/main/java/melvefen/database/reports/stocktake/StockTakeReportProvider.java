/*
 * Builds the stock take report layout over a data source backed by a searcher. Columns are
 * StockTakeEntry properties, and any the view marks invalid are left out; expected and variance
 * columns appear only when showExpectedColumn is set. Valuation sums, plus variance cost sums when
 * those columns are on, go into per-group subtotals and into the footer grand total. Grouping is
 * skipped when the group column is hidden or when the view aggregates to group. getReport adds a
 * title naming the chosen stock take and a subtitle from the area and group filters. The setters
 * affect only builders made after they are called.
 */
package melvefen.database.reports.stocktake;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.constants.GroupLayout;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.searchers.stock.stocktake.StockTakeAggregateType;
import melvefen.database.searchers.stock.stocktake.StockTakeSearcher;
import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockTakeEntry;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class StockTakeReportProvider extends AbstractReportProvider {

    /**
     * getDataSource and getReport both use this wrapper's searcher, so the rows and the title come
     * from the same search.
     */
    private SearcherDataSourceProvider<StockTakeSearcher> datasource;
    private boolean showExpectedColumn;
    /**
     * Overwritten by the constructor; if view is null, making a builder fails with a
     * NullPointerException at getInvalidProperties.
     */
    private StockTakeView view = StockTakeView.NORMAL_VIEW;

    public StockTakeReportProvider(boolean showExpected, StockTakeView view, StockTakeSearcher searcher) {
        datasource = new SearcherDataSourceProvider<StockTakeSearcher>(searcher);
        this.view = view;
        this.showExpectedColumn = showExpected;
    }

    public void setShowExpectedColumn(boolean showExpectedColumn) {
        this.showExpectedColumn = showExpectedColumn;
    }

    public void setView(StockTakeView view) {
        this.view = view;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        return datasource.getDataSource();
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        // Title and subtitle are set only here, so a builder taken straight from getBuilder has
        // neither.
        ReportBuilder reportBuilder = getBuilder();
        StockTakeSearcher searcher = datasource.getSearch();
        reportBuilder.setTitle(getTitle(searcher));
        reportBuilder.setSubtitle(getSubtitle(searcher));
        return reportBuilder.buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        return initBuilder();
    }

    protected ReportBuilder initBuilder() throws ColumnBuilderException {
        // With NORMAL_VIEW, invalidProperties is an empty array, so nothing is hidden.
        Set<PropertiedObject.Property> invalidSet = new HashSet<PropertiedObject.Property>();
        for (PropertiedObject.Property prop : view.getInvalidProperties()) {
            invalidSet.add(prop);
        }

        ReportBuilder reportBuilder = new ReportBuilder(new MelveFenOmorphosReportStyle());
        // The logo header and footer template returns parameters that are merged into this
        // report's parameter map.
        getParameters().putAll(reportBuilder.addBusinessLogoDetailHeaderAndFooterTemplate());

        addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.STOCK_GROUP, "Stock Group");
        addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.STOCK_ITEM, "Stock Item");
        addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.STOCK_AREA, "Area");
        if (showExpectedColumn) {
            addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.EXPECTED_QUANTITY, "Expected Qty");
        }

        addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.OUTER_QTY_AS_QTY, "Outer Qty");
        addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.UNIT_QTY_AS_QTY, "Unit Qty");
        addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.ACTUAL_QUANTITY, "Actual Qty");
        addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.TOTAL_ACTUAL_VALUE, "Valuation inc");
        addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.TOTAL_ACTUAL_VALUE_EX, "Valuation ex");
        if (showExpectedColumn) {
            addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.VARIANCE, "Variance");
            addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.VARIANCE_COST, "Variance inc");
            addPropertyColumn(reportBuilder, invalidSet, StockTakeEntry.Properties.VARIANCE_COST_EX, "Variance ex");
        }

        // An anonymous ArrayList with an instance initialiser, starting with the two valuation
        // sums that are always totalled.
        List<ReportBuilder.PropertyCalculation> propCalcs = new ArrayList<ReportBuilder.PropertyCalculation>()
        {

            {
                add(new ReportBuilder.PropertyCalculation(StockTakeEntry.Properties.TOTAL_ACTUAL_VALUE, DJCalculation.SUM));
                add(new ReportBuilder.PropertyCalculation(StockTakeEntry.Properties.TOTAL_ACTUAL_VALUE_EX, DJCalculation.SUM));
            }
        };

        if (showExpectedColumn) {
            propCalcs.add(new ReportBuilder.PropertyCalculation(StockTakeEntry.Properties.VARIANCE_COST, DJCalculation.SUM));
            propCalcs.add(new ReportBuilder.PropertyCalculation(StockTakeEntry.Properties.VARIANCE_COST_EX, DJCalculation.SUM));
        }

        // getPropertyColumn needs the STOCK_GROUP column added above, hence the first check; in
        // the Area view STOCK_GROUP is invalid, so grouping is off. The Group view keeps that
        // column, and only the aggregate-type check turns grouping off there.
        if (!invalidSet.contains(StockTakeEntry.Properties.STOCK_GROUP)
                && !StockTakeAggregateType.Group.equals(view.getAggregateType())) {
            ReportBuilder.GroupSpec groupSpec = new ReportBuilder.GroupSpec(reportBuilder.getPropertyColumn(StockTakeEntry.Properties.STOCK_GROUP))
                    .setShowColumnNames(true).setLayout(GroupLayout.VALUE_IN_HEADER);
            reportBuilder.addGroupBy(groupSpec, propCalcs);
        }

        // The footer uses the same calculations as the group subtotals, so subtotals and grand
        // totals sum the same properties.
        reportBuilder.setUseGrandTotal(true);
        //add the calculations to the footer
        for (ReportBuilder.PropertyCalculation propCalc : propCalcs) {
            reportBuilder.addFooterCalculation(propCalc);
        }
        return reportBuilder;
    }

    private void addPropertyColumn(ReportBuilder builder, Collection<PropertiedObject.Property> invalidSet, PropertiedObject.Property prop, String title) throws ColumnBuilderException {
        // Properties in the invalid set are skipped without notice.
        if (!invalidSet.contains(prop)) {
            builder.addReportColumn(prop, title, null);
        }
    }

    private String getTitle(StockTakeSearcher searcher) {
        // String concatenation gives "null" here when no stock take is selected.
        return "Stock Take Report: " + searcher.getStockTakeSearch().getSearchValue();
    }

    private String getSubtitle(StockTakeSearcher searcher) {
        StringBuilder SB = new StringBuilder();
        // With no area filter the subtitle shows "All"; otherwise the value is cast to StockArea,
        // and any other type would throw ClassCastException.
        String area = searcher.getStockAreaSearch().getSearchValue() == null ? "All" : ((StockArea) searcher.getStockAreaSearch().getSearchValue()).toString();
        getHelper().appendSubTitleAndValue(SB, "Area", area);
        getHelper().appendSearchFilter(SB, "Group", searcher.getStockGroupSearch());
        return SB.toString();
    }

    @Override
    protected String getAdditionalFooterText() {
        // No extra footer text for this report.
        return null;
    }
}
