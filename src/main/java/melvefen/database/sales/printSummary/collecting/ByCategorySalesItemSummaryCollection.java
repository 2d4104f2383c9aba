/*
 * One collection per inventory category, labelled with that category's label.
 */
package melvefen.database.sales.printSummary.collecting;

import melvefen.database.inventory.InventoryCategory;

public class ByCategorySalesItemSummaryCollection extends AbstractSalesItemSummaryCollection<InventoryCategory>{

    public ByCategorySalesItemSummaryCollection(InventoryCategory category) {
        super(category);
    }

    public String getDocketLabel() {
        InventoryCategory cat = getCollectionKey();
        // A null category gives a null label instead of throwing.
        return cat == null ? null : cat.getLabel();
    }


}
