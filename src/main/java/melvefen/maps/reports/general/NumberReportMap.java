/*
 * Binds NumberReport to a single value column through InstanceVarMapping, with no IDMapping entry,
 * as in QuantitySoldReportMap.
 */
package melvefen.maps.reports.general;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.reports.general.NumberReport;

public class NumberReportMap
    extends AbstractColumnClassMap {

    public NumberReportMap() {
        super(NumberReport.class);
    }
    
    /**
     * Built once per instance and returned itself by getRawMappings, so callers share it with this
     * map.
     */
    private final ColumnPropertyMapping[] maps =
    {
        new InstanceVarMapping(NumberReport.Properties.VALUE, "value", null)
    };
    
    @Override
    public ColumnPropertyMapping[] getRawMappings()
    {
        return maps;
    }
}
