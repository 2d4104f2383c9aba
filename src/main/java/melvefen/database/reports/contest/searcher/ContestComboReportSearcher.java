/*
 * Builds the contest combo report query: each user's full name followed by one rounded quantity
 * total per contest combo.
 */
package melvefen.database.reports.contest.searcher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.util.Pair;

import melvefen.database.contest.Contest;
import melvefen.database.contest.ContestEntityType;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesItemQuantity;

public class ContestComboReportSearcher extends BaseContestReportSearcher {

    
    public ContestComboReportSearcher(Contest contest) {
        super(contest);
    }

    @Override
    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) AS User");
        // Links quantities to the combos they were saved under and keeps only rows whose combo is
        // set, so quantities sold outside a combo never reach the totals.
        query.linkUsing(SalesItemQuantity.Properties.SALES_LOCATION).linkUsing(SalesItemQuantity.Properties.TRADING_DAY)
                .linkUsing(SalesItemQuantity.Properties.USER).linkUsing(SalesCombo.Properties.SAVED_QUANTITIES)
        		.not().isNull(SalesCombo.Properties.COMBO);
        
        StringBuilder sb;
        // For each combo, sums the quantities whose sales item points at that combo id and rounds
        // to two decimals. The label, wrapped in backticks, becomes the column alias.
        for (Pair<Long, String> entityObjectPair : getDynamicColumns()) {
            sb = new StringBuilder("ROUND(SUM(IF(sales_item.FK_inventory_combo = ");
            sb.append(entityObjectPair.key);
            sb.append(", sales_item_quantity.quantity, 0)),2) as `");
            sb.append(entityObjectPair.value);
            sb.append("`");
            query.selectFunc(sb.toString());
        }
        
        return query;
    }
    
    /**
     * Loads combos so the ids match sales_item.FK_inventory_combo.
     */
    @Override
    protected ContestEntityType getEntityType() {
        return ContestEntityType.Combo;
    }
	
}
