/*
 * Binds PriceReport to an ID column and a price column; the constructor passes the report class
 * up, and getRawMappings returns this instance's array.
 */
package melvefen.maps.reports.general;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.general.PriceReport;

public class PriceReportMap
    extends AbstractColumnClassMap {

    public PriceReportMap() {
        super(PriceReport.class);
    }
    
    /**
     * PriceMapping gets 0D as its fourth argument here, while QuantitySoldReportMap passes 0.001
     * and DebtorOutstandingItemsReportMap passes 0.01.
     */
    private final ColumnPropertyMapping[] maps =
    {
        new IDMapping(null),
        new PriceMapping(PriceReport.Properties.PRICE, "price", null, 0D)
    };
    
    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return maps;
    }
}
