/*
 * Binds BooleanReport to an ID column and a value column read through InstanceVarMapping; the
 * constructor hands the report class to the superclass.
 */
package melvefen.maps.reports.general;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.reports.general.BooleanReport;

public class BooleanReportMap
    extends AbstractColumnClassMap
{
    /**
     * Static and shared by all instances, so getRawMappings returns the same array whichever
     * instance is asked.
     */
    private static ColumnPropertyMapping[] cols = new ColumnPropertyMapping[]
    {
        new IDMapping(null),
        new InstanceVarMapping(BooleanReport.Properties.VALUE, "value", null)
    };
    
    @Override
    public ColumnPropertyMapping[] getRawMappings() 
    {
        return cols;
    }
    
    public BooleanReportMap()
    {
        super(BooleanReport.class);
    }
    
}
