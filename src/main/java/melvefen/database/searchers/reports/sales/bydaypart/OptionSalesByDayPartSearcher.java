/*
 * Reports option sales per day part, one row per option label, linking quantity rows through sales
 * item and component to the options recorded on that component. When tax is excluded, the
 * inherited search removes it from each row afterwards.
 */
package melvefen.database.searchers.reports.sales.bydaypart;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.misc.DayPartHelper;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesOption;

public class OptionSalesByDayPartSearcher extends AbstractModSalesByDayPartSearcher
{
    @Override
    public String getSalesObjectName()
    {
        return "Option";
    }

    @Override
    protected ObjectQuery getBaseQuery()
    {
        String dayPartSelect = DayPartHelper.INSTANCE.getSelectDayPartQuery(SalesItemQuantity.Properties.CREATION_TIME.toString());

        return Query.select(getSalesObjectName(), "sales_type")
                .select(SalesOption.Properties.LABEL, "sales_object")
                .selectFunc("SUM(sales_option.price * sales_option.quantity) AS sales_value")
                .sum(SalesItemQuantity.Properties.QUANTITY, "sales_count")
                .selectFunc(dayPartSelect)
                .linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesComponent.Properties.SALES_ITEM, SalesItem.Properties.ID)
                .linkUsing(SalesOption.Properties.COMPONENT, SalesComponent.Properties.ID)
                .equals(SalesItemQuantity.Properties.ITEM_STATE, "ACTIVE")
                .groupBy("sales_object")
                .groupBy("day_part")
                .orderBy("sales_object", false)
                .orderBy("day_part", false);
    }
}
