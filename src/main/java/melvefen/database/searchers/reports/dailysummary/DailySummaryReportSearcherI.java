package melvefen.database.searchers.reports.dailysummary;

/**
 * Sets the parameters for a {@link melvefen.database.searchers.reports.dailysummary.DailySummaryReportSearcher}
 */
interface DailySummaryReportSearcherI {
    /**
     * Called from DailySummaryReportSearcher.setParams whenever its parameters are replaced,
     * including once at construction.
     */
    public void setSearchParameters(DailySummaryReportParameters params);
}
