/*
 * Builds the contest option report query: each user's full name followed by one rounded quantity
 * total per contest option.
 */
package melvefen.database.reports.contest.searcher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.util.Pair;

import melvefen.database.contest.Contest;
import melvefen.database.contest.ContestEntityType;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesOption;

public class ContestOptionReportSearcher extends BaseContestReportSearcher{

    public ContestOptionReportSearcher(Contest contest) {
        super(contest);
    }

    @Override
    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) AS User");
        // Joins each sold quantity through its line item, sales item and account to the sales
        // options on the component. The option id is read directly from sales_option, so no
        // inventory option join is needed.
        query.linkUsing(SalesItemQuantity.Properties.SALES_LOCATION).linkUsing(SalesItemQuantity.Properties.TRADING_DAY)
                .linkUsing(SalesItemQuantity.Properties.USER)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(SalesOption.Properties.COMPONENT);
        StringBuilder sb;
        // For each contest option, adds the quantities whose sales option references that option
        // id and zero for all others, rounds to two decimals and aliases the result with the
        // entity label.
        for (Pair<Long, String> entityObjectPair : getDynamicColumns()) {
            sb = new StringBuilder("ROUND(SUM(IF(sales_option.FK_inventory_option = ");
            sb.append(entityObjectPair.key);
            sb.append(", sales_item_quantity.quantity, 0)),2) as `");
            sb.append(entityObjectPair.value);
            sb.append("`");
            query.selectFunc(sb.toString());
        }
        
        return query;
    }
    /**
     * Loads options so the ids match sales_option.FK_inventory_option.
     */
    @Override
    protected ContestEntityType getEntityType() {
        return ContestEntityType.Option;
    }
}
