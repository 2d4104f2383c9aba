/*
 * Binds DateReport to an ID column and a value column handled by TimestampMapping, the only
 * timestamp mapping among these report maps.
 */
package melvefen.maps.reports.general;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.reports.general.DateReport;

public class DateReportMap
    extends AbstractColumnClassMap
{

    /**
     * Static array shared by every instance; same shape as BooleanReportMap and StringReportMap
     * except for the value mapping type.
     */
    private static ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]
    {
        new IDMapping(null),
        new TimestampMapping(DateReport.Properties.VALUE, "value", null)
    };
    
    @Override
    public ColumnPropertyMapping[] getRawMappings() 
    {
        return cols;
    }
    
    public DateReportMap()
    {
        super(DateReport.class);
    }
    
}
