/*
 * Binds DenominationReport to an ID column, an integer unit_count, a name column and references to
 * a cash drawer and a finance denomination. It is the only map here that uses IntegerMapping, and
 * its name column is the only InstanceVarMapping given a fourth argument, true. The constructor
 * supplies the report class and getRawMappings the shared column list.
 */
package melvefen.maps.reports.finance;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IntegerMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.finance.Denomination;
import melvefen.database.hardware.physical.CashDrawer;
import melvefen.database.reports.finance.DenominationReport;

public class DenominationReportMap
        extends AbstractColumnClassMap
{
    /**
     * Static and shared by every instance; IDMapping takes no property key, only null, unlike the
     * other entries.
     */
    private static final ColumnPropertyMapping[] cols =
    {
        new IDMapping(null),
        new IntegerMapping(DenominationReport.Properties.COUNT, "unit_count", null),
        new InstanceVarMapping(DenominationReport.Properties.NAME, "name", null, true),
        new ReferenceMapping(DenominationReport.Properties.CASH_DRAWER, "fk_config_cashdrawer", new CachedFKReference<>(CashDrawer.class), null),
        new ReferenceMapping(DenominationReport.Properties.DENOMINATION, "fk_finance_denomination", new CachedFKReference<>(Denomination.class), null)
    };
    
    public DenominationReportMap()
    {
        super(DenominationReport.class);
    }

    /**
     * Returns the shared static array, so a caller's change to it is seen through every instance.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() 
    {
        return cols;
    }
    
}
