/*
 * Fetches one barcode row by its text, passing the value as a bind parameter. Only rows marked
 * 'DELETED' are excluded; any other system_state matches.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.inventory.InventoryBarcode;
import melvefen.database.queries.DomainQueries;

public class InventoryBarcodeQueries implements DomainQueries {

    private static final String GET = "SELECT * FROM inventory_item_unit_barcodes WHERE barcode = ? AND system_state <> 'DELETED'";

    public static InventoryBarcode getBarcode(String barcode) {
        return PersistenceManager.getObject(InventoryBarcode.class, GET, barcode);
    }

}
