/*
 * Produces a summary of gift vouchers from a VoucherSearcher kept for the provider's life.
 * getDataSource turns that searcher into rows. getBuilder lists its creation, activation, name and
 * UUID-prefix filters in the subtitle and defines columns for ID, customer, creation date and
 * time, remaining value and state. getReport compiles whatever getBuilder returns at that moment.
 */
package melvefen.database.reports.vouchers;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.util.DateTimeUtils;

import java.util.Date;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.searchers.reports.vouchers.VoucherSearcher;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.customexpressions.DateExpressionBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class VoucherSummaryReportProvider extends AbstractReportProvider {

    /**
     * The same searcher feeds the data source and the subtitle, so both reflect one set of
     * filters.
     */
    private VoucherSearcher searcher;

    public VoucherSummaryReportProvider(VoucherSearcher searcher) {
        this.searcher = searcher;
    }

    @Override
    public JRRewindableDataSource getDataSource() {
        // The searcher is wrapped anew on each call.
        return new SearcherDataSourceProvider<>(searcher).getDataSource();
    }

    @Override
    protected DynamicReport getReport() throws BuilderException {
        return getBuilder().buildJasperReport();
    }

    @Override
    public ReportBuilder getBuilder() throws BuilderException {
        // Built without a style argument, unlike the two transaction reports.
        ReportBuilder builder = new ReportBuilder();
        builder.setTitle("Voucher Summary");

        StringBuilder SB = new StringBuilder();
        // Both date ranges use the helper's date format.
        getHelper().appendRangeSearchFilter(SB, "Created", searcher.getCreationDateRangeFilter(), getHelper().getDateFormat());
        getHelper().appendRangeSearchFilter(SB, "Activated", searcher.getActivationDateRangeFilter(), getHelper().getDateFormat());
        getHelper().appendSearchFilter(SB, "First Name", searcher.getFirstNameFilter());
        getHelper().appendSearchFilter(SB, "Last Name", searcher.getLastNameFilter());
        getHelper().appendSearchFilter(SB, "UUID Starts With", searcher.getUuidPrefixFilter());

        builder.setSubtitle(SB.toString());
        builder.addReportColumn(GiftVoucher.Properties.UNIQUE_ID, null);
        builder.addReportColumn(GiftVoucher.Properties.CUSTOMER, null);
        builder.addReportColumn(GiftVoucher.Properties.CREATION_DATE, "dd/MM/yyyy ");
        // Registers a DateExpressionBuilder for Date values using DateTimeUtils' simple time
        // format; it is placed between the creation-date column and the creation-time column.
        builder.getCustomExpressionRegister().put(Date.class, new DateExpressionBuilder(DateTimeUtils.getSimpleTimeFormat()));
        // h:mm a gives a 12-hour time with an AM/PM marker, so 14:05 reads 2:05 PM.
        builder.addReportColumn(GiftVoucher.Properties.CREATION_TIME, "h:mm a");
        builder.addReportColumn(GiftVoucher.Properties.CACHED_VALUE, "Charge Left");
        builder.addReportColumn(GiftVoucher.Properties.SYSTEM_STATE, "State");

        return builder;
    }

    @Override
    protected String getAdditionalFooterText() {
        // Returns null rather than any footer text.
        return null;
    }
}
