/*
 * Builds a CSV price list for scales from inventory barcode links. The constructor runs the query
 * at once and keeps one WedderburnExport for each distinct PLU, in query order. performExport then
 * writes one eight-column row for each kept entry. The list is fixed when the exporter is built,
 * so later inventory changes need a new exporter.
 */
package melvefen.integration.scales.pie;

import au.com.bytecode.opencsv.CSVWriter;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.InventoryItemUnitBarcodeLink;
import melvefen.database.inventory.InventoryBarcode;
import melvefen.database.inventory.InventoryItemUnit;

/**
 * Performs a Wedderburn export as CSV text. Barcodes have the format of "02",
 * the PLU zero-padded to 5 digits, then "000000" - eg: 0201234000000 for PLU
 * 1234.
 */
public class WedderburnExporter {

    private Map<String, WedderburnExport> exports;

    public WedderburnExporter() {
        getUnitsToExport();
    }

    private void getUnitsToExport() {
        // Joins each link to its unit and barcode, keeps active units whose barcode is non-null
        // and at most five characters long, and orders by link ID so the row order stays stable.
        ObjectQuery query = Query.select(InventoryItemUnitBarcodeLink.class).
                linkUsing(InventoryItemUnitBarcodeLink.Properties.ITEM_UNIT, InventoryItemUnit.Properties.ID).
                linkUsing(InventoryItemUnitBarcodeLink.Properties.BARCODE, InventoryBarcode.Properties.ID).
                active(InventoryItemUnit.class).
                not().isNull(InventoryBarcode.Properties.BARCODE).
                whereFunction("length(inventory_item_unit_barcodes.barcode) <= 5").
                orderBy(InventoryItemUnitBarcodeLink.Properties.ID);
        List<InventoryItemUnitBarcodeLink> links = PersistenceManager.getObjectList(InventoryItemUnitBarcodeLink.class, query.toString());
        this.exports = new LinkedHashMap<String, WedderburnExport>();
        for (InventoryItemUnitBarcodeLink nextLink : links) {
            WedderburnExport export = new WedderburnExport(nextLink);
            // Links with an invalid barcode have an empty PLU and are dropped. When two links
            // share a PLU, the one with the lower link ID is kept.
            if (export.getPLU() != null && export.getPLU().length() > 0 && !exports.containsKey(export.getPLU())) {
                exports.put(export.getPLU(), export);
            }
        }
    }

    public String performExport() {
        StringWriter sWriter = new StringWriter();

        char separator = ',';
        char quote = '"';
        String lineEnd = "\r\n";
        CSVWriter writer = new CSVWriter(sWriter, separator, quote, lineEnd);
        // One array is refilled for every entry, and writeNext writes it out before the next pass
        // overwrites it.
        String[] row = new String[8];

        int STATUS = 0, PLU = 1, LOCATION = 2, GROUP = 3, FORMAT = 4, BARCODE = 5, PRICE = 6, NAME = 7;

        try {
            for (WedderburnExport export : this.exports.values()) {
                row[STATUS] = export.getStatus();
                row[PLU] = export.getPLU();
                row[LOCATION] = export.getLocationCode();
                row[GROUP] = export.getGroup();
                row[FORMAT] = export.getBarcodeFormat();
                row[BARCODE] = export.getBarcode();
                row[PRICE] = export.getPriceInCents();
                row[NAME] = export.getName();

                writer.writeNext(row);
            }
            sWriter.flush();
            return sWriter.getBuffer().toString();
        } catch (Exception ex) {
            // Any failure while building a row, such as a unit with no prices, ends the export
            // with null instead of partial text.
            MelveFen.LOG.error("Cannot write out wedderburn file");
            return null;
        }
    }
}
