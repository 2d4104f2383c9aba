/*
 * Holds running totals of sales value, quantity and COGS for one inventory group, or for a group
 * known only by name, adding one ItemSoldReport row at a time. The share of sales is set
 * separately through setTotalSales once the overall total is known, and the COGS share is derived
 * on each read. Props exposes the stored fields and three derived getters as report properties.
 */
package melvefen.database.reports.sales.general.itemsold;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;

import melvefen.database.inventory.InventoryGroup;

/**
 * 包含Item Sold Report的统计数据
 */

public class ItemSoldSummaryReport extends PersistentSummaryObject implements Comparable {
    /**
     * One shared property set for all instances.
     */
    public static final ItemSoldSummaryReport.Props Properties = new ItemSoldSummaryReport.Props();
    
    private InventoryGroup inventoryGroup;
    private Price salesValue; // 销售额
    private Double quantitySold; // 销售数量
    private Double percOfSales;
    private Price totalCogs; // 消售额所含的成本

    /**
     * All numeric totals start at zero so addItemSoldReport can add to them without null checks.
     */
    public ItemSoldSummaryReport(InventoryGroup theGroup) {
        setInventoryGroup(theGroup);

        // by using zeros rather than price we avoid an unneccesary object creation and then the zero
        // we set for each column
        setSalesValue(Price.ZERO_NO_ROUND);
        setTotalCogs(Price.ZERO_NO_ROUND);
        setQuantitySold(0.0d);
        setPercOfSales(0.0d);
    }

    /**
     * Used only when no inventory group is set: getGroupName falls back to this name.
     */
    private String inventoryGroupName = "";

    /**
     * This constructor leaves inventoryGroup null, so compareTo cannot be used on instances built
     * this way.
     */
    public ItemSoldSummaryReport(String groupName) {
        inventoryGroupName = groupName;

        setSalesValue(Price.ZERO_NO_ROUND);
        setTotalCogs(Price.ZERO_NO_ROUND);
        setQuantitySold(0.0d);
        setPercOfSales(0.0d);
    }

    public InventoryGroup getInventoryGroup() {
        return inventoryGroup;
    }

    protected void setInventoryGroup(InventoryGroup value) {
        this.inventoryGroup = value;
    }

    public Price getSalesValue() {
        return salesValue;
    }

    protected void setSalesValue(Price newValue) {
        salesValue = newValue;
    }

    public Double getQuantitySold() {
        return quantitySold;
    }

    protected void setQuantitySold(Double value) {
        this.quantitySold = value;
    }

    public Double getPercOfSales() {
        return percOfSales;
    }

    protected void setPercOfSales(Double value) {
        this.percOfSales = value;
    }

    public void setTotalSales(Price totalSales) {
        // Overwrites the share from current totals, e.g. 25 of 200 gives 0.125; call it after all
        // rows are added, since adding rows does not update it.
        percOfSales = salesValue.doubleValue() / totalSales.doubleValue();
    }

    public BigDecimal getSalesTotalRaw() {
        return getSalesValue().toBigDecimal();
    }

    public String getGroupName() {
        return getInventoryGroup() != null ? getInventoryGroup().getLabel() : inventoryGroupName;
    }

    protected ObjectQuery getSummaryQuery() {
        return null;
    }

    public void addItemSoldReport(ItemSoldReport report) {
        // Quantity is added as a double and prices through Price.add; percOfSales is left as it
        // was.
        salesValue = salesValue.add(report.getSalesValue());
        quantitySold = quantitySold + report.getQuantitySold().doubleValue();
        totalCogs = totalCogs.add(report.getTotalCogs());
    }

    /**
     * Compare the item sold report at its inventory group name attribute
     *
     * @param o the comparison object
     * @return 返回>0 表示参数的字典序大
     */
    @Override
    public int compareTo(Object o) {
        // The argument's label is compared against this one's, which reverses the natural order:
        // with this at "A" and the other at "B" the result is positive, so sorting puts "B" first.
        String comparisonString;
        if (o instanceof ItemSoldSummaryReport) {
            comparisonString = ((ItemSoldSummaryReport) o).getInventoryGroup().getLabel();
        } else {
            comparisonString = String.valueOf(o);
        }

        return comparisonString.compareTo(inventoryGroup.getLabel());
    }

    /**
     * Returns the same constant for every instance and is exposed through DUMMY_GROUP.
     */
    public String getDummyGroup() {
        return "";
    }

    public Price getTotalCogs() {
        return totalCogs;
    }

    protected void setTotalCogs(Price totalCogs) {
        this.totalCogs = totalCogs;
    }

    /**
     * Zero sales give 1.0, a null total gives 0.0, and otherwise the result is COGS divided by
     * sales, e.g. 30 / 120 = 0.25.
     */
    public Double getTotalCogsPercentage() {
        if (totalCogs != null && salesValue != null) {
            if (salesValue.isZero()) {
                return 1.0d;
            } else {
                return totalCogs.divide(salesValue).doubleValue();
            }
        } else {
            return 0.0d;
        }
    }

    public static class Props extends PersistentSummaryObject.Props {
        public PropertiedObject.Property INVENTORY_GROUP;
        public PropertiedObject.Property SALES_VALUE;
        public PropertiedObject.Property QUANTITY_SOLD;
        public PropertiedObject.Property PERC_OF_SALES;
        public PropertiedObject.Property<Price> TOTAL_COGS;

        /**
         * Derived properties are read through the named getters: getGroupName, getDummyGroup and
         * getTotalCogsPercentage.
         */
        public PersistentObject.DerivedProperty<ItemSoldSummaryReport> INVENTORY_GROUP_NAME = new PersistentObject.DerivedProperty<ItemSoldSummaryReport>(ItemSoldSummaryReport.class, "groupName");

        public PersistentObject.DerivedProperty<ItemSoldSummaryReport> DUMMY_GROUP = new PersistentObject.DerivedProperty<ItemSoldSummaryReport>(ItemSoldSummaryReport.class, "dummyGroup");

        public PersistentObject.DerivedProperty<Double> TOTAL_COGS_PERCENTAGE = new PersistentObject.DerivedProperty<Double>(ItemSoldSummaryReport.class, "totalCogsPercentage");
    }
}
