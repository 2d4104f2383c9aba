/*
 * Binds StringReport to an ID column and a value column read through InstanceVarMapping, the same
 * layout BooleanReportMap uses.
 */
package melvefen.maps.reports.general;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.reports.general.StringReport;

public class StringReportMap extends AbstractColumnClassMap
{
    /**
     * Static, so every StringReportMap shares this array, and getRawMappings hands out that shared
     * array itself.
     */
    private static ColumnPropertyMapping[] cols = new ColumnPropertyMapping[] 
    {
        new IDMapping(null),
        new InstanceVarMapping(StringReport.Properties.VALUE, "value", null)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() 
    {
        return cols;
    }
    
    public StringReportMap()
    {
        super(StringReport.class);
    }
}
