/*
 * Registers the "Voucher Audit" report through @MakesReport, with voucher-report permission and
 * column settings for the User and Terminal columns, and supplies the two factory hooks
 * ConfigurableReportMaker expects: one creates an empty VoucherTransactionSearcher to hold
 * filters, the other builds a VoucherAuditReportProvider around a searcher it is given.
 */
package melvefen.database.reports.vouchers;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.vouchers.VoucherTransactionSearcher;

@MakesReport(
        value = "Voucher Audit",
        description = "See terminal, user and state of vouchers across a period.",
        category = "Audit",
        columnMetaData = {
                @ReportConfigureColumnMetaData(name = "User", grouped = 2, locked = true),
                @ReportConfigureColumnMetaData(name = "Terminal", grouped = 1)},
        permission = "Voucher Reports"
)
public class VoucherAuditReportMaker extends ConfigurableReportMaker<VoucherTransactionSearcher, VoucherAuditReportProvider> {
    @Override
    protected VoucherTransactionSearcher createSearchFilter() {
        return new VoucherTransactionSearcher();
    }

    @Override
    protected VoucherAuditReportProvider createReportProvider(VoucherTransactionSearcher yourSearcher) {
        return new VoucherAuditReportProvider(yourSearcher);
    }
}
