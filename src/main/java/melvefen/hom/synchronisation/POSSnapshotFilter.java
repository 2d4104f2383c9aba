/*
 * Builds the concrete synchronisation whitelist from every class mapping when the filter is
 * constructed. primeCache clears the cache with primed false and runs each mapped class through
 * isSynchronisable, so passing classes are cached. It adds failing classes to excludedClasses and
 * records the tables of passing queryable maps, then registers property exclusions and
 * coupon-usage filters and sets primed. A class passes only if the HO-lite table rules (when
 * HO-lite is on), the base class checks and query support all agree.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.database.ClassMap;
import au.com.melvefen.persistence.database.QueryableClassMap;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Table;

import melvefen.MelveFen;
import melvefen.database.finance.FinanceAccountingGroup;
import melvefen.database.finance.Shift;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Customer;
import melvefen.database.sales.CustomerCategory;
import melvefen.database.sales.coupon.SalesComboCouponUsage;
import melvefen.database.sales.coupon.SalesCouponUsage;
import melvefen.database.sales.coupon.SalesPriceAdjustmentCouponUsage;
import melvefen.database.sales.loyalty.EarningLoyaltyPointTransaction;
import melvefen.database.sales.loyalty.LoyaltyPointTransaction;
import melvefen.database.sales.loyalty.RedeemingLoyaltyPointTransaction;
import melvefen.hom.synchronisation.conditional.CouponSnapshotFilter;
import melvefen.maps.AllMappings;

public class POSSnapshotFilter extends AbstractPosSnapshotFilter {

    /**
     * Has no initialiser because primeCache fills it during the superclass constructor; an
     * initialiser would run afterwards and replace the filled set.
     */
    private Set<String> includeTables;

    @Override
    protected void primeCache() {
        // Must be false before the loop, or isSynchronisable would refuse every class not yet
        // cached.
        primed = false;
        includeTables = new HashSet();
        // This also drops the INCLUDED_CLASSES seed, so those classes are re-evaluated by
        // isSynchronisableNoCache like any other.
        cachedIncludedClasses.clear();

        for (ClassMap map : AllMappings.getMappings()) {
            // Besides answering, this call caches each passing class in cachedIncludedClasses.
            if (!isSynchronisable(map.getTypeClass())) {
                excludedClasses.add(map.getTypeClass());
            } else if (map instanceof QueryableClassMap) {
                includeTables.add(((QueryableClassMap) map).getTable());
            }
        }

        // Exclude bucket properties of Customers.
        this.excludedProperties.add(Customer.Properties.CUSTOMER_POINTS);
        // Both are set additions, so a repeated prime adds no duplicates, and the map puts below
        // replace earlier filters.
        this.excludedProperties.add(Customer.Properties.LOYALTY_POINTS);

        // One shared filter instance serves all three usage types; lookups match the exact
        // snapshot type only.
        CouponSnapshotFilter couponFilter = new CouponSnapshotFilter();
        this.conditionalFilters.put(SalesCouponUsage.class, couponFilter);
        this.conditionalFilters.put(SalesPriceAdjustmentCouponUsage.class, couponFilter);
        this.conditionalFilters.put(SalesComboCouponUsage.class, couponFilter);

        //what did we get that's going up
        if (Config.isDebuging()) {
            StringBuilder SB = new StringBuilder();
            SB.append("Head Office Syncable classes:\r\n");
            for (Class clazz : cachedIncludedClasses) {
                SB.append(clazz).append("\r\n");
            }
            MelveFen.LOG.debug(SB.toString());
        }
        // Set last, so the cache is closed only after the full pass.
        primed = true;

    }

    /**
     * Exact, case-sensitive match against the tables recorded at the last prime.
     */
    public boolean isSynchronisable(String tableName) {
        return includeTables.contains(tableName);
    }

    /**
     * You ma call isSynchronisable multiple time with the same parameters and
     * hence this object is caching the response.
     */
    @Override
    public boolean isSynchronisableNoCache(Class entity) {
        // HO-lite rules run first, and the short-circuit skips the base checks when they refuse.
        boolean canSync = true;
        //should we include this table for ho-lite.
        if (HOConfig.getInstance().isHoLite()) {
            canSync = this.isHoLiteSyncable(entity);
        }

        if (canSync && super.isSynchronisableNoCache(entity) && PersistenceManager.getInstance().classSupportsQueries(entity)) {
            return true;

        } else {
            return false;
        }

    }

    private boolean isHoLiteSyncable(Class clazz) {
        // The class's own Table annotation is tried first; otherwise the loop below climbs
        // superclasses, stopping before PersistentObject, and the nearest annotated ancestor
        // supplies the table name.
        Table table = (Table) clazz.getAnnotation(Table.class);
        boolean include = true;
        //sometimes there's no table annotation.
        Class parent = clazz.getSuperclass();

        /**
         * Climb the hierarchy until a table annotation is found - only the
         * first one found is taken.
         */
        while ((table == null) && (parent != null) && !parent.equals(PersistentObject.class)) {
            table = (Table) parent.getAnnotation(Table.class);
            parent = parent.getSuperclass();
        }

        //is it still null.
        if (table != null) {
            String name = table.name();
            // A sales table admits only the listed loyalty, coupon-usage and customer classes, and
            // a finance table only the three listed classes. The other listed prefixes refuse
            // outright, and any other name keeps include true. For example, a stock_item table is
            // refused, while a config_general table is kept because it starts with neither
            // config_table nor config_integration.
            if (name.startsWith("sales")) {
                //do we add sales trans
                include = clazz.equals(RedeemingLoyaltyPointTransaction.class)
                        || clazz.equals(EarningLoyaltyPointTransaction.class)
                        || clazz.equals(LoyaltyPointTransaction.class)
                        || clazz.equals(SalesCouponUsage.class)
                        || clazz.equals(SalesComboCouponUsage.class)
                        || clazz.equals(SalesPriceAdjustmentCouponUsage.class)
                        || clazz.equals(Customer.class)
                        || clazz.equals(CustomerCategory.class);

            } else if (name.startsWith("finance")) {
                include = clazz.equals(TradingDay.class) || clazz.equals(Shift.class) || clazz.equals(FinanceAccountingGroup.class);
            } else if (name.startsWith("stock")
                    || name.startsWith("price")
                    || name.startsWith("report")
                    || name.startsWith("gui")
                    || name.startsWith("kiosk")
                    || name.startsWith("workflow")
                    || name.startsWith("upsell")
                    || name.startsWith("street")
                    || name.startsWith("feedback")
                    || name.startsWith("debtor")
                    || name.startsWith("config_table")
                    || name.startsWith("config_integration")) {

                include = false;
            }

        } else {
            // With no Table annotation anywhere up the chain, the class is refused.
            include = false;
        }
        MelveFen.LOG.info("Ho-lite" + (include ? " WILL " : " NOT ") + "include " + clazz);
        return include;
    }
}
