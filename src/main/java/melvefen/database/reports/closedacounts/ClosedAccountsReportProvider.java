/*
 * Renders the closed accounts report with DynamicJasper. getBuilder lays out an A4 landscape
 * report with a title, a subtitle built from the search filters, and one column per
 * ClosedAccountsReport property, plus a summed footer on Total. getDataSource supplies the rows by
 * running the compiler, and getReport builds through getBuilder, so the layout is defined once.
 * Each getDataSource call compiles again, running the account search anew.
 */
package melvefen.database.reports.closedacounts;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;
import ar.com.fdvs.dj.domain.constants.Font;

import au.com.melvefen.util.Price;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.misc.SystemProperty;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.searchers.sales.AccountSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenOmorphosReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class ClosedAccountsReportProvider extends AbstractReportProvider
{
    private final ClosedAccountsReportCompiler compiler;

    public ClosedAccountsReportProvider(ClosedAccountsReportCompiler compiler)
    {
        this.compiler = compiler;
    }

    /**
     * The rows are compiled at call time, so any filter set before this call applies to them.
     */
    @Override
    public JRRewindableDataSource getDataSource()
    {
        return new JRBeanCollectionDataSource(compiler.compile());
    }

    @Override
    protected DynamicReport getReport() throws BuilderException
    {
        return getBuilder().buildJasperReport();
    }

    /**
     * A new builder is created on every call, and each call adds its template parameters to this
     * provider's parameter map again.
     */
    @Override
    public ReportBuilder getBuilder() throws BuilderException
    {
        ReportBuilder builder = new ReportBuilder(new MelveFenOmorphosReportStyle(), ReportBuilder.TemplateFormat.A4Landscape);
        // The parameters returned by the logo, header and footer template are merged into this
        // provider's parameters, so they are available when the report is filled.
        getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());
        builder.setTitle("Closed Account Report");
        builder.setSubtitle(createSubtitle());
        if (SystemProperty.getInstance().isShowAccId())
        {
            // The "0" pattern prints the ID as a plain integer.
            builder.addReportColumn(ClosedAccountsReport.Properties.ACCOUNT_ID, "Receipt #", "0");
        }
        builder.addReportColumn(ClosedAccountsReport.Properties.CREATION_DATE, "Date", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.CREATION_TIME, "Time", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.OPENING_USER, "Opened By", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.CLOSING_USER, "Closed By", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.ACCOUNT_TYPE, "Account Type", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.DESCRIPTION, "Description", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.ORDER_SOURCE, "Order Source", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.VOUCHER_ACTIVITY, "Voucher Activity", null);
        // The currency pattern is built from the localised dollar sign. For example, "$" gives
        // "$0.00", so 12.5 shows as "$12.50".
        builder.addReportColumn(ClosedAccountsReport.Properties.SAVED_TOTAL, "Total", (Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00"));
        builder.addReportColumn(ClosedAccountsReport.Properties.PAYMENT_TYPE, "Payment Type", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.CUSTOMER, "Customer", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.TERMINAL, "Terminal", null);
        builder.addReportColumn(ClosedAccountsReport.Properties.CASH_DRAWER, "Cash Drawer", null);
        // Sums the Total column into a grand total row. The next lines label that row "Total" and
        // give the legend the same bold footer style.
        builder.addFooterCalculation(builder.getPropertyColumn(ClosedAccountsReport.Properties.SAVED_TOTAL), Price.class, DJCalculation.SUM);
        builder.getStyles().getFooterVariableStyle().setFont(Font.ARIAL_SMALL_BOLD);
        builder.getReportBuilder().setGrandTotalLegend("Total");
        builder.getReportBuilder().setGrandTotalLegendStyle(builder.getStyles().getFooterVariableStyle());
        return builder;
    }

    /**
     * Appends the date and time range first, then each filter in the order listed. That order is
     * the order of the subtitle text.
     */
    private String createSubtitle()
    {
        AccountSearcher searcher = compiler.getSearcher();
        StringBuilder SB = new StringBuilder();
        ReportProviderHelper helper = getHelper();
        helper.appendDatedSubtitle(SB, searcher.getDateRangeSearch(), searcher.getTimeRangeSearch());
        helper.appendSearchFilter(SB, "Account ID", searcher.getIDSearch());
        // Date and time ranges are formatted with the helper's date and time formats. The amount
        // and total ranges below pass no format.
        helper.appendRangeSearchFilter(SB, "Date Due", searcher.getDateDueRangeSearch(), helper.getDateFormat());
        helper.appendRangeSearchFilter(SB, "Time Due", searcher.getTimeDueSearch(), helper.getTimeFormat());
        helper.appendSearchFilter(SB, "Opened by", searcher.getOpenedByUser());
        helper.appendSearchFilter(SB, "Closed by", searcher.getClosedByUser());
        helper.appendSearchFilter(SB, "Customer", searcher.getCustomerSearch());
        helper.appendSearchFilter(SB, "Customers", searcher.getMultiCustomerSearch());
        helper.appendSearchFilter(SB, "Account State", searcher.getAccountStateSearch());
        helper.appendSearchFilter(SB, "Receipt State", searcher.getReceiptPrintStateSearch());
        helper.appendSearchFilter(SB, "Shift", searcher.getFinanceShiftSearch());
        helper.appendSearchFilter(SB, "Shift Name", searcher.getShiftNameSearch());
        helper.appendRangeSearchFilter(SB, "Amount", searcher.getFinanceTransactionAmountRangeSearch(), null);
        helper.appendRangeSearchFilter(SB, "Total", searcher.getSavedTotalSearch(), null);
        helper.appendSearchFilter(SB, "Unit", searcher.getPaymentTypeSearch());
        helper.appendSearchFilter(SB, "Terminal", searcher.getTerminalSearch());
        helper.appendSearchFilter(SB, "Paid Off", searcher.getPayOffDayFilter());
        helper.appendSearchFilter(SB, "Driver", searcher.getDeliveryDriverSearch());
        helper.appendSearchFilter(SB, "Source", searcher.getOrderSourceListSearch());
        helper.appendSearchFilter(SB, "Account Type", searcher.getAccountTypeListSearch());
        helper.appendSearchFilter(SB, "Sales Location", searcher.getSalesLocationFilter());
        return SB.toString();
    }

    /**
     * Returns null to add no footer text beyond what the template supplies.
     */
    @Override
    protected String getAdditionalFooterText()
    {
        return null;
    }
}
