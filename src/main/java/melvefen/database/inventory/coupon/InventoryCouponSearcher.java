/*
 * Searches stored coupons through three filters registered in the constructor: an exact match on
 * system state, an exact match on the prototype flag, and a text filter on the label. Results
 * start from a query over every InventoryCoupon ordered by label. Callers get the filters through
 * the getters and set their values before searching.
 */
package melvefen.database.inventory.coupon;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import melvefen.database.dbconstants.SystemState;

public class InventoryCouponSearcher extends PropertySearcher<InventoryCoupon>
{
    /**
     * Each filter is bound to one of InventoryCoupon's property descriptors, which names the
     * attribute it constrains.
     */
    private ISingleValueSearchFilter<SystemState> stateFilter = new ObjectSearchFilter<SystemState>(InventoryCoupon.Properties.SYSTEM_STATE);
    private ISingleValueSearchFilter<Boolean> prototypeFilter = new ObjectSearchFilter<Boolean>(InventoryCoupon.Properties.PROTOTYPE);
    private TextSearchFilter labelFilter = new TextSearchFilter(InventoryCoupon.Properties.LABEL);

    public InventoryCouponSearcher()
    {
        super(InventoryCoupon.class);

        addFilters();
    }

    private void addFilters()
    {
        addSearchFilter(stateFilter);
        addSearchFilter(prototypeFilter);
        addSearchFilter(labelFilter);
    }

    protected ObjectQuery getBaseQuery()
    {
        return Query.select(InventoryCoupon.class).orderBy(InventoryCoupon.Properties.LABEL);
    }

    public ISingleValueSearchFilter<SystemState> getStateFilter()
    {
        return stateFilter;
    }

    public ISingleValueSearchFilter<Boolean> getPrototypeFilter()
    {
        return prototypeFilter;
    }

    public TextSearchFilter getLabelFilter()
    {
        return labelFilter;
    }
}
