/*
 * Responder for category total reports. Its verification sums the SOLD and TOTAL values across all
 * reports compiled for the requested range.
 */
package melvefen.hom.commandqueue.reportrequest;

import java.util.Collection;
import java.util.Date;

import melvefen.database.reports.categorytotal.CategoryTotalReport;
import melvefen.database.searchers.reports.categorytotal.CategoryTotalReportCompiler;

public class CategoryTotalResponder extends AbstractTradingDayReportResponder<CategoryTotalReport> {

    public CategoryTotalResponder() {
        super(CategoryTotalReport.Properties.SOLD, CategoryTotalReport.Properties.TOTAL);
    }

    @Override
    protected Class<CategoryTotalReport> getVerifyingClazz() {
        return CategoryTotalReport.class;
    }

    @Override
    protected Collection<CategoryTotalReport> doFindReports(Date from, Date to) {
        // A new compiler is built for each request, so no compiler state is shared between
        // requests.
        CategoryTotalReportCompiler compiler = new CategoryTotalReportCompiler(true);
        return compiler.compile(from, to);
    }
}
