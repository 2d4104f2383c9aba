/*
 * Holds the single row of stock-control settings: the on/off switches, two oversell modes,
 * front-end display flags, stockless-item locking and order numbering. getInstance returns that
 * row through a cached query reference, so callers share one object. isStockControlEnabled also
 * requires a licence, and isStockOversellCheckable combines both modes. clearStockCount walks
 * every StockCount and empties it. Changes made through the setters are only stored when save() is
 * called.
 */
package melvefen.database.stock;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCachedReference;
import au.com.melvefen.persistence.reference.QueryReference;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.enums.OversellModeType;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;

public class StockControlProperty extends PersistentObject implements Saveable {

    public static class Props extends PersistentObject.Props {
        public PropertiedObject.Property STOCK_CONTROL_ENABLED;
        public PropertiedObject.Property STOCK_COUNTDOWN_ENABLED;
        public PropertiedObject.Property OVERSELL_MODE;
        public PropertiedObject.Property STOCK_COUNTDOWN_OVERSELL_MODE;
        public PropertiedObject.Property SHOW_SOH_IN_FRONT_END;
        public PropertiedObject.Property SHOW_STOCK_COUNT_IN_FRONT_END;
        public PropertiedObject.Property LOCK_STOCKLESS_ITEMS_ENABLED;
        public PropertiedObject.Property ORDER_NUMBER_PREFIX;
        public PropertiedObject.Property NEXT_ORDER_NUMBER;
    }

    public static final Props Properties = new Props();

    /**
     * Wraps a select of StockControlProperty rows in a LocalCachedReference, and getInstance reads
     * through it.
     */
    private static Reference instance = new LocalCachedReference(new QueryReference<StockControlProperty>(StockControlProperty.class, Query.select(StockControlProperty.class)));

    private boolean stockControlEnabled;
    private boolean stockCountDownEnabled;
    /**
     * Both modes default to IGNORE, so no oversell check applies until one of them is set.
     */
    private OversellModeType oversellMode = OversellModeType.IGNORE;
    private OversellModeType stockCountdownOversellMode = OversellModeType.IGNORE;
    private boolean showSOHInFrontEnd;
    private boolean showStockCountInFrontEnd;
    private boolean lockStocklessItemsEnabled;
    private String orderNumberPrefix;
    private int nextOrderNumber;

    public void save() {
        PersistenceManager.save(this);
    }

    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    public void setLockStocklessItemsEnabled(boolean enable) {
        lockStocklessItemsEnabled = enable;
    }

    public boolean isLockStocklessItemsEnabled() {
        return lockStocklessItemsEnabled;
    }

    /**
     * Empty, so calling delete never removes the settings row.
     */
    public void delete() {
    }

    public boolean isShowSOHInFrontEnd() {
        return showSOHInFrontEnd;
    }

    public void setShowSOHInFrontEnd(boolean show) {
        showSOHInFrontEnd = show;
    }

    public boolean isShowStockCountInFrontEnd() {
        return showStockCountInFrontEnd;
    }

    public void setShowStockCountInFrontEnd(boolean value) {
        showStockCountInFrontEnd = value;
    }

    public OversellModeType getOversellMode() {
        return oversellMode;
    }

    public void setOversellMode(OversellModeType mode) {
        oversellMode = mode;
    }

    public OversellModeType getStockCountdownOversellMode() {
        return stockCountdownOversellMode;
    }

    public void setStockCountdownOversellMode(OversellModeType newValue) {
        this.stockCountdownOversellMode = newValue;
    }

    /**
     * Because && binds tighter than ||, this is true if either of two conditions holds. The first
     * is that stock control is licensed and enabled and its mode is not IGNORE. The second is that
     * countdown is enabled and the countdown mode is not IGNORE. For example, unlicensed stock
     * control with countdown enabled and a non-IGNORE countdown mode still gives true.
     */
    public boolean isStockOversellCheckable() {
        return isStockControlEnabled() && !getOversellMode().equals(OversellModeType.IGNORE) ||
               isStockCountDownEnabled() && !getStockCountdownOversellMode().equals(OversellModeType.IGNORE);
    }

    public boolean isStockControlEnabled() {
        // The stored flag counts only when the licence allows stock control. If the flag is true
        // but the licence is false, the result is false and a warning is logged on every call.
        boolean result = stockControlEnabled && PersistentLicenseManager.getInstance().getBoolean(LicenseType.StockControlEnabled);
        if (!result && stockControlEnabled) {
            MelveFen.LOG.warn("Stock control is enabled but is not licensed.  Stock control will not work.");
        }
        return result;
    }

    /**
     * Unlike stock control, countdown is not checked against a licence.
     */
    public boolean isStockCountDownEnabled() {
        return stockCountDownEnabled;
    }

    public void setStockControlEnabled(boolean enabled) {
        this.stockControlEnabled = enabled;
    }

    public void setStockCountDownEnabled(boolean enabled) {
        this.stockCountDownEnabled = enabled;
    }

    public String getOrderNumberPrefix() {
        return orderNumberPrefix;
    }

    public int getNextOrderNumber() {
        return nextOrderNumber;
    }

    public void setOrderNumberPrefix(String prefix) {
        this.orderNumberPrefix = prefix;
    }

    /**
     * Changes only the in-memory value; it is stored when save() is called.
     */
    public void incrementNextOrderNumber() {
        this.nextOrderNumber++;
    }

    protected void setNextOrderNumber(int newNextOrderNumber) {
        this.nextOrderNumber = newNextOrderNumber;
    }
    public void prepareForSave(SaveContext context) {
    }

    /**
     * Casts the object held by the cached reference.
     */
    public static StockControlProperty getInstance() {
        return (StockControlProperty) instance.get();
    }

    /**
     * Loads every StockCount, sets its quantity to null and saves each one as a separate child
     * save.
     */
    public void clearStockCount() {
        MelveFen.LOG.info("Clearing all stock counts");
        List<StockCount> allCounts = PersistenceManager.getObjectList(StockCount.class, Query.select(StockCount.class).toString());
        for (StockCount nextCount:allCounts) {
            nextCount.setQuantity(null);
            nextCount.saveChild();
        }
        MelveFen.LOG.info("Stock counts cleared");
    }

}
