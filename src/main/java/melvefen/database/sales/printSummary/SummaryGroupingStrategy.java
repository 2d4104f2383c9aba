/*
 * Contract for splitting summaries into printable groups for a system state and reprint flag, and
 * for giving a default sorting.
 */
package melvefen.database.sales.printSummary;

import java.util.List;

import melvefen.database.sales.SalesItemSummary;
import melvefen.database.sales.printSummary.sorting.SummarySortingStrategy;

public interface SummaryGroupingStrategy {

    List<SalesItemSummaryGroup> group(List<SalesItemSummary> summaries, String systemState, Boolean reprinted);
    SummarySortingStrategy getDefaultSortingStrategy();

}
