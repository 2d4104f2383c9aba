/*
 * Builds the audit report of gift-voucher transactions from a VoucherTransactionSearcher held for
 * the provider's life. getDataSource wraps that searcher to produce the rows. getBuilder reads the
 * same searcher's filters into the subtitle and defines the columns. getReport compiles a new
 * builder from getBuilder on each call, so no builder state is carried between reports.
 */
package melvefen.database.reports.vouchers;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.searchers.reports.vouchers.VoucherTransactionSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class VoucherAuditReportProvider extends AbstractReportProvider {

    /**
     * Set once in the constructor and read by both getDataSource and getBuilder, so the subtitle
     * always describes the filters that picked the rows.
     */
    private VoucherTransactionSearcher searcher;

    public VoucherAuditReportProvider(VoucherTransactionSearcher yourSearcher) {
        searcher = yourSearcher;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // A new SearcherDataSourceProvider wraps the searcher on each call.
        return new SearcherDataSourceProvider<>(searcher).getDataSource();
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        // Calls getBuilder again, so a filter changed on the searcher before this call shows up in
        // the subtitle.
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());
        builder.setTitle("Voucher Audit");

        // Collects the subtitle text; the helper calls below append to it in order, so each
        // filter's text appears in the order written here.
        StringBuilder SB = new StringBuilder();
        getHelper().appendSearchFilter(SB, "Trading Day", searcher.getTradingDayFilter());

        searcher.getTradingDayDateRangeAdapter().getProperty();
        // The created range is formatted with the helper's date format so its bounds read like the
        // other dates in the report.
        getHelper().appendRangeSearchFilter(SB, "Created", searcher.getCreatedDayRangeFilter(), getHelper().getDateFormat());
        getHelper().appendSearchFilter(SB, "First Name", searcher.getFirstNameFilter());
        getHelper().appendSearchFilter(SB, "Last Name", searcher.getLastNameFilter());
        getHelper().appendSearchFilter(SB, "UUID Starts With", searcher.getUuidPrefixFilter());
        getHelper().appendSearchFilter(SB, "Voucher", searcher.getVoucherFilter());
        getHelper().appendSearchFilter(SB, "Sales Location", searcher.getSalesLocationFilter());

        builder.setSubtitle(SB.toString());
        // A null pattern passes no format of its own for the type, terminal and user columns.
        builder.addReportColumn(GiftVoucherTransaction.Properties.VOUCHER_TRANSACTION_TYPE, null);
        builder.addReportColumn(GiftVoucherTransaction.Properties.TERMINAL, null);
        builder.addReportColumn(GiftVoucherTransaction.Properties.USER, null);
        // The pattern is the localised dollar literal followed by 0.00, giving two decimal places;
        // with a literal of $, an amount of 12.5 would read $12.50.
        builder.addReportColumn(GiftVoucherTransaction.Properties.AMOUNT, Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
        // Balance uses the same currency pattern but is given the title Running Total instead of
        // its property name.
        builder.addReportColumn(GiftVoucherTransaction.Properties.VOUCHER_BALANCE, "Running Total", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");

        return builder;
    }

    @Override
    protected String getAdditionalFooterText() {
        // Returns null rather than any footer text.
        return null;
    }
}
