/*
 * Builds the query for a contest report with one row per user and one column per inventory group,
 * holding how many items from that group the user sold. It joins sales item quantities through
 * location, trading day, user, line item, sales item and account, then to the sold inventory item.
 * One column is added per pair from getDynamicColumns(). getEntityType reports Section to the base
 * class.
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

public class ContestSectionReportSearcher extends BaseContestReportSearcher {

    public ContestSectionReportSearcher(Contest contest) {
        super(contest);
    }

    @Override
    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) AS User");

        query.linkUsing(SalesItemQuantity.Properties.SALES_LOCATION)
                .linkUsing(SalesItemQuantity.Properties.TRADING_DAY)
                .linkUsing(SalesItemQuantity.Properties.USER)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(SalesComponent.Properties.INVENTORY_ITEM, InventoryItem.Properties.ID)
        ;

        // Example: the pair (3, "Drinks") becomes ROUND(SUM(IF(inventory_item.FK_inventory_group =
        // 3, quantity, 0)),2) as `Drinks`.
        for (Pair<Long, String> entityObjectPair : getDynamicColumns()) {
            StringBuilder sb = new StringBuilder();
            sb.append("ROUND(SUM(IF(inventory_item.FK_inventory_group = ");
            sb.append(entityObjectPair.key);
            // Unlike the add searchers, this sums the raw quantity with no add/remove multiplier.
            sb.append(", sales_item_quantity.quantity, 0)),2) as `");
            // backticks in the column alias are escaped by doubling
            sb.append(String.valueOf(entityObjectPair.value).replace("`", "``"));
            sb.append("`");

            query.selectFunc(sb.toString());
        }

        return query;
    }

    @Override
    protected ContestEntityType getEntityType() {
        return ContestEntityType.Section;
    }
}
