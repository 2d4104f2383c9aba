/*
 * Builds the query for a contest report that gives one row per user and one column per inventory
 * add group, holding that user's signed sales of adds in the group. It selects the user's name,
 * joins from sales item quantities through location, trading day, user, line item, sales item,
 * account and the sales add with its modification size and inventory add. It then appends one
 * summed column for each (id, label) pair from getDynamicColumns(). getEntityType reports
 * PlusGroup to the base class.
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

public class ContestPlusGroupReportSearcher extends BaseContestReportSearcher {

    public ContestPlusGroupReportSearcher(Contest contest) {
        super(contest);
    }

    @Override
    protected ObjectQuery createBaseQuery() {

        // The name column comes first, so every dynamic column follows it in the result.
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
                .linkUsing(SalesAdd.Properties.INVENTORY_ADD)
        ;

        // Example: the pair (7, "Sauces") becomes
        // ROUND(SUM(IF(inventory_add.FK_inventory_add_group = 7, multiplier * quantity, 0)),2) as
        // `Sauces`, so adds from other groups add 0 to that column.
        for (Pair<Long, String> entityObjectPair : getDynamicColumns()) {

            StringBuilder sb = new StringBuilder();
            sb.append("ROUND(SUM(IF(inventory_add.FK_inventory_add_group = ");
            // The key is a Long, so it goes into the SQL as a bare number.
            sb.append(entityObjectPair.key);
            // The add/remove type's multiplier sets the sign of each quantity, so a negative
            // multiplier subtracts from the total.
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
        return ContestEntityType.PlusGroup;
    }
}
