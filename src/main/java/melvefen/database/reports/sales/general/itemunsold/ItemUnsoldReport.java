/*
 * Represents one row of the unsold-items report as a persistent object. Each row holds references
 * to its inventory group, category, item, size, portion and trading day, alongside plain name
 * strings, quantity sold, item price and GP figures. Props declares the typed property keys: the
 * references are created from them here and the report columns are built from them. addReport
 * merges rows by summing quantity and clearing the trading day. Because save() persists only rows
 * that still have a trading day, merged rows are never written back. setID stores an ID of 0 as
 * null.
 */
package melvefen.database.reports.sales.general.itemunsold;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.misc.TradingDay;

public class ItemUnsoldReport extends PersistentObject implements Saveable {

    /**
     * Shared key set: the reference fields below are created from these keys, and the report
     * provider looks up its columns by the same keys.
     */
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props {

        public PropertiedObject.Property< InventoryGroup> INVENTORY_GROUP;
        public PropertiedObject.Property< InventoryCategory> INVENTORY_CATEGORY;
        public PropertiedObject.Property<String> INVENTORY_ITEM_NAME;
        public PropertiedObject.Property<InventoryItem> ITEM;
        public PropertiedObject.Property<InventoryItemSize> SIZE;
        public PropertiedObject.Property<InventoryItemPortion> PORTION;
        public PropertiedObject.Property<Long> UNIT_ID;
        public PropertiedObject.Property<BigDecimal> QUANTITY_SOLD;
        public PropertiedObject.Property<Price> ITEM_PRICE;
        public PropertiedObject.Property<Price> GP_VALUE;
        public PropertiedObject.Property< TradingDay> TRADING_DAY;
        public PropertiedObject.Property<Date> REPORT_DATE;
        public PropertiedObject.Property<String> INVENTORY_GROUP_NAME;
        public PropertiedObject.Property<String> INVENTORY_SIZE_NAME;
        public PropertiedObject.Property<String> INVENTORY_PORTION_NAME;
        public PropertiedObject.Property<String> CATEGORY_NAME;
        /**
         * Derived keys are named after the getters getMenuSection and getGPPercent, so those names
         * must stay in step with the methods.
         */
        public PersistentObject.DerivedProperty MENU_SECTION = new PersistentObject.DerivedProperty(ItemUnsoldReport.class, "menuSection");
        public PersistentObject.DerivedProperty<Double> GP_PERCENT = new PersistentObject.DerivedProperty<Double>(ItemUnsoldReport.class, "GPPercent");
    }

    /**
     * Each reference is bound to its property key, so loading and saving go through the
     * persistence layer rather than a plain field.
     */
    private Reference<InventoryItem> item = this.createReference(Properties.ITEM);
    private Reference<InventoryGroup> inventoryGroup = this.createReference(Properties.INVENTORY_GROUP);
    private Reference<InventoryCategory> inventoryCategory = this.createReference(Properties.INVENTORY_CATEGORY);
    private Reference<InventoryItemSize> size = this.createReference(Properties.SIZE);
    private Reference<InventoryItemPortion> portion = this.createReference(Properties.PORTION);
    private Reference<TradingDay> tradingDay = this.createReference(Properties.TRADING_DAY);
    private Long unitId;
    /**
     * Name fields default to empty strings, so their getters return null only when a setter is
     * given null.
     */
    private String inventoryItemName = "";
    private String inventoryGroupName = "";
    private String inventoryPortionName = "";
    private String inventorySizeName = "";
    private String categoryName = "";
    /**
     * Starts at ZERO so that addReport can add to it without a null check.
     */
    private java.math.BigDecimal quantitySold = java.math.BigDecimal.ZERO;
    private Price itemPrice = Price.ZERO_NO_ROUND;
    private Price GPValue = Price.ZERO_NO_ROUND;
    /**
     * Unlike GPValue, this has no default and stays null until setGPPercent is called.
     */
    private Double GPPercent;
    private Date reportDate;

    @Override
    public void init() {
        // The result is discarded; the call only resolves the group reference before super.init()
        // runs.
        this.getInventoryGroup(); // may not already loaded
        super.init();
    }

