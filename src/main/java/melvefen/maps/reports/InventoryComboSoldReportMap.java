/*
 * Reads combo sales rows into InventoryComboSoldReport. The combo key is resolved to an
 * InventoryCombo through a cached lookup, and the sold count goes through SalesQuantityMapping
 * rather than a plain integer mapping.
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.SalesQuantityMapping;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.reports.InventoryComboSoldReport;

public class InventoryComboSoldReportMap extends AbstractColumnClassMap {

    public InventoryComboSoldReportMap() {
        super(InventoryComboSoldReport.class);
    }

    /**
     * Held in a final field and created once per map instance; getRawMappings returns this same
     * array every time.
     */
    private final ColumnPropertyMapping[] columnMappings = new ColumnPropertyMapping[]{
        new ReferenceMapping(InventoryComboSoldReport.Properties.INVENTORY_COMBO, "FK_inventory_combo", new CachedFKReference(InventoryCombo.class), null),
        new SalesQuantityMapping(InventoryComboSoldReport.Properties.COUNT_SOLD, "countSold", null),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return columnMappings;
    }
}
