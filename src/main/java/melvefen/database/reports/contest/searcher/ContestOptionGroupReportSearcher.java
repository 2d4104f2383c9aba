/*
 * Builds the contest option-group report query: each user's full name followed by one rounded
 * quantity total per contest option group.
 */
package melvefen.database.reports.contest.searcher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.util.Pair;

import melvefen.database.contest.Contest;
import melvefen.database.contest.ContestEntityType;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesOption;

public class ContestOptionGroupReportSearcher extends BaseContestReportSearcher{

    public ContestOptionGroupReportSearcher(Contest contest) {
        super(contest);
    }

    @Override
    protected ObjectQuery createBaseQuery() {
        ObjectQuery query = Query.selectFunc(" CONCAT(config_user.FirstName, ' ', config_user.Surname) AS User");
        // Extends the item join chain through the component's sales options to the inventory
        // option, whose group column each dynamic column tests.
        query.linkUsing(SalesItemQuantity.Properties.SALES_LOCATION).linkUsing(SalesItemQuantity.Properties.TRADING_DAY)
                .linkUsing(SalesItemQuantity.Properties.USER)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesItem.Properties.ACCOUNT)
                .linkUsing(SalesOption.Properties.COMPONENT)
                .linkUsing(SalesOption.Properties.OPTION, InventoryOption.Properties.ID);
        StringBuilder sb;
        // For option group 4 labelled Sauces(G), quantities count only when their linked inventory
        // option belongs to group 4. Rows for other groups add zero, and the sum is rounded to two
        // decimals under the alias `Sauces(G)`.
        for (Pair<Long, String> entityObjectPair : getDynamicColumns()) {
            sb = new StringBuilder("ROUND(SUM(IF(inventory_option.FK_inventory_option_group = ");
            sb.append(entityObjectPair.key);
            sb.append(", sales_item_quantity.quantity, 0)),2) as `");
            sb.append(entityObjectPair.value);
            sb.append("`");
            query.selectFunc(sb.toString());
        }
        
        return query;
    }
    /**
     * Loads option groups so the ids match inventory_option.FK_inventory_option_group.
     */
    @Override
    protected ContestEntityType getEntityType() {
        return ContestEntityType.OptionGroup;
    }

    
    
}
