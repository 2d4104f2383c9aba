/*
 * Registers the "Voucher Transaction" report under voucher-report permission through @MakesReport.
 * It supplies a new VoucherTransactionSearcher for filters and a VoucherTransactionReportProvider
 * built around a given searcher.
 */
package melvefen.database.reports.vouchers;

import au.com.melvefen.reports.MakesReport;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.vouchers.VoucherTransactionSearcher;

@MakesReport(value = "Voucher Transaction",
        description = "See transaction history of vouchers.",
        category = "Audit",
        permission = "Voucher Reports")
public class VoucherTransactionReportMaker extends ConfigurableReportMaker<VoucherTransactionSearcher, VoucherTransactionReportProvider> {
    @Override
    protected VoucherTransactionSearcher createSearchFilter() {
        return new VoucherTransactionSearcher();
    }

    @Override
    protected VoucherTransactionReportProvider createReportProvider(VoucherTransactionSearcher yourSearcher) {
        return new VoucherTransactionReportProvider(yourSearcher);
    }
}
