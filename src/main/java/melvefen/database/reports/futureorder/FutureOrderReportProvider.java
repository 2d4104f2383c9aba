/*
 * Builds the "Open Orders Report" from a FutureOrderReportCompiler. The main section lists order
 * rows grouped by account, with sums of sales total and quantity for each account. A concatenated
 * summary section lists quantity and sales total for each item, with grand totals. getReport
 * compiles both row lists and stores them as report parameters under two fixed keys, and
 * getBuilder points each concatenated section at the parameter with the same key, so the keys must
 * match in both places. The subtitle is assembled from the compiler's account type list and the
 * filters held by its searcher.
 */
package melvefen.database.reports.futureorder;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.constants.GroupLayout;
import ar.com.fdvs.dj.domain.entities.DJGroup;
import ar.com.fdvs.dj.domain.entities.columns.PropertyColumn;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.MelveFen;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.sales.AccountType;
import melvefen.database.searchers.sales.AccountSearcher;
import melvefen.reports.dynamicjasper.MelveFenDefaultReportStyle;
import melvefen.reports.dynamicjasper.MelvefenSmallTextReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class FutureOrderReportProvider extends AbstractReportProvider {

    /**
     * Parameter key for the compiled account rows; the first concatenated section reads its data
     * source from this same key.
     */
    private static final String FUTURE_ORDER_DATA = "FUTURE_ORDER_DATA";
    /**
     * Parameter key for the compiled item summary rows, read by the second concatenated section.
     */
    private static final String FUTURE_ORDER_DATA_SUM = "FUTURE_ORDER_DATA_SUM";
    /**
     * Supplies both row lists, the account type list and the searcher whose filters feed the
     * subtitle.
     */
    private FutureOrderReportCompiler compiler;

    public FutureOrderReportProvider(FutureOrderReportCompiler compiler) {
        this.compiler = compiler;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // Compiles the account rows anew on every call; getReport compiles its own copies for the
        // parameters, so the compiler runs again there.
        return wrapData(compiler.compile());
    }

    public JRRewindableDataSource wrapData(List reportList) {
        // Each list element becomes one report row, and the report columns read their values
        // through the bean's getters.
        return new JRBeanCollectionDataSource(reportList);
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        // Both lists are compiled before the builder is created, so the concatenated sections find
        // their data sources under the keys named in getBuilder.
        addParam(FUTURE_ORDER_DATA, wrapData(compiler.compile()));
        addParam(FUTURE_ORDER_DATA_SUM, wrapData(compiler.compileSummary()));
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        ReportBuilder builder = new ReportBuilder(new MelvefenSmallTextReportStyle());
        // Copies the parameters returned by the logo, header and footer template setup into this
        // provider's parameter map, so the rendered report can resolve them.
        this.getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
        
        builder.setTitle("Open Orders Report");

        builder.setSubtitle(generateSubTitle());
        try {
            // The account section is appended first and the item summary second, which fixes their
            // order in the output.
            builder.getReportBuilder().addConcatenatedReport(generateMainReport(), new ClassicLayoutManager(), FUTURE_ORDER_DATA, 0, 10, false);
            builder.getReportBuilder().addConcatenatedReport(generateSubReport(), new ClassicLayoutManager(), FUTURE_ORDER_DATA_SUM, 0, 10, false);
        } catch (DJBuilderException ex) {
            // A failure here is only logged and the builder is still returned, so the report can
            // render without one or both sections.
            MelveFen.LOG.warn("Cannot build sub reports", ex);
        }
        builder.getReportBuilder().setAllowDetailSplit(true);
        return builder;
    }

    /**
     * Creates the subtitle for the report.
     */
    private String generateSubTitle() {

        StringBuilder subTitle = new StringBuilder();

        // The account type prefix is written only when the compiler has at least one account type.
        if (!(compiler.getAccountTypeList().isEmpty())) {
            List accTypes = compiler.getAccountTypeList();
            for(Object obj : accTypes){
                // Entries that are not AccountType are skipped and add nothing to the prefix.
                if (obj instanceof AccountType) {
                    subTitle.append(((AccountType)obj).getLabel());
                    subTitle.append(", ");
                }
            }
            // Drops the separator after the last label; for example, labels Retail and Wholesale
            // give "Retail, Wholesale, ", which becomes "Retail, Wholesale" and then gets a
            // trailing space.
            subTitle.delete(subTitle.length() - 2, subTitle.length());
            subTitle.append(" ");
        }
        
        AccountSearcher searcher = compiler.getSearcher();
        ReportProviderHelper helper = getHelper();
        // Filters are appended in the order listed here. Date and time ranges use the helper's
        // formats, and the Amount and Total ranges pass a null format.
        helper.appendRangeSearchFilter(subTitle, "Due",          searcher.getDateDueRangeSearch(), helper.getDateFormat());
        helper.appendRangeSearchFilter(subTitle, "Created",      searcher.getDateRangeSearch(), helper.getDateFormat());
        helper.appendSearchFilter(subTitle, "Customer",          searcher.getCustomerSearch());
        helper.appendSearchFilter(subTitle, "Account Type",      searcher.getAccountTypeListSearch());
        helper.appendSearchFilter(subTitle, "Account ID",        searcher.getIDSearch());
        helper.appendRangeSearchFilter(subTitle, "Time Due",     searcher.getTimeDueSearch(), helper.getTimeFormat());
        helper.appendSearchFilter(subTitle, "Opened by",         searcher.getOpenedByUser());
        helper.appendSearchFilter(subTitle, "Closed by",         searcher.getClosedByUser());
        helper.appendSearchFilter(subTitle, "Customers",         searcher.getMultiCustomerSearch());
        helper.appendSearchFilter(subTitle, "Account State",     searcher.getAccountStateSearch());
        helper.appendSearchFilter(subTitle, "Receipt State",     searcher.getReceiptPrintStateSearch());
        helper.appendSearchFilter(subTitle, "Shift",             searcher.getFinanceShiftSearch());
        helper.appendSearchFilter(subTitle, "Shift Name",        searcher.getShiftNameSearch());
        helper.appendRangeSearchFilter(subTitle, "Amount",       searcher.getFinanceTransactionAmountRangeSearch(), null);
        helper.appendRangeSearchFilter(subTitle, "Total",        searcher.getSavedTotalSearch(), null);
        helper.appendSearchFilter(subTitle, "Type",              searcher.getAccountTypeListSearch());
        helper.appendSearchFilter(subTitle, "Unit",              searcher.getPaymentTypeSearch());
        helper.appendSearchFilter(subTitle, "Terminal",          searcher.getTerminalSearch());
        helper.appendSearchFilter(subTitle, "Paid Off",          searcher.getPayOffDayFilter());
        helper.appendSearchFilter(subTitle, "Driver",            searcher.getDeliveryDriverSearch());
        helper.appendSearchFilter(subTitle, "Source",            searcher.getOrderSourceListSearch());
        helper.appendSearchFilter(subTitle, "Sales Location",    searcher.getSalesLocationFilter());
        return subTitle.toString();
    }


    /**
     * Defines the summary section: one row per FutureOrderItemSummary showing item name, total
     * quantity and total sales.
     */
    private DynamicReport generateSubReport() throws ColumnBuilderException {

        ReportBuilder builder = new ReportBuilder();
        builder.addReportColumns(Arrays.asList(new PropertiedObject.Property[]{
                FutureOrderItemSummary.Properties.ITEM_NAME,
                FutureOrderItemSummary.Properties.TOTAL_QTY,
                FutureOrderItemSummary.Properties.TOTAL_SALES_TOTAL}));
        // The footer sums both numeric columns across all summary rows, labelled "Total" in the
        // footer variable style.
        builder.addFooterCalculation(new ReportBuilder.PropertyCalculation(
                FutureOrderItemSummary.Properties.TOTAL_QTY,
                DJCalculation.SUM));

        builder.addFooterCalculation(new ReportBuilder.PropertyCalculation(
                FutureOrderItemSummary.Properties.TOTAL_SALES_TOTAL,
                DJCalculation.SUM));

        builder.getReportBuilder().setGrandTotalLegend("Total");
        builder.getReportBuilder().setGrandTotalLegendStyle(new MelveFenDefaultReportStyle().getFooterVariableStyle());
        return builder.buildJasperReport();
    }

    /**
     * Defines the main section: each row shows account info, item, quantity and sales total.
     */
    private DynamicReport generateMainReport() throws ColumnBuilderException {
        ReportBuilder builder = new ReportBuilder();

        builder.addReportColumns(Arrays.asList(new PropertiedObject.Property[]{
                FutureOrderAccountSummary.Properties.ACCOUNT_INFO,
                FutureOrderAccountSummary.Properties.ITEM,
                FutureOrderAccountSummary.Properties.QTY,
                FutureOrderAccountSummary.Properties.SALES_TOTAL}));

        // Groups rows by account info, and each group sums its sales total and quantity, giving
        // per-account totals.
        DJGroup group = builder.addGroupBy(FutureOrderAccountSummary.Properties.ACCOUNT_INFO, Arrays.asList(
                new ReportBuilder.PropertyCalculation(FutureOrderAccountSummary.Properties.SALES_TOTAL, DJCalculation.SUM),
                new ReportBuilder.PropertyCalculation(FutureOrderAccountSummary.Properties.QTY, DJCalculation.SUM)));
        // Shows the account value in the group header with the column names; the header repeats on
        // each page and neither the header nor the footer splits across pages.
        group.setLayout(GroupLayout.VALUE_IN_HEADER_WITH_HEADERS_AND_COLUMN_NAME);
        group.setReprintHeaderOnEachPage(Boolean.TRUE);
        group.setAllowHeaederSplit(false);
        group.setAllowFooterSplit(false);
        group.setHeaderHeight(15);
        PropertyColumn groupCol = builder.getPropertyColumn(FutureOrderAccountSummary.Properties.ACCOUNT_INFO);
        // The account info column header is hidden because the value already appears in the group
        // header.
        hideColumnName(groupCol);

        return builder.buildJasperReport();
    }

    @Override
    protected String getAdditionalFooterText() {
        // No extra footer text is added to this report.
        return null;
    }

}
