/*
 * Summary record holding one Price, described by the PRICE property of the shared Properties
 * instance.
 */
package melvefen.database.reports.general;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.Price;

/**
 * Stores a Price.
 * Intended for use in records used in
 * summary reports in compiler classes.
 */
public class PriceReport extends PersistentSummaryObject {

    public static final PriceReport.Props Properties = new PriceReport.Props();

    public static class Props extends PersistentSummaryObject.Props {

        public PropertiedObject.Property PRICE;
    }

    private Price price;

    
    public Price getPrice() {
        // Reads never return null: an unset price reads as Price.ZERO_DOLLAR, while the field
        // itself stays null until setPrice is called.
        if (price != null) {
            return price;
        } else {
            return Price.ZERO_DOLLAR;
        }
    }
    
    public void setPrice(Price newPrice) {
        this.price = newPrice;
    }
}
