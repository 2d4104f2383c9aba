package melvefen.database.sales.itemfilter;

import java.util.List;

import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesLineItem;

/** The refunded filter considers an item "true" if:
 * a) It is not a refund - so refunded is irrelevant
 * b) If it is a refund item and it was actually refunded.
 * 
 *
 */
public class RefundedFilter extends ItemFilter
{

    @Override
    protected boolean itemBelongs(SalesLineItem toCheck)
    {
        List<SalesItemQuantity> siqs = toCheck.getSalesItemQuantities();
        boolean foundDeletedQuantity = false;
        for(SalesItemQuantity qty : siqs)
        {
            // A refund passes only when one of its quantities reached a deleted state.
            if ("DELETED".equals(qty.getItemState())
             || "DELETED_WASTED".equals(qty.getItemState()))
            {
                foundDeletedQuantity = true;
                break;
            }
        }
        return !toCheck.isRefund() || foundDeletedQuantity;
    }

}