    public java.lang.Long getUnitId() {
        return this.unitId;
    }

    public void setUnitId(java.lang.Long value) {
        this.unitId = value;
    }

    public InventoryGroup getInventoryGroup() {
        return this.inventoryGroup.get();
    }

    public InventoryCategory getInventoryCategory() {
        return this.inventoryCategory.get();
    }

    public InventoryItemSize getSize() {
        return this.size.get();
    }

    public InventoryItemPortion getPortion() {
        return this.portion.get();
    }

    public InventoryItem getItem() {
        return this.item.get();
    }

    protected void setItem(InventoryItem value) {
        this.item.set(value);
    }

    public java.lang.String getInventoryItemName() {
        return this.inventoryItemName;
    }

    public String getMenuSection() {
        // When the group reference resolves to null, the stored inventoryGroupName is used
        // instead, so the report still gets a section label to group on.
        return getInventoryGroup() != null ? getInventoryGroup().getLabel() : inventoryGroupName;
    }

    public TradingDay getTradingDay() {
        return this.tradingDay.get();
    }

    public void setTradingDay(TradingDay value) {
        this.tradingDay.set(value);
    }

    protected void setInventoryCategory(InventoryCategory cat) {
        this.inventoryCategory.set(cat);
    }

    protected void setInventoryGroup(InventoryGroup group) {
        this.inventoryGroup.set(group);
    }

    protected void setInventoryItemName(java.lang.String name) {

        this.inventoryItemName = name;
    }

    protected void setPortion(InventoryItemPortion inventoryPortion) {
        this.portion.set(inventoryPortion);
    }

    protected void setSize(InventoryItemSize invSize) {
        this.size.set(invSize);
    }

    public BigDecimal getQuantitySold() {
        return quantitySold;
    }

    public void setQuantitySold(BigDecimal qty) {
        this.quantitySold = qty;
    }

    public Date getReportDate() {
        return reportDate;
    }

    public void setReportDate(Date reportDate) {
        this.reportDate = reportDate;
    }

    /**
     * Folds another row into this one: quantities are added, e.g. 2 + 3 gives 5. The trading day
     * is cleared because the merged row spans several days, which also makes save() skip it.
     */
    public void addReport(ItemUnsoldReport report) {
        this.setTradingDay(null);
        this.quantitySold = this.quantitySold.add(report.getQuantitySold());
    }

    @Override
    public void prepareForSave(SaveContext context) {
    }

    @Override
    public void save() {
        // Rows with no trading day, including every row merged by addReport, are left unsaved.
        if (!this.tradingDay.isNull()) {
            PersistenceManager.save(this);
        }
    }

    @Override
    public void delete() {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged() {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    synchronized protected void setID(Long newID) {
        // Zero is treated as "no ID": setID(0L) stores null, while setID(5L) stores 5 and
        // setID(null) stores null.
        if (newID == null || newID != 0) {
            super.setID(newID);
        } else {
            super.setID(null);
        }
    }

    public java.lang.String getInventoryGroupName() {
        return inventoryGroupName;
    }

    protected void setInventoryGroupName(java.lang.String inventoryGroupName) {
        this.inventoryGroupName = inventoryGroupName;
    }

    public java.lang.String getInventoryPortionName() {
        return inventoryPortionName;
    }

    protected void setInventoryPortionName(java.lang.String inventoryPortionName) {
        this.inventoryPortionName = inventoryPortionName;
    }

    public java.lang.String getInventorySizeName() {
        return inventorySizeName;
    }

    protected void setInventorySizeName(java.lang.String inventorySizeName) {
        this.inventorySizeName = inventorySizeName;
    }

    public java.lang.String getCategoryName() {
        return categoryName;
    }

    protected void setCategoryName(java.lang.String value) {
        this.categoryName = value;
    }

    public Price getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(Price itemPrice) {
        this.itemPrice = itemPrice;
    }

    public Price getGPValue() {
        return GPValue;
    }

    public void setGPValue(Price gPValue) {
        GPValue = gPValue;
    }

    public Double getGPPercent() {
        return GPPercent;
    }

    public void setGPPercent(Double gPPercent) {
        GPPercent = gPPercent;
    }
}
