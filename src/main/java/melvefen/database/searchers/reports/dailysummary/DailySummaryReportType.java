package melvefen.database.searchers.reports.dailysummary;

import au.com.melvefen.oquery.ObjectQuery;

import melvefen.database.reports.dailysummary.DailySalesSummaryReport;

/**
 * Held by DailySummaryReportParameters. setByCategory and setByAccountType each install a new
 * instance, so only one type applies to a search.
 */
public interface DailySummaryReportType {

    /** Returns the number and label used in the section */
    public String getLabel();

    /** Adds parameters so that the data can be properly query */
    public void applyQueryParameters(ObjectQuery query);

    /** Checks if this DailySummarySectionType requires sub-sections.
     * Note that if this it returns true, then the DailySummarySection report should be able to provide a map of name to DailySectionDetail
     * */
    public boolean requiresDetailPerSection();

    /**Formats the label*/
    public void formatLabel(DailySalesSummaryReport dailySalesSummaryReport);
}
