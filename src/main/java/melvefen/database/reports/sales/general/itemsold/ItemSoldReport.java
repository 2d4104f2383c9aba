/*
 * Holds one stored row of the report_item_sold table: the totals sold of an inventory item, with
 * its group, category, size, portion, trading day and name snapshots. It also derives per-unit,
 * discount, surcharge, cost and sales-share values from those totals. Amounts are stored as
 * totals, and unit tax and unit price are computed on first read and cached in transient fields.
 * addReport clears those caches after merging another row's totals into this one. save writes only
 * when a trading day is set, so a row that addReport has merged, which clears the trading day, is
 * not written. ItemSoldHelper reads sales value, tax, discount, surcharge and category from these
 * rows to build report totals.
 */
package melvefen.database.reports.sales.general.itemsold;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import melvefen.database.inventory.InventoryCategory;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.TradingDay;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "report_item_sold")
@AccessType(value = "property")
@SuppressWarnings("serial")
public class ItemSoldReport extends PersistentObject implements Saveable
{
    public static final Props Properties = new Props();

    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<InventoryGroup> INVENTORY_GROUP;
        public PropertiedObject.Property<InventoryCategory> INVENTORY_CATEGORY;
        public PropertiedObject.Property<String> INVENTORY_ITEM_NAME;
        public PropertiedObject.Property<InventoryItem> ITEM;

        public PropertiedObject.Property<InventoryItemSize> SIZE;
        public PropertiedObject.Property<InventoryItemPortion> PORTION;
        public PropertiedObject.Property<Long> UNIT_ID;
        public PropertiedObject.Property LOYALTY_REDEEMED;
        public PropertiedObject.Property<Price> TOTAL_TAX;
        public PropertiedObject.Property<Price> TOTAL_PRICE;
        public PropertiedObject.Property<Price> QUANTITY_SOLD;
        public PropertiedObject.Property<Price> ITEM_DISCOUNT_TOTAL;
        public PropertiedObject.Property<Price> ITEM_SURCHARGE_TOTAL;
        public PropertiedObject.Property<Price> ACCOUNT_DISCOUNT_TOTAL;
        public PropertiedObject.Property<Price> ACCOUNT_SURCHARGE_TOTAL;
        public PropertiedObject.Property<Price> TOTAL_COGS;
        public PropertiedObject.Property<TradingDay> TRADING_DAY;

        public PropertiedObject.Property<Date> REPORT_DATE;

        public PropertiedObject.Property<String> INVENTORY_GROUP_NAME;
        public PropertiedObject.Property<String> INVENTORY_SIZE_NAME;
        public PropertiedObject.Property<String> INVENTORY_PORTION_NAME;
        public PropertiedObject.Property<String> CATEGORY_NAME;

        public DerivedProperty<Price> UNIT_PRICE = new DerivedProperty<Price>(ItemSoldReport.class, "unitPrice");
        public DerivedProperty<Price> UNIT_TAX = new DerivedProperty<Price>(ItemSoldReport.class, "unitTax");
        public DerivedProperty MENU_SECTION = new DerivedProperty<String>(ItemSoldReport.class, "menuSection");
        public DerivedProperty<Price> DISCOUNT_TOTAL = new DerivedProperty<Price>(ItemSoldReport.class, "discountTotal");
        public DerivedProperty<Price> SURCHARGE_TOTAL = new DerivedProperty<Price>(ItemSoldReport.class, "surchargeTotal");
        public DerivedProperty<Double> TOTAL_COGS_PERCENTAGE = new DerivedProperty<Double>(ItemSoldReport.class, "totalCogsPercentage");
        public DerivedProperty<Price> UNIT_COGS = new DerivedProperty<Price>(ItemSoldReport.class, "unitCogs");
        public DerivedProperty LOYALTY_REDEEMED_BOOLEAN = new DerivedProperty<Boolean>(ItemSoldReport.class, "loyaltyRedeemedBoolean");
        public DerivedProperty<Price> SALES_VALUE = new DerivedProperty<Price>(ItemSoldReport.class, "salesValue");
        public DerivedProperty<Double> SALES_VALUE_RAW = new DerivedProperty<Double>(ItemSoldReport.class, "salesValueRaw");
        public DerivedProperty<Double> SALES_PERC = new DerivedProperty<Double>(ItemSoldReport.class, "salesPerc");

