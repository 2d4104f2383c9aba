/*
 * Gives item-based day-part searchers their sales-value SQL sum, taking unit tax off each unit
 * price when tax is excluded.
 */
package melvefen.database.searchers.reports.sales.bydaypart;

public abstract class AbstractItemSalesByDayPartSearcher extends AbstractSalesByDayPartSearcher
{
    protected String getSalesValueSelectString()
    {
        return isIncludeTax() ? "SUM(sales_component.unit_price * sales_item_quantity.Quantity)" :
                "SUM((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.Quantity)";
    }
}
