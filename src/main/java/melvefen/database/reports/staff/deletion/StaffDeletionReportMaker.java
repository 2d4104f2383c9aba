/*
 * Declares the Items Deleted audit report through the MakesReport annotation, whose column
 * metadata groups rows first by ordered user and then by deleted user, locks the item name column
 * and totals the quantity and price columns. createSearchFilter gives a searcher preset to the
 * current week, and createReportProvider wraps a given searcher in a StaffDeletionReportProvider.
 */
package melvefen.database.reports.staff.deletion;

import au.com.melvefen.reports.MakesReport;
import au.com.melvefen.reports.ReportConfigureColumnMetaData;
import au.com.melvefen.util.DateTimeUtils;

import melvefen.database.reports.maker.ConfigurableReportMaker;
import melvefen.database.searchers.reports.sales.staff.StaffDeletionReportSearcher;

@MakesReport(value = "Items Deleted", description = "Details of items deleted from all accounts including the user, quantity and cost of deletion",
             category = "Audit",
             columnMetaData = {
                 @ReportConfigureColumnMetaData(name = "Ordered User", grouped = 0),
                 @ReportConfigureColumnMetaData(name = "Deleted User", grouped = 1),
                 @ReportConfigureColumnMetaData(name = "Item Name", locked = true),
                 @ReportConfigureColumnMetaData(name = "Quantity", totaled = true),
                 @ReportConfigureColumnMetaData(name = "Total", totaled = true),
                 @ReportConfigureColumnMetaData(name = "Total Quantity", totaled = true),
                 @ReportConfigureColumnMetaData(name = "Total Price", totaled = true)
             })
public class StaffDeletionReportMaker extends ConfigurableReportMaker<StaffDeletionReportSearcher, StaffDeletionReportProvider> {

    @Override
    protected StaffDeletionReportSearcher createSearchFilter() {
        StaffDeletionReportSearcher searcher = new StaffDeletionReportSearcher();
        // Both ends come from the start of this week, so the default range covers that one week.
        searcher.getTradingDayDateRangeFilter().setStart(DateTimeUtils.getStartDateForThisWeek());
        searcher.getTradingDayDateRangeFilter().setEnd(DateTimeUtils.getEndDateForWeek(DateTimeUtils.getStartDateForThisWeek()));
        return searcher;
    }

    @Override
    protected StaffDeletionReportProvider createReportProvider(StaffDeletionReportSearcher yourSearcher) {
        // The provider keeps this searcher and reads its filters each time it searches or builds
        // the subtitle.
        StaffDeletionReportProvider provider = new StaffDeletionReportProvider(yourSearcher);
        return provider;
    }
}
