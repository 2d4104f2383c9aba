/*
 * Builds the staff report grouped by menu group. It selects the group label as the name column and
 * orders by that label. It links the sales item's account through component and unit to item and
 * menu group. It offers a multi-select "Section" filter on the item's menu group.
 */
package melvefen.database.searchers.reports.sales.staff;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.queries.sales.StaffReportColumn;
import melvefen.database.reports.sales.staff.StaffGroupSoldReport;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;

public class StaffGroupReportSearcher extends AbstractStaffSoldReportSearcher<StaffGroupSoldReport> {

    /**
     * Raw-typed filter on the item's menu group property; the constructor registers it and
     * getGroupFilter exposes it.
     */
    private MultiOptionSearchFilter groupFilter = new MultiOptionSearchFilter<>(InventoryItem.Properties.MENU_GROUP);

    public StaffGroupReportSearcher(){
        super(StaffGroupSoldReport.class);
        addSearchFilter(groupFilter);
    }

    @Override
    protected String getReferenceColumn() {
        // Uses the menu group property's string form as the reference column instead of a literal
        // column name.
        return InventoryItem.Properties.MENU_GROUP.toString();
    }

    @Override
    protected void addSelects(ObjectQuery query) {
        query.select(InventoryGroup.Properties.LABEL, StaffReportColumn.NAME.col);
    }

    @Override
    protected void addOrdering(ObjectQuery query) {
        query.orderBy(InventoryGroup.Properties.LABEL);
        super.addOrdering(query);
    }

    @Override
    protected void addLinking(ObjectQuery query) {
        // Here the superclass links come first, then the chain from menu group through unit and
        // component to the sales item's account.
        super.addLinking(query);
        query.linkUsing(InventoryItem.Properties.MENU_GROUP)
                .linkUsing(InventoryItemUnit.Properties.ITEM)
                .linkUsing(SalesComponent.Properties.UNIT)
                .linkUsing(SalesItem.Properties.ACCOUNT);
    }

    /**
     * Shown as the "Section" filter with InventoryGroup options, allowing several selections,
     * flagged priority and placed third in sequence.
     */
    @FilterConfig(
            name = "Section",
            dataType = InventoryGroup.class,
            plural = FilterConfig.Plural.Multiple,
            priority = true,
            sequence = 3
    )
    public MultiOptionSearchFilter getGroupFilter() {
        return groupFilter;
    }
}
