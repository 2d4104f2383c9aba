/*
 * Reports sales add lines per day part, one row per sales add label, linking quantity rows through
 * sales item and component to the adds on that component. When tax is excluded, the inherited
 * search removes it from each row afterwards.
 */
package melvefen.database.searchers.reports.sales.bydaypart;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.misc.DayPartHelper;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class PlusSalesByDayPartSearcher extends AbstractModSalesByDayPartSearcher
{
    @Override
    public String getSalesObjectName()
    {
        return "Plus";
    }

    @Override
    protected ObjectQuery getBaseQuery()
    {
        String dayPartSelect = DayPartHelper.INSTANCE.getSelectDayPartQuery(SalesItemQuantity.Properties.CREATION_TIME.toString());

        return Query.select(getSalesObjectName(), "sales_type")
                .select(SalesAdd.Properties.LABEL, "sales_object")
                .selectFunc("SUM(sales_add.price * sales_add.quantity) AS sales_value")
                .sum(SalesItemQuantity.Properties.QUANTITY, "sales_count")
                .selectFunc(dayPartSelect)
                .equals(SalesItemQuantity.Properties.ITEM_STATE, "ACTIVE")
                .groupBy("sales_object")
                .groupBy("day_part")
                .orderBy("sales_object", false)
                .orderBy("day_part", false)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesAdd.Properties.COMPONENT, SalesComponent.Properties.ID);

    }
}
