/*
 * Persistent size records in the inventory_size table, each with a short name, a sequence, a
 * soft-delete state and a master id. The active sizes ordered by sequence come from a
 * LocalCacheListManager built once from a query, and clearCache drops that list. delete refuses
 * while any active unit still refers to the size, then clears the cache and soft-deletes. save
 * clears the cache only for objects that are not yet persistent. A static helper formats
 * millilitre counts as ml or L text.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "inventory_size")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class InventoryItemSize extends PersistentDisplayableObject implements
        Saveable, Inventory, ExportableObject {

    public static class Props extends PersistentDisplayableObject.Props {

        @SuppressWarnings("hiding")
        public PropertiedObject.Property<String> SHORT_NAME;
        @SuppressWarnings("hiding")
        public PropertiedObject.Property<Integer> SEQUENCE;
        @SuppressWarnings("hiding")
        public PropertiedObject.Property<String> SYSTEM_STATE;
        @SuppressWarnings("hiding")
        public PropertiedObject.Property<Long> MASTER_ID;
    }
    public static final InventoryItemSize.Props Properties = new InventoryItemSize.Props();
    private String shortName = "";
    private Integer sequence;
    private String systemState = "ACTIVE";
    private Long masterId;

    @Column(name = "short_name")
    public String getShortName() {
        // Callers get an empty string rather than null, even if the field was never set through
        // the setter.
        if (this.shortName == null) {
            return "";
        }
        return this.shortName;
    }

    public void setShortName(String value) {
        // Null is stored as "", which keeps the field non-null whenever it is set through the
        // setter.
        if (value != null) {
            this.shortName = value;
        } else {
            this.shortName = "";
        }
    }

    /**
     * The name is passed as a bound parameter and matched against the Name column, restricted to
     * ACTIVE rows.
     */
    public static InventoryItemSize findSize(String sizeName) {
        return PersistenceManager.getObject(InventoryItemSize.class,
                "SELECT * FROM inventory_size WHERE Name = ? AND system_state = 'ACTIVE'",
                new Object[]{sizeName});
    }

    @Column(name = "Sequence")
    public Integer getSequence() {
        return this.sequence;
    }

    public void setSequence(Integer newSequence) {
        this.sequence = newSequence;
    }
    /**
     * Built once when the class initialises. The list it holds is reused by getAllSizes until
     * clearCache drops it.
     */
    private static final LocalCacheListManager<InventoryItemSize> allSizes =
            new LocalCacheListManager<InventoryItemSize>(Query.createQueryList(InventoryItemSize.class,
                                                                               Query.select(InventoryItemSize.class)
                                                                               .active(InventoryItemSize.class)
                                                                               .orderBy(InventoryItemSize.Properties.SEQUENCE)));

    public static List<InventoryItemSize> getAllSizes() {
        return allSizes.getList();
    }

    public static void clearCache() {
        allSizes.clearCache();
    }

    @Column(name = "system_state")
    public String getSystemState() {
        return this.systemState;
    }

    @Override
    public void delete() {
        // limit(1) is enough because only the existence of an active unit using this size matters.
        List<InventoryItemUnit> units = PersistenceManager.getObjectList(InventoryItemUnit.class,
                                                                         Query.select(InventoryItemUnit.class)
                                                                         .equals(InventoryItemUnit.Properties.SIZE, this)
                                                                         .active(InventoryItemUnit.class).limit(1).toString());
        if (!units.isEmpty()) {
            // Nothing has changed yet at this point, so the size stays active when the exception
            // is thrown.
            throw new IllegalStateException("This size contains some items and cannot be deleted.");
        }
        clearCache();
        // Soft delete: the row remains, but the active() filters in the size queries now exclude
        // it.
        this.systemState = "DELETED";
        save();
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        // The cached list is dropped only when a new size is being inserted, so the next
        // getAllSizes rebuilds it with the new row.
        if (!isPersistent()) {
            clearCache();
        }
        PersistenceManager.save(this);
    }

    public void setSystemState(String systemState) {
        this.systemState = systemState;
    }

    @Override
    @Column(name = "masterId")
    public Long getMasterId() {
        return this.masterId;
    }

    @Override
    public void setMasterId(Long id) {
        this.masterId = id;
    }

    public static String quickFormatToLitres(Integer unitSize) {
        // Auto-unboxing throws NullPointerException for a null argument. For example, 750 returns
        // "750ml".
        if (unitSize < 1000) {
            return unitSize + "ml";
        }
        // Division by 1000.0 keeps decimals, so 1500 gives "1.5L" and 1000 gives "1.0L", following
        // Double's text form.
        Double litres = new Double(unitSize / 1000.0);
        return litres + "L";
    }
}
