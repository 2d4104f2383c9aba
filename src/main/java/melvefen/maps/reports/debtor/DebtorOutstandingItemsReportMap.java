/*
 * Binds DebtorOutstandingItemsReport to three columns: a sales quantity in qty, a price in
 * total_price and a reference in FK_inventory_item that a CachedFKReference typed to InventoryItem
 * handles. The superclass gets the report class from the constructor and the column list from
 * getRawMappings.
 */
package melvefen.maps.reports.debtor;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.reports.debtor.DebtorOutstandingItemsReport;

public class DebtorOutstandingItemsReportMap
    extends AbstractColumnClassMap
{
    /**
     * Built once per map instance; PriceMapping gets 0.01 as its fourth argument here, where other
     * report maps pass 0d or 0.001.
     */
    private final ColumnPropertyMapping[] columnMappings =
    {
        new SalesQuantityMapping(DebtorOutstandingItemsReport.Properties.QTY, "qty", null),
        new PriceMapping(DebtorOutstandingItemsReport.Properties.TOTAL_PRICE, "total_price", null, 0.01),
        new ReferenceMapping(DebtorOutstandingItemsReport.Properties.INVENTORY_ITEM, "FK_inventory_item", new CachedFKReference<>(InventoryItem.class), null)
    };
    
    public DebtorOutstandingItemsReportMap()
    {
        super(DebtorOutstandingItemsReport.class);
    }

    /**
     * Returns the array itself, not a copy, so a change a caller makes to it is seen on every
     * later call on this instance.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return columnMappings;
    }
    
}
