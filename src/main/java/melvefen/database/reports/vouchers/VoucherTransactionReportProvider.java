/*
 * Builds a transaction-history report for gift vouchers from a VoucherTransactionSearcher kept for
 * the provider's life. getDataSource wraps that searcher to produce the rows. getBuilder turns its
 * day, date-range, name, UUID, voucher and location filters into the subtitle and adds nine
 * columns, from trading day through expiry time. getReport compiles a new builder each time it is
 * called.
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

public class VoucherTransactionReportProvider extends AbstractReportProvider {

    /**
     * Read by both getDataSource and getBuilder, so the rows and the subtitle come from the same
     * filters.
     */
    private VoucherTransactionSearcher searcher;

    public VoucherTransactionReportProvider(VoucherTransactionSearcher yourSearcher) {
        searcher = yourSearcher;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // Each call wraps the searcher in a new SearcherDataSourceProvider.
        return new SearcherDataSourceProvider<>(searcher).getDataSource();
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        // Rebuilds from getBuilder, so the current searcher filters are used.
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        // Uses the minimalist style, as the audit report does.
        ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());
        builder.setTitle("Voucher Transaction Summary");

        // The helper calls below append to this in sequence, so the subtitle lists the filters in
        // this order.
        StringBuilder SB = new StringBuilder();
        getHelper().appendSearchFilter(SB, "Day", searcher.getTradingDayFilter());
        // Adds the trading-day date range to the subtitle through the helper, passing null as its
        // third argument.
        getHelper().appendDatedSubtitle(SB, searcher.getTradingDayDateRangeAdapter(), null);
        getHelper().appendRangeSearchFilter(SB, "Created", searcher.getCreatedDayRangeFilter(), getHelper().getDateFormat());
        getHelper().appendSearchFilter(SB, "First Name", searcher.getFirstNameFilter());
        getHelper().appendSearchFilter(SB, "Last Name", searcher.getLastNameFilter());
        getHelper().appendSearchFilter(SB, "UUID Starts With", searcher.getUuidPrefixFilter());
        getHelper().appendSearchFilter(SB, "Voucher", searcher.getVoucherFilter());
        getHelper().appendSearchFilter(SB, "Sales Location", searcher.getSalesLocationFilter());

        builder.setSubtitle(SB.toString());
        // The columns are added in order from trading day to expiry time; the first two use no
        // format pattern.
        builder.addReportColumn(GiftVoucherTransaction.Properties.TRADING_DAY, null);
        builder.addReportColumn(GiftVoucherTransaction.Properties.UUID, null);
        builder.addReportColumn(GiftVoucherTransaction.Properties.VOUCHER_TRANSACTION_TYPE, null);
        // The localised dollar literal plus 0.00 gives two decimals, so 7 reads $7.00 when the
        // literal is $.
        builder.addReportColumn(GiftVoucherTransaction.Properties.AMOUNT, Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
        // The balance takes the same currency pattern under the title Running Total.
        builder.addReportColumn(GiftVoucherTransaction.Properties.VOUCHER_BALANCE, "Running Total", Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
        // This three-argument form sets a column title and passes a null pattern.
        builder.addReportColumn(GiftVoucherTransaction.Properties.AUTH_ID, "Auth ID", null);
        builder.addReportColumn(GiftVoucherTransaction.Properties.SYSTEM_STATE, "State", null);
        // The expiry date is shown day first, so the 3rd of April 2024 reads 03/04/2024.
        builder.addReportColumn(GiftVoucherTransaction.Properties.EXPIRY_DATE, "Expiry Date", "dd/MM/yyyy");
        builder.addReportColumn(GiftVoucherTransaction.Properties.EXPIRY_TIME, "Expiry Time", "hh:mm");

        return builder;
    }

    @Override
    protected String getAdditionalFooterText() {
        // Returns null rather than any footer text.
        return null;
    }
}
