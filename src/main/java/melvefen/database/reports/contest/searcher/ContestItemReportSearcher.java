/*
 * Builds the contest item report query: each user's full name followed by one rounded quantity
 * total per contest item unit.
 */
package melvefen.database.reports.contest.searcher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.util.Pair;

import melvefen.database.contest.Contest;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class ContestItemReportSearcher extends BaseContestReportSearcher{

    public ContestItemReportSearcher(Contest contest) {
        super(contest);
    }

    @Override
    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) AS User");
        // Joins each sold quantity to its line item, sales item and account. No inventory join is
        // needed because the item-unit key is on sales_component.
        query.linkUsing(SalesItemQuantity.Properties.SALES_LOCATION).linkUsing(SalesItemQuantity.Properties.TRADING_DAY)
                .linkUsing(SalesItemQuantity.Properties.USER)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesItem.Properties.ACCOUNT);
        StringBuilder sb;
        // Uses the inherited default entity type, item units, so each id is compared with
        // sales_component.fk_inventory_item_unit. For id 12, only quantities whose component has
        // item unit 12 are added; every other row adds zero, and the total is rounded to two
        // decimals.
        for (Pair<Long, String> entityObjectPair : getDynamicColumns()) {
            sb = new StringBuilder("ROUND(SUM(IF(sales_component.fk_inventory_item_unit = ");
            sb.append(entityObjectPair.key);
            sb.append(", sales_item_quantity.quantity, 0)),2) as `");
            sb.append(entityObjectPair.value);
            sb.append("`");
            query.selectFunc(sb.toString());
        }
        
        return query;
    }

    
    
}
