/*
 * Turns one barcode-to-unit link into the values for one export row. The row holds a PLU taken
 * from the barcode text, a scale barcode built from that PLU, the unit's first price in cents and
 * the unit's label, plus fixed codes for status, location, group and barcode format. The PLU and
 * the barcode are worked out together on the first request and then kept.
 */
package melvefen.integration.scales.pie;

import melvefen.MelveFen;
import melvefen.database.InventoryItemUnitBarcodeLink;
import melvefen.database.inventory.UnitPriceLevel;

/**
 * A single entry to go into the export file.
 *
 */
class WedderburnExport {

    private final static int REQUIRED_PLU_LENGTH = 5;

    private final InventoryItemUnitBarcodeLink barcodeLink;

    private String PLU;

    private String barcode;

    WedderburnExport(InventoryItemUnitBarcodeLink yourLink) {
        this.barcodeLink = yourLink;
    }

    public String getPLU() {
        // Either getter fills both fields. An invalid code stores empty strings, which are not
        // null, so the work is not repeated.
        if (PLU == null) {
            makePLUAndBarcode();
        }
        return PLU;
    }

    public String getBarcode() {
        if (barcode == null) {
            makePLUAndBarcode();
        }
        return barcode;
    }

    public String getLocationCode() {
        return "1";
    }

    public String getGroup() {
        return "1";
    }

    private void makePLUAndBarcode() {
        String code = barcodeLink.getBarcode().getBarcode();

        if (!isValid(code)) {
            this.barcode = "";
            this.PLU = "";
            return;
        }


        this.PLU = code;

        StringBuilder SB = new StringBuilder("02");

        // Pads the PLU to five digits; for example, code "12" gives "02" + "000" + "12" + "000000"
        // = "0200012000000".
        int pad = REQUIRED_PLU_LENGTH - code.length();
        for (int i = 0; i < pad; i++) {
            SB.append("0");
        }
        SB.append(code).append("000000");
        this.barcode = SB.toString();
    }

    private boolean isValid(String value) {
        boolean fine = value != null && value.length() > 0 && value.length() <= REQUIRED_PLU_LENGTH;
        fine = fine && !value.startsWith("0");
        if (fine) {
            try {
                int numeric = Integer.parseInt(value);
                // Accepts only 1 to 9998 with no leading zero, so this bound rejects five-digit
                // codes such as "12345".
                fine = numeric > 0 && numeric < 9999;
            } catch (NumberFormatException ex) {
                MelveFen.LOG.warn("Incorrect plu " + value, ex);
                fine = false;
            }
        }
        return fine;
    }

    public String getStatus() {
        return "1";
    }

    public String getBarcodeFormat() {
        return "4";
    }

    public String getPriceInCents() {
        // Uses only the unit's first price entry, cast to UnitPriceLevel.
        return Integer.toString(((UnitPriceLevel) barcodeLink.getItemUnit().getPrices().get(0)).getPrice().getNumCents());
    }

    public String getName() {
        return barcodeLink.getItemUnit().getLabel();
    }
}
