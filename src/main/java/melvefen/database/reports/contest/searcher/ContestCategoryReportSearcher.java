/*
 * Builds the contest category report query: each user's full name followed by one rounded quantity
 * total per contest category.
 */
package melvefen.database.reports.contest.searcher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.util.Pair;

import melvefen.database.contest.Contest;
import melvefen.database.contest.ContestEntityType;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class ContestCategoryReportSearcher extends BaseContestReportSearcher {

    
    public ContestCategoryReportSearcher(Contest contest) {
        super(contest);
    }

    @Override
    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) AS User");
        // Joins each sold quantity through its line item, sales item and account to the inventory
        // item, whose category column is tested by every dynamic column.
        query.linkUsing(SalesItemQuantity.Properties.SALES_LOCATION).linkUsing(SalesItemQuantity.Properties.TRADING_DAY)
                .linkUsing(SalesItemQuantity.Properties.USER)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID);
        StringBuilder sb;
        // Adds one conditional sum per category, where matching quantities count and all others
        // add zero. For id 7 labelled Chips(C), this emits
        // ROUND(SUM(IF(inventory_item.FK_inventory_category = 7, sales_item_quantity.quantity,
        // 0)),2) as `Chips(C)`.
        for (Pair<Long, String> entityObjectPair : getDynamicColumns()) {
            sb = new StringBuilder("ROUND(SUM(IF(inventory_item.FK_inventory_category = ");
            sb.append(entityObjectPair.key);
            sb.append(", sales_item_quantity.quantity, 0)),2) as `");
            sb.append(entityObjectPair.value);
            sb.append("`");
            query.selectFunc(sb.toString());
        }
        
        return query;
    }
    
    /**
     * Loads categories so each pair's id matches the inventory item category key.
     */
    @Override
    protected ContestEntityType getEntityType() {
        return ContestEntityType.Category;
    }
}
