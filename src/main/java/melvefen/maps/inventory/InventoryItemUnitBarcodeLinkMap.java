/*
 * Maps the inventory_item_unit_barcodes_link table onto InventoryItemUnitBarcodeLink, where each
 * row joins one inventory item unit to one barcode.
 */
package melvefen.maps.inventory;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.InventoryItemUnitBarcodeLink;
import melvefen.database.inventory.InventoryBarcode;
import melvefen.database.inventory.InventoryItemUnit;

public class InventoryItemUnitBarcodeLinkMap extends AbstractQueryableColumnClassMap {
    public InventoryItemUnitBarcodeLinkMap() {
        super("inventory_item_unit_barcodes_link", InventoryItemUnitBarcodeLink.class);
    }

    /**
     * Both references use CachedFKReference on lowercase fk_ columns, unlike the FK_ prefix in the
     * other inventory maps. Neither sets collapseOnSerialize.
     */
    private final ColumnPropertyMapping[] maps = {
            new IDMapping(),

            new ReferenceMapping(InventoryItemUnitBarcodeLink.Properties.ITEM_UNIT, "fk_inventory_item_unit", new CachedFKReference(InventoryItemUnit.class)),
            new ReferenceMapping(InventoryItemUnitBarcodeLink.Properties.BARCODE, "fk_inventory_item_unit_barcodes", new CachedFKReference(InventoryBarcode.class)),
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return maps;
    }


}
