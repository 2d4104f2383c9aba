/*
 * Builds the staff item summary report query. From the item summary base query it selects item,
 * size and portion labels. It links each unit to its item, sales component, size and portion, and
 * orders by those three labels ahead of the superclass ordering. A multi-select "Items" filter
 * narrows rows by unit ID and also accepts item summaries, which it converts to their units.
 */
package melvefen.database.searchers.reports.sales.staff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.SingleValueQuerySearchFilter;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.ItemSummary;
import melvefen.database.queries.sales.StaffItemReportQueries;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.StaffItemSummaryReport;
import melvefen.database.sales.SalesComponent;

public class StaffItemReportSearcher extends AbstractStaffSoldReportSearcher<StaffItemSummaryReport> {

    /**
     * Only the first element's type decides the path. An empty list, or one not starting with an
     * ItemSummary, goes to the parent unchanged. A summary list is rebuilt as units: summaries for
     * two items become those two unit objects, in order. Values that are not lists are not
     * forwarded.
     */
    private SingleValueQuerySearchFilter itemSearcher = new MultiOptionSearchFilter(InventoryItemUnit.Properties.ID) {
        @Override
        public void setSearchValue(Object value) {
            if (value instanceof List){

                if (((List) value).isEmpty() || !(((List) value).get(0) instanceof  ItemSummary)){
                    super.setSearchValue(value);
                } else {
                    // item summaries are replaced by their units before filtering
                    List<ItemSummary> summaryList = (List<ItemSummary>) value;
                    if (summaryList != null){
                        List<InventoryItemUnit> unitList = new ArrayList<>();
                        for (ItemSummary summary : summaryList){
                            unitList.add(summary.getInventoryItemUnitObject());
                        }
                        super.setSearchValue(unitList);
                    }
                }

            }
        }
    };

    public StaffItemReportSearcher(){
        super(StaffItemSummaryReport.class);
        addSearchFilter(itemSearcher);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        return StaffItemReportQueries.staffItemSummaryQuery();
    }

    @Override
    protected String getReferenceColumn() {
        // The same literal foreign-key column name that the deletion searcher uses.
        return "sales_item.fk_inventory_item";
    }

    @Override
    protected void addOrdering(ObjectQuery query) {
        query
            .orderBy(InventoryItem.Properties.LABEL)
            .orderBy(InventoryItemSize.Properties.LABEL)
            .orderBy(InventoryItemPortion.Properties.LABEL);

        // Item, size and portion labels are chained ahead of the superclass call, so rows sort by
        // name, then size, then portion first.
        super.addOrdering(query);
    }

    @Override
    protected void addSelects(ObjectQuery query) {
        // Labels are aliased to the shared StaffReportColumn keys NAME, SIZE and PORTION, which
        // the deletion searcher also uses.
        query
                .select(InventoryItem.Properties.LABEL, StaffReportColumn.NAME.col)
                .select(InventoryItemSize.Properties.LABEL, StaffReportColumn.SIZE.col)
                .select(InventoryItemPortion.Properties.LABEL, StaffReportColumn.PORTION.col)
        ;
    }

    @Override
    protected void addLinking(ObjectQuery query) {
        query
                .linkUsing(InventoryItemUnit.Properties.ITEM)
                .linkUsing(SalesComponent.Properties.UNIT)
                .linkUsing(InventoryItemUnit.Properties.SIZE)
                .linkUsing(InventoryItemUnit.Properties.PORTION)
        ;
        // Links are chained before the superclass adds its own.
        super.addLinking(query);
    }

    /**
     * Shown as the "Items" filter with InventoryItemUnit options, several selectable, flagged
     * priority and third in sequence.
     */
    @FilterConfig(
            name = "Items",
            dataType = InventoryItemUnit.class,
            plural = FilterConfig.Plural.Multiple,
            priority = true,
            sequence = 3
    )
    public SingleValueQuerySearchFilter getItemSearchFilter() {
        return itemSearcher;
    }
}
