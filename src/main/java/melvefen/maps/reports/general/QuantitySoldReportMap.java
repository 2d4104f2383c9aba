/*
 * Maps a quantity_sold column and a unit_price price column onto QuantitySoldReport properties.
 * The one-argument constructor lets another class be registered with these same two mappings,
 * whose property keys stay those of QuantitySoldReport.
 */
package melvefen.maps.reports.general;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.general.QuantitySoldReport;

public class QuantitySoldReportMap
        extends AbstractColumnClassMap
{
    
    public QuantitySoldReportMap()
    {
        super(QuantitySoldReport.class);
    }

    /**
     * Passes clazz straight to the superclass; the class given reuses getRawMappings unchanged.
     */
    public QuantitySoldReportMap(Class clazz)
    {
        super(clazz);
    }

    /**
     * Per-instance array; unit_price passes 0.001 as PriceMapping's fourth argument, unlike the 0D
     * in PriceReportMap.
     */
    private final ColumnPropertyMapping[] columnMappings =
        {
            new InstanceVarMapping(QuantitySoldReport.Properties.QUANTITY_SOLD, "quantity_sold", null),
            new PriceMapping(QuantitySoldReport.Properties.UNIT_PRICE, "unit_price", null, 0.001)
        };

    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return columnMappings;
    }
}
