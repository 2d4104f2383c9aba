package melvefen.database.sales;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.database.sales.printSummary.PropertySummaryGroupingStrategy;
import melvefen.database.sales.printSummary.sorting.SummarySortingStrategy;

/**
 * Creates a SalesItemSummary for each sales item of the given line items,
 * absorbing all identical items.
 * Identical is defined by the given PropertySummaryGroupingStrategy.
 */
public class SalesItemSummaryCreatorNew {

  private PropertySummaryGroupingStrategy grouping;

  private SummarySortingStrategy sorting;

  public SalesItemSummaryCreatorNew(PropertySummaryGroupingStrategy grouping, SummarySortingStrategy sorting) {
    this.grouping = grouping;
    this.sorting = sorting;
  }

  public List<SalesItemSummary> getSummaries(List<SalesLineItem> lineItems) {
    // LinkedHashMap keeps first-seen order, so without a sorting strategy the summaries come back
    // in the order their items first appear.
    Map<Object, SalesItemSummary> summaryMap = new LinkedHashMap<>();
    for (SalesLineItem lineItem : lineItems) {
      for (SalesItem item : lineItem.getSalesItems()) {
        // if it doesn't already exist
        Object id = findIdentifier(item);
        if (!summaryMap.containsKey(id)) {
          SalesItemSummary summary = new SalesItemSummary();
          summary.absorbSalesItem(item);
          summaryMap.put(id, summary);
        } else {
          // If we cannot absorb this item into the existing summary for this key
          // then we must make another summary and add it
          if (!summaryMap.get(id).absorbSalesItem(item)) {
            SalesItemSummary summary = new SalesItemSummary();
            summary.absorbSalesItem(item);
            // The extra summary gets a key built from the id text plus its own hash code, so it
            // cannot replace the first one. Later identical items still try only the summary
            // stored under the plain id.
            summaryMap.put("" + id + summary.hashCode(), summary);
          }
        }
      }
    }

    List<SalesItemSummary> summaries = new ArrayList<>(summaryMap.values());
    // Sort
    if (sorting != null) {
      Comparator<SalesItemSummary> comparator = new Comparator<SalesItemSummary>() {

        @Override
        public int compare(SalesItemSummary o1, SalesItemSummary o2) {
          return sorting.compare(o1.getSalesItem(), o2.getSalesItem());
        }

      };
      // Collections.sort is stable, so summaries the strategy ranks equal keep their first-seen
      // order.
      Collections.sort(summaries, comparator);
    }

    return summaries;
  }

  /**
   * Returns an object that is appropriate as a HashMap key. For example, a String, or whatever
   */
  private Object findIdentifier(SalesItem item) {
    return grouping.figureOutUniqueIdentifier(item);
  }
}