        public DerivedProperty<String> BUSINESS_LOCATION = new DerivedProperty<String>(ItemSoldReport.class, "businessLocation");
    }

    /**
     * Associations are held in Reference wrappers built from their matching property, and the
     * getters and setters go through get and set on these wrappers.
     */
    private Reference<InventoryItem> item = createReference(Properties.ITEM);
    private Reference<InventoryGroup> inventoryGroup = createReference(Properties.INVENTORY_GROUP);
    private Reference<InventoryCategory> inventoryCategory = createReference(Properties.INVENTORY_CATEGORY);

    private Reference<InventoryItemSize> size = createReference(Properties.SIZE);
    private Reference<InventoryItemPortion> portion = createReference(Properties.PORTION);
    private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);

    private Long unitId;
    private String inventoryItemName = "";
    private String inventoryGroupName = "";

    private String inventoryPortionName = "";
    private String inventorySizeName = "";
    private String categoryName = "";

    /**
     * Quantity and the price totals start at zero, so addReport can add to them directly;
     * totalCogs and salesPerc start null and are handled as missing by their readers.
     */
    private BigDecimal quantitySold = BigDecimal.ZERO;
    private Price totalPrice = Price.ZERO_NO_ROUND;
    private Price totalTax = Price.ZERO_NO_ROUND;
    private Price accountDiscountTotal = Price.ZERO_NO_ROUND;
    private Price itemDiscountTotal = Price.ZERO_NO_ROUND;
    private Price accountSurchargeTotal = Price.ZERO_NO_ROUND;
    private Price itemSurchargeTotal = Price.ZERO_NO_ROUND;
    private boolean loyaltyRedeemed;
    private Price totalCogs;
    private Double salesPerc;
    /**
     * Transient caches for getUnitTax and getUnitPrice, reset to null by addReport so the next
     * read divides the new totals.
     */
    private transient Price unitTax;
    private transient Price unitPrice;
    private Date reportDate;

    private String businessLocation = "";

    @Override
    public void init()
    {
        getInventoryGroup();
        super.init();
    }

    @Transient
    public Long getUnitId()
    {
        return unitId;
    }

    public void setUnitId(Long value)
    {
        this.unitId = value;
    }

    /**
     * Returns the location from the BusinessInfo singleton at call time rather than any stored
     * value.
     */
    @Transient
    public String getBusinessLocation()
    {
        return BusinessInfo.getInstance().getLocation();
    }

    public void setBusinessLocation(String businessLocation)
    {
        this.businessLocation = businessLocation;
    }

    @Column(name = "total_price")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding",
            value = "0.0001") })
    public Price getTotalPrice()
    {
        return totalPrice;
    }

    void setTotalPrice(Price value)
    {
        totalPrice = value;
    }

    @Column(name = "total_tax")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding",
            value = "0.0001") })
    public Price getTotalTax()
    {
        return totalTax;
    }

    protected void setTotalTax(Price value)
    {
        totalTax = value;
    }

    /**
     * Group, category, size and portion are fetched lazily, while the item association below uses
     * the default eager fetch.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_inventory_group")
    public InventoryGroup getInventoryGroup()
    {
        return inventoryGroup.get();
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_inventory_category")
    public InventoryCategory getInventoryCategory()
    {
        return inventoryCategory.get();
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_inventory_size")
    public InventoryItemSize getSize()
    {
        return size.get();
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_inventory_portion")
    public InventoryItemPortion getPortion()
    {
        return portion.get();
    }

    /**
     * Boolean view of the same loyaltyRedeemed flag, exposed as a derived property.
     */
    @Transient
    public Boolean getLoyaltyRedeemedBoolean()
    {
        return loyaltyRedeemed;
    }

    @ManyToOne
    @JoinColumn(name = "fk_inventory_item")
    public InventoryItem getItem()
    {
        return item.get();
    }

    protected void setItem(InventoryItem value)
    {
        item.set(value);
    }

    @Column(name = "inventory_item_name")
    public String getInventoryItemName()
    {
        return inventoryItemName;
    }

    @Column(name = "item_discount_total")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding",
            value = "0.0001") })
    public Price getItemDiscountTotal()
    {
        return itemDiscountTotal;
    }

    @Column(name = "item_surcharge_total")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding",
            value = "0.0001") })
    public Price getItemSurchargeTotal()
    {
        return itemSurchargeTotal;
    }

    @Column(name = "account_discount_total")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding",
            value = "0.0001") })
    public Price getAccountDiscountTotal()
    {
        return accountDiscountTotal;
    }

    @Column(name = "account_surcharge_total")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding",
            value = "0.0001") })
    public Price getAccountSurchargeTotal()
    {
        return accountSurchargeTotal;
    }

    /**
     * Combines both discount levels: an item discount of 2 and an account discount of 3 give 5.
     */
    @Transient
    public Price getDiscountTotal()
    {
        return getItemDiscountTotal().add(getAccountDiscountTotal());
    }

    /**
     * Combines item-level and account-level surcharges in the same way.
     */
    @Transient
    public Price getSurchargeTotal()
    {
        return getItemSurchargeTotal().add(getAccountSurchargeTotal());
    }

    /**
     * Divides total tax by quantity once and caches the result; a zero quantity returns zero
     * instead of dividing. Tax of 4.50 over 3 units gives 1.50.
     */
    @Transient
    public Price getUnitTax()
    {
        if (unitTax == null)
        {
            if (getQuantitySold().doubleValue() == 0)
            {
                unitTax = Price.ZERO_NO_ROUND;
            }
            else
            {
                unitTax = totalTax.divide(getQuantitySold());
            }
        }
        return unitTax;
    }

    /**
     * Prefers the live group's label and falls back to the stored group name when the group
     * reference is empty.
     */
    @Transient
    public String getMenuSection()
    {
        return getInventoryGroup() != null ? getInventoryGroup().getLabel() : inventoryGroupName;
    }

    @Column(name = "loyalty_redeemed")
    public boolean getLoyaltyRedeemed()
    {
        return loyaltyRedeemed;
    }

    /**
     * A loyalty-redeemed row reports zero sales value, which then carries into the raw value, the
     * grand total, the category totals and the sales percentage.
     */
    @Transient
    public Price getSalesValue()
    {
        if (loyaltyRedeemed)
        {
            return Price.ZERO_NO_ROUND;
        }
        return totalPrice;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "fk_finance_trading_day")
    public TradingDay getTradingDay()
    {
        return tradingDay.get();
    }

    public void setTradingDay(TradingDay value)
    {
        tradingDay.set(value);
    }

    protected void setInventoryCategory(InventoryCategory cat)
    {
        inventoryCategory.set(cat);
    }

    protected void setInventoryGroup(InventoryGroup group)
    {
        this.inventoryGroup.set(group);
    }

    protected void setInventoryItemName(String name)
    {
        this.inventoryItemName = name;
    }

    protected void setItemDiscountTotal(Price amount)
    {
        this.itemDiscountTotal = amount;
    }

    protected void setItemSurchargeTotal(Price amount)
    {
        this.itemSurchargeTotal = amount;
    }

    protected void setAccountDiscountTotal(Price amount)
    {
        this.accountDiscountTotal = amount;
    }

    protected void setAccountSurchargeTotal(Price amount)
    {
        accountSurchargeTotal = amount;
    }

    protected void setPortion(InventoryItemPortion inventoryPortion)
    {
        portion.set(inventoryPortion);
    }

    protected void setSize(InventoryItemSize invSize)
    {
        size.set(invSize);
    }

    protected void setLoyaltyRedeemed(boolean redeemed)
    {
        this.loyaltyRedeemed = redeemed;
    }

    @Column(name = "quantity_sold")
    public BigDecimal getQuantitySold()
    {
        return quantitySold;
    }

    /**
     * Same lazy, cached divide as getUnitTax, using total price: 28 over 5 units gives 5.60, and a
     * zero quantity gives zero.
     */
    @Transient
    public Price getUnitPrice()
    {
        if (unitPrice == null)
        {
            if (getQuantitySold().doubleValue() == 0)
            {
                unitPrice = Price.ZERO_NO_ROUND;
            }
            else
            {
                unitPrice = totalPrice.divide(getQuantitySold());
            }
        }
        return unitPrice;
    }

    /**
     * Plain double form of the sales value, used to sum category totals.
     */
    @Transient
    public Double getSalesValueRaw()
    {
        return getSalesValue().doubleValue();
    }

    public void setQuantitySold(BigDecimal qty)
    {
        quantitySold = qty;
    }

    @Column(name = "report_date")
    @Temporal(TemporalType.DATE)
    public Date getReportDate()
    {
        return reportDate;
    }

    public void setReportDate(Date reportDate)
    {
        this.reportDate = reportDate;
    }

    /**
     * Adds another row's quantity and every price total into this row. Cost of goods, the loyalty
     * flag, the names, salesPerc and the references other than trading day are left as they were.
     * For example, quantity 2 at 10 plus quantity 3 at 18 becomes quantity 5 at 28.
     */
    public void addReport(ItemSoldReport report)
    {
        // this totals over tradingdays
        setTradingDay(null);
        quantitySold = quantitySold.add(report.getQuantitySold());
        totalPrice = totalPrice.add(report.getTotalPrice());
        totalTax = totalTax.add(report.getTotalTax());
        accountDiscountTotal = accountDiscountTotal.add(report.getAccountDiscountTotal());
        itemDiscountTotal = itemDiscountTotal.add(report.getItemDiscountTotal());
        accountSurchargeTotal = accountSurchargeTotal.add(report.getAccountSurchargeTotal());
        itemSurchargeTotal = itemSurchargeTotal.add(report.getItemSurchargeTotal());
        // Clearing the caches makes the next unit tax or unit price read divide the merged totals,
        // not the old ones.
        unitTax = null;
        unitPrice = null;
    }

    /**
     * No preparation is needed before saving.
     */
    @Override
    public void prepareForSave(SaveContext context)
    {
    }

    /**
     * Rows without a trading day, such as those merged by addReport, are skipped rather than
     * written.
     */
    @Override
    public void save()
    {
        if (!tradingDay.isNull())
        {
            PersistenceManager.save(this);
        }
    }

    @Override
    public void delete()
    {
        PersistenceManager.delete(this);
    }

    @Override
    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    /**
     * An ID of zero is stored as null, so the row is treated as having no ID; any other value,
     * including null, is passed through unchanged.
     */
    @Override
    protected synchronized void setID(Long newID)
    {
        // The null check must come first because comparing a Long to 0 unboxes it and would throw
        // on null.
        if (newID != null && newID == 0)
        {
            super.setID(null);
        }
        else
        {
            super.setID(newID);
        }
    }

    @Column(name = "inventory_group_name")
    public String getInventoryGroupName()
    {
        return inventoryGroupName;
    }

    protected void setInventoryGroupName(String inventoryGroupName)
    {
        this.inventoryGroupName = inventoryGroupName;
    }

    @Column(name = "inventory_portion_name")
    public String getInventoryPortionName()
    {
        return inventoryPortionName;
    }

    protected void setInventoryPortionName(String inventoryPortionName)
    {
        this.inventoryPortionName = inventoryPortionName;
    }

    @Column(name = "inventory_size_name")
    public String getInventorySizeName()
    {
        return inventorySizeName;
    }

    protected void setInventorySizeName(String inventorySizeName)
    {
        this.inventorySizeName = inventorySizeName;
    }

    @Column(name = "total_cogs")
    @Type(type = "au.com.melvefen.persistence.hibernate.mapping.PriceMapping", parameters = { @Parameter(name = "rounding",
            value = "0.0001") })
    public Price getTotalCogs()
    {
        return totalCogs;
    }

    protected void setTotalCogs(Price totalCogs)
    {
        this.totalCogs = totalCogs;
    }

    /**
     * Returns zero when the cost is unknown or the quantity is zero; otherwise the cost divided by
     * quantity, so a cost of 12 over 4 units gives 3.
     */
    @Transient
    public Price getUnitCogs()
    {
        if (totalCogs != null && getQuantitySold().doubleValue() != 0)
        {
            return totalCogs.divide(getQuantitySold());
        }
        return Price.ZERO_NO_ROUND;
    }

    /**
     * Returns 0.0 when the cost or the price is missing, and 1.0 when the row was loyalty-redeemed
     * or the price is zero, which also avoids dividing by zero. Otherwise it returns the ratio, so
     * a cost of 4 against a price of 10 gives 0.4.
     */
    @Transient
    public Double getTotalCogsPercentage()
    {
        if (totalCogs == null || totalPrice == null)
        {
            return 0.0;
        }
        else if (loyaltyRedeemed || totalPrice.isZero())
        {
            return 1.0;
        }
        else
        {
            return totalCogs.divide(totalPrice).doubleValue();
        }
    }

    @Transient
    public String getCategoryName()
    {
        return categoryName;
    }

    protected void setCategoryName(String value)
    {
        categoryName = value;
    }

    /**
     * Sets this row's share of a total: a value of 25 against 200 gives 0.125. The double division
     * yields infinity or NaN when the total is zero, and salesPerc stays null until this is
     * called.
     */
    public void setTotalSales(double value)
    {
        salesPerc = getSalesValue().doubleValue() / value;
    }

    @Transient
    public Double getSalesPerc()
    {
        return salesPerc;
    }
}
