/*
 * Decides which persistent entity classes, properties and single snapshots may synchronise, using
 * the class and package lists below as the fixed base rules. isSynchronisable(Class) answers from
 * cachedIncludedClasses. While primed is false it falls back to isSynchronisableNoCache and caches
 * each class that passes; once primed is true, any class missing from the cache is refused. The
 * constructor runs primeCache, which subclasses implement to fill these structures and set primed.
 * A snapshot must pass the class check and then any conditional filter registered for its exact
 * object type.
 */
package melvefen.hom.synchronisation;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.Entity;

import melvefen.database.config.ExperimentalFeature;
import melvefen.database.course.SalesAccountCourse;
import melvefen.database.docket.AbstractDocket;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.integration.online.OnlineIntegrationETA;
import melvefen.database.inventory.coupon.InventoryCoupon;
import melvefen.database.misc.DayPart;
import melvefen.database.misc.EventLogRecord;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.WebResourceLog;
import melvefen.database.misc.WebResourceLogExt;
import melvefen.database.misc.license.License;
import melvefen.database.reports.StoreGroupMonthlySales;
import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.column.CustomReportColumn;
import melvefen.database.reports.config.custom.column.derived.DerivedReportColumn;
import melvefen.database.reports.config.custom.column.direct.DirectReportColumn;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.sales.CustomerPoints;
import melvefen.database.sales.coupon.SalesCoupon;
import melvefen.database.stock.StockItem;
import melvefen.database.workflow.Workflow;

public abstract class AbstractPosSnapshotFilter extends AbstractSnapshotFilter {

    /**
     * Any entity whose class lives in one of these packages is refused; packages are compared
     * exactly, so classes in sub-packages are not covered.
     */
    protected static final Package[] EXCLUDED_PACKAGES = {
        StockItem.class.getPackage(),
        Workflow.class.getPackage(),
        CustomReport.class.getPackage(),
        InventoryCoupon.class.getPackage(),
        CustomReport.class.getPackage(),
        CustomReportColumn.class.getPackage(),
        DirectReportColumn.class.getPackage(),
        DerivedReportColumn.class.getPackage()
    };

    /**
     * Matched by exact class through Set.contains, so a subclass of a listed class is not refused
     * by this list.
     */
    protected static final Class[] EXCLUDED_CLASSES = {
        AbstractDocket.class,
        SalesAccountDocket.class,
        SalesAccountCourse.class,
        License.class,
        EventLogRecord.class,
        StoreGroupMonthlySales.class,
        SystemCurrentInfo.class,
        CustomerPoints.class,
        DayPart.class,
        SalesCoupon.class,
        WebResourceLog.class,
        WebResourceLogExt.class,
        //historical OnlineIntegration Order ETA
        OnlineIntegrationETA.class,
        ExperimentalFeature.class,
    };

    /**
     * Copied into cachedIncludedClasses, which lets these classes pass isSynchronisable(Class)
     * without the exclusion checks for as long as that seed stays in the cache.
     */
    protected static final Class[] INCLUDED_CLASSES = {
        PeriodStockAreaReportItem.class
    };


    protected final Set<Package> excludedPackages = new HashSet(Arrays.asList(AbstractPosSnapshotFilter.EXCLUDED_PACKAGES));
    /**
     * Grows at run time, since primeCache implementations may add the classes that fail.
     */
    protected final Set<Class> excludedClasses = new HashSet(Arrays.asList(AbstractPosSnapshotFilter.EXCLUDED_CLASSES));
    /**
     * Consulted first by isSynchronisable(Class); after priming it is the only source of a yes.
     */
    protected final Set<Class> cachedIncludedClasses = new HashSet(Arrays.asList(AbstractPosSnapshotFilter.INCLUDED_CLASSES));
    protected final Set<PropertiedObject.Property> excludedProperties = new HashSet<>();
    /**
     * Keyed by exact snapshot object type; a type with no entry passes the conditional step.
     */
    protected final Map<Class, SnapshotFilter> conditionalFilters = new HashMap<>();
    /**
     * False while priming, so unknown classes are evaluated and cached; true afterwards, so
     * unknown classes are refused without evaluation.
     */
    protected boolean primed = false;
    /**
     * Pre-cache what we can.
     */
    public AbstractPosSnapshotFilter() {
        // Runs before subclass field initialisers, so a subclass field given an initialiser would
        // overwrite whatever primeCache stored in it.
        primeCache();
    }

    /**
     * We need to be able to reset the cache.
     */
    protected abstract void primeCache();

    /**
     * Block different types of snapshots from syncing by some custom critera.
     */
    @Override
    public boolean isSynchronisable(PersistentObjectSnapshot snapshot) {
        boolean fine = super.isSynchronisable(snapshot);
        // The short-circuit skips the conditional filter when the class is already refused.
        fine = fine && isConditionallyIncluded(snapshot);
        return fine;
    }

    @Override
    public boolean isSynchronisable(Class entity) {
        if (cachedIncludedClasses.contains(entity)) {
            return true;
        }
        // A failing class is not cached here, so before priming ends it is evaluated again on each
        // call.
        if (primed || !isSynchronisableNoCache(entity)) {
            return false;
        }
        cachedIncludedClasses.add(entity);
        return true;
    }

    protected boolean isSynchronisableNoCache(Class entity) {
        if (excludedPackages.contains(entity.getPackage())) {
            return false;
        }
        if (excludedClasses.contains(entity)) {
            return false;
        }
        if (Modifier.isAbstract(entity.getModifiers())) {
            return false;
        }
        // Summary objects are refused even though they pass the PersistentObject test.
        if (!PersistentObject.class.isAssignableFrom(entity) || PersistentSummaryObject.class.isAssignableFrom(entity)) {
            return false;
        }
        if (!entity.isAnnotationPresent(Entity.class)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isPropertySynchronisable(PropertiedObject.Property property) {
        return !excludedProperties.contains(property);
    }

    private boolean isConditionallyIncluded(PersistentObjectSnapshot snapshot) {
        if (conditionalFilters.containsKey(snapshot.getObjectType())) {
            return conditionalFilters.get(snapshot.getObjectType()).isSynchronisable(snapshot);
        }
        return true;
    }


}
