/*
 * Describes how TimesheetSummaryReport fields map to columns for AbstractColumnClassMap. Unlike
 * the timesheet map beside it, this map receives only the entity class and no table name. Every
 * mapping passes an extra trailing null argument, and the user, department and payrate links go
 * through CachedFKReference.
 */
package melvefen.maps.finance.timesheet;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.persistence.database.columnpropertymap.TimestampMapping;

import melvefen.database.departments.Department;
import melvefen.database.departments.Payrate;
import melvefen.database.finance.timesheet.TimesheetSummaryReport;
import melvefen.database.users.User;

public class TimesheetSummaryReportMap extends AbstractColumnClassMap  {

    /**
     * This field is not final, so getRawMappings returns whatever array it holds at call time.
     * total_pay uses InstanceVarMapping here, not the PriceMapping used for the same-named
     * timesheet column.
     */
    private ColumnPropertyMapping[] cols = {
           new IDMapping(null),
           new InstanceVarMapping(TimesheetSummaryReport.Properties.TOTAL_SECONDS, "total_seconds", null),
           new InstanceVarMapping(TimesheetSummaryReport.Properties.TOTAL_PAY, "total_pay", null),
           new TimestampMapping(TimesheetSummaryReport.Properties.REPORT_DATE, "report_date", null),
           new ReferenceMapping(TimesheetSummaryReport.Properties.USER, "fk_config_user", new CachedFKReference(User.class), null),
           new ReferenceMapping(TimesheetSummaryReport.Properties.DEPARTMENT, "fk_config_department", new CachedFKReference(Department.class), null),
           new ReferenceMapping(TimesheetSummaryReport.Properties.PAYRATE, "fk_config_payrate", new CachedFKReference(Payrate.class), null)
    };

    public TimesheetSummaryReportMap() {
        super(TimesheetSummaryReport.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
    
}
