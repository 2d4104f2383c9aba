/*
 * Persistent ingredient line that records a quantity of a measure unit container used by a stock
 * usage link. It also holds optional links to a stock usage mod link and a stock item, in the
 * cached inventory_ingredients table. Only quantity, measure unit container, masterId and system
 * state are mapped columns. The usage link, mod link and stock item getters are @Transient and
 * exist only in their in-memory references. findInventoryIngredient looks up an ingredient by
 * usage link. Saving goes to PersistenceManager after a usage-link check, and deleteChild does
 * nothing.
 */
package melvefen.database.inventory;

import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.config.MeasureUnit;
import melvefen.database.config.MeasureUnitContainer;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.database.stock.usagelink.StockUsageModLink;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Type;

/**
 * Links a MeasureUnitContainer and a StockInventoryUsageLink with a quantity.
 */
@Entity
@Table(name = "inventory_ingredients")
@AccessType("property")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class InventoryIngredients extends PersistentObject implements SaveableChild, ExportableObject
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<Double> QUANTITY;
        public PropertiedObject.Property<MeasureUnitContainer> MEASURE_UNIT_CONTAINER;
        public PropertiedObject.Property<StockInventoryUsageLink> STOCK_INVENTORY_USAGE_LINK;
        public PropertiedObject.Property<StockUsageModLink> STOCK_INVENTORY_MOD_LINK;
        public PropertiedObject.Property<StockItem> STOCK_ITEM;
        public PropertiedObject.Property MASTER_ID;
        public PropertiedObject.Property<SystemState> SYSTEM_STATE;
    }

    /**
     * A primitive, so a new ingredient has quantity 0.0 until setQuantity is called.
     */
    private double quantity;

    private Reference<MeasureUnitContainer> measureUnitContainer = createReference(Properties.MEASURE_UNIT_CONTAINER);

    private Reference<StockInventoryUsageLink> stockInventoryUsageLink = createReference(Properties.STOCK_INVENTORY_USAGE_LINK);

    private Reference<StockUsageModLink> stockInventoryModLink = createReference(Properties.STOCK_INVENTORY_MOD_LINK);

    private Reference<StockItem> stockItem = createReference(Properties.STOCK_ITEM);


    private Long masterId;

    /**
     * New ingredients start active; the value is stored through the custom SystemStateMapping
     * type.
     */
    private SystemState systemState = SystemState.ACTIVE_STATE;

    /**
     * Just for instantiation Java Beans
     */
    @Deprecated
    public InventoryIngredients()
    {}

    /**
     * The measure unit goes into this object's own reference. The other three Reference objects
     * replace the field references, so this ingredient shares them with the caller, and later
     * setters write into those same objects.
     */
    protected InventoryIngredients(MeasureUnitContainer measureUnitLink, Reference<StockInventoryUsageLink> stockInventoryUsageLink,
                                   Reference<StockUsageModLink> stockInventoryModLink, Reference<StockItem> stockItem)
    {
        measureUnitContainer.set(measureUnitLink);
        this.stockInventoryUsageLink = stockInventoryUsageLink;
        this.stockInventoryModLink = stockInventoryModLink;
        this.stockItem = stockItem;
    }

    public static InventoryIngredients findInventoryIngredient(MeasureUnit measure, StockInventoryUsageLink usage)
    {
        // Both arguments are rejected when null, before any query is built.
        if(measure == null) throw new IllegalArgumentException("Cannot find inventory ingredient for null measureUnit.");
        if(usage == null) throw new IllegalArgumentException("Cannot find inventory ingredient for null StockInventoryUsageLink.");
        // The query matches rows on the usage link's ID, and its SQL text is passed to getObject
        // to fetch a single InventoryIngredients.
        String sql = Query.select(InventoryIngredients.class)
            .equals(Properties.STOCK_INVENTORY_USAGE_LINK, usage.getID())
            .toString();
        return PersistenceManager.getObject(InventoryIngredients.class, sql);
    }

    @Override
    @Column(name = "masterId")
    public Long getMasterId()
    {
        return masterId;
    }

    @Override
    public void setMasterId(Long id)
    {
        masterId = id;
    }

    /**
     * The SystemStateMapping type converts between SystemState and the system_state column.
     */
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.SystemStateMapping")
    @Column(name = "system_state")
    public SystemState getSystemState()
    {
        return systemState;
    }

    public void setSystemState(SystemState newState)
    {
        systemState = newState;
    }

    @Column(name = "quantity")
    public double getQuantity()
    {
        return quantity;
    }

    public void setQuantity(double quantity)
    {
        this.quantity = quantity;
    }

    @ManyToOne
    @JoinColumn(name = "FK_config_measure_unit_container")
    public MeasureUnitContainer getMeasureUnitContainer()
    {
        return measureUnitContainer.get();
    }

    public void setMeasureUnitContainer(MeasureUnitContainer value)
    {
        measureUnitContainer.set(value);
    }

    @Transient
    public StockInventoryUsageLink getStockInventoryUsageLink()
    {
        return stockInventoryUsageLink.get();
    }

    public void setStockInventoryUsageLink(StockInventoryUsageLink stockInventoryUsageLink)
    {
        this.stockInventoryUsageLink.set(stockInventoryUsageLink);
    }

    @Transient
    public StockUsageModLink getStockInventoryModLink()
    {
        return stockInventoryModLink.get();
    }

    public void setStockUsageModLink(StockUsageModLink stockInventoryModLink)
    {
        this.stockInventoryModLink.set(stockInventoryModLink);
    }

    @Transient
    public StockItem getStockItem()
    {
        return stockItem.get();
    }

    public void setStockItem(StockItem stockItem)
    {
        this.stockItem.set(stockItem);
    }

    @Override
    public void prepareForSave(SaveContext c)
    {}

    @Override
    public void saveChild()
    {
        // A missing usage link is fatal for new ingredients and only logged for persisted ones
        if(getStockInventoryUsageLink() == null)
        {
            if(!isPersistent())
                throw new NullPointerException("The inventory ingredient "+this+" has no link to the table 'stock_inventory_item_unit'.");
            else
                MelveFen.LOG.error("The inventory ingredient "+this+" has no link to the table 'stock_inventory_item_unit'.");
        }
        // Also reached after the error is logged, so a persisted ingredient without a usage link
        // is still saved.
        PersistenceManager.saveChild(this);
    }

    /**
     * An empty body, so deleting through the SaveableChild interface leaves the row in place.
     */
    @Override
    public void deleteChild()
    {}

    @Override
    public boolean hasChildChanged()
    {
        // Change detection, like saving, is handled by PersistenceManager.
        return PersistenceManager.hasChildChanged(this);
    }
}
