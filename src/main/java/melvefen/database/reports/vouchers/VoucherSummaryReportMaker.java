/*
 * Registers the "Voucher Summary" report in the Audit category through @MakesReport, with settings
 * for the System State and Customer columns and no permission value. It supplies a new
 * VoucherSearcher for filters and a VoucherSummaryReportProvider built around a given searcher.
 */
package melvefen.database.reports.vouchers;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.vouchers.VoucherSearcher;

@MakesReport(
        value = "Voucher Summary",
        description = "See a summarised view of gift vouchers",
        category = "Audit",
        columnMetaData = {
                @ReportConfigureColumnMetaData(name = "System State", grouped = 1),
                @ReportConfigureColumnMetaData(name = "Customer", locked = true),
        }
)
public class VoucherSummaryReportMaker extends ConfigurableReportMaker<VoucherSearcher, VoucherSummaryReportProvider> {

    @Override
    protected VoucherSearcher createSearchFilter() {
        return new VoucherSearcher();
    }

    @Override
    protected VoucherSummaryReportProvider createReportProvider(VoucherSearcher yourSearcher) {
        return new VoucherSummaryReportProvider(yourSearcher);
    }


}
