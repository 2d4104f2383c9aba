/*
 * Maps LabourSummaryReport objects to the report_labour table through one static array of column
 * mappings. The base class reads that array via getRawMappings once the constructor has bound the
 * table and class.
 */
package melvefen.maps.integration.labour;

import au.com.melvefen.persistence.PersistentEnumeration;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.DateMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.departments.Department;
import melvefen.database.integration.labour.LabourSummaryReport;
import melvefen.integration.jaxb.webservice.labour.LabourVerification;

public class LabourSummaryReportMap extends AbstractQueryableColumnClassMap {

    /**
     * report_date uses DateMapping rather than the TimestampMapping the other maps here use for
     * dates. verified is an enum column whose register is built from every LabourVerification
     * value. The department link goes through CachedFKReference into fk_config_department.
     */
    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(), 
            new DateMapping(LabourSummaryReport.Properties.REPORT_DATE, "report_date"),
            new InstanceVarMapping(LabourSummaryReport.Properties.TOTAL_COST, "total_cost"),
            new InstanceVarMapping(LabourSummaryReport.Properties.TOTAL_HOURS, "total_hours"),
            new EnumMapping(LabourSummaryReport.Properties.VERIFIED, "verified", false,
                    PersistentEnumeration.buildRegister(LabourVerification.values())),
            new ReferenceMapping(LabourSummaryReport.Properties.DEPARTMENT,
                                "fk_config_department",
                                new CachedFKReference(Department.class))};

    public LabourSummaryReportMap() {
        super("report_labour", LabourSummaryReport.class);
    }

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        // Hands back the shared static array; callers must treat it as read-only because every
        // instance sees the same one.
        return cols;
    }
}
