/*
 * Builds the staff deleted-items report query. It starts from the deleted-items summary query and
 * adds the creation time, item, size and portion columns. It links each unit to its item, sales
 * component, size and portion, and orders rows by account creation time and then user, ahead of
 * the superclass ordering. An item filter, registered in the constructor, narrows rows by
 * inventory item unit ID and accepts either units or item summaries.
 */
package melvefen.database.searchers.reports.sales.staff;

import au.com.melvefen.oquery.ObjectQuery;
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
import melvefen.database.reports.sales.staff.StaffDeletedItemsReport;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItemQuantity;

public class StaffDeletionReportSearcher extends AbstractStaffSoldReportSearcher<StaffDeletedItemsReport> {


    /**
     * Filters on unit ID, and converts a list that starts with an ItemSummary so the parent filter
     * only receives units. For example, a list of two summaries becomes a list of their two units
     * in the same order. An empty list, or a list of units, passes through unchanged. A value that
     * is not a List never reaches super.setSearchValue.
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



    public StaffDeletionReportSearcher(){
        super(StaffDeletedItemsReport.class);
        // getItemSearchFilter returns this same registered instance, so values set through it
        // reach the filter the searcher holds.
        addSearchFilter(itemSearcher);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        return StaffItemReportQueries.deletedItemsSummaryQuery();
    }

    @Override
    protected String getReferenceColumn() {
        // A raw column name rather than a property constant, naming the sales item's inventory
        // item foreign key.
        return "sales_item.fk_inventory_item";
    }

    @Override
    protected void addOrdering(ObjectQuery query) {
        query
                .orderBy(Account.Properties.CREATION_DATE_TIME)
                .orderBy(SalesItemQuantity.Properties.USER);
        // Creation time and user are chained before the superclass call, so they come first in the
        // ordering.
        super.addOrdering(query);
    }

    @Override
    protected void addSelects(ObjectQuery query) {
        // Aliases each label under a StaffReportColumn key; no ordering or linking happens here.
        query
                .select(Account.Properties.CREATION_DATE_TIME, StaffReportColumn.CREATION_TIME.col)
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
        // The unit, component, size and portion links are added before the superclass adds its
        // own.
        super.addLinking(query);
    }




    public SingleValueQuerySearchFilter getItemSearchFilter() {
        return itemSearcher;
    }

    @Override
    public ObjectQuery getObjectQuery() {
        ObjectQuery query = super.getObjectQuery();
        return query;
    }

}
