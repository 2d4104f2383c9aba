/*
 * Builds the query for a contest report with one row per user and one column per individual
 * inventory add, holding that user's signed sales of that add. The joins match the plus-group
 * searcher except that they stop at the sales add's modification size and do not reach the
 * inventory add. Each column tests sales_add.FK_inventory_add directly against a pair key from
 * getDynamicColumns(). getEntityType reports Plus to the base class.
 */
package melvefen.database.reports.contest.searcher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.util.Pair;

import melvefen.database.contest.Contest;
import melvefen.database.contest.ContestEntityType;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class ContestPlusReportSearcher extends BaseContestReportSearcher {

    public ContestPlusReportSearcher(Contest contest) {
        super(contest);
    }

    @Override
    protected ObjectQuery createBaseQuery() {

        ObjectQuery query = Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) AS User");

        query
                .linkUsing(SalesItemQuantity.Properties.SALES_LOCATION)
                .linkUsing(SalesItemQuantity.Properties.TRADING_DAY)
                .linkUsing(SalesItemQuantity.Properties.USER)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(SalesAdd.Properties.COMPONENT)
                .linkUsing(SalesAdd.Properties.MODIFICATION_SIZE)
        ;

        // Example: the pair (12, "Extra Cheese") becomes ROUND(SUM(IF(sales_add.FK_inventory_add =
        // 12, multiplier * quantity, 0)),2) as `Extra Cheese`.
        for (Pair<Long, String> entityObjectPair : getDynamicColumns()) {

            StringBuilder sb = new StringBuilder();
            // The id is compared on the sales_add row, so this query needs no join to
            // inventory_add.
            sb.append("ROUND(SUM(IF(sales_add.FK_inventory_add = ");
            sb.append(entityObjectPair.key);
            // A negative multiplier makes that quantity count against the total.
            sb.append(", (inventory_add_remove_type.multiplier * sales_item_quantity.quantity) , 0)),2) as `");
            // backticks in the column alias are escaped by doubling
            sb.append(String.valueOf(entityObjectPair.value).replace("`", "``"));
            sb.append("`");

            query.selectFunc(sb.toString());
        }
        return query;
    }

    @Override
    protected ContestEntityType getEntityType() {
        return ContestEntityType.Plus;
    }
}
