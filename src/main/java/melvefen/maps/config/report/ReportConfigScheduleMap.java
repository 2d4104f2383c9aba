/*
 * Binds ReportConfigSchedule rows in config_report_schedule: a cron expression, users and email
 * fields, an output kind and the report to run through fk_config_report. Two columns are
 * enumerations, resolved through SystemState.defaultEditableSystemStates and ReportOutput.register
 * respectively.
 */
package melvefen.maps.config.report;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;
import au.com.melvefen.reports.ReportOutput;

import melvefen.database.config.report.ReportConfig;
import melvefen.database.config.report.ReportConfigSchedule;
import melvefen.database.dbconstants.SystemState;

public class ReportConfigScheduleMap extends AbstractQueryableColumnClassMap {

    public ReportConfigScheduleMap() {
        super("config_report_schedule", ReportConfigSchedule.class);
    }

    /**
     * Unlike the other report maps, this array is an instance field, so each map instance builds
     * its own mappings. ReportConfigMap lists no schedules, so a schedule reaches its report only
     * through the reference here.
     */
    private ColumnPropertyMapping[] cols = {

            new IDMapping(),
            new EnumMapping(ReportConfigSchedule.Properties.SYSTEM_STATE, "system_state", false, SystemState.defaultEditableSystemStates),
            new InstanceVarMapping(ReportConfigSchedule.Properties.CRON_SCHEDULE, "cron_schedule"),
            new InstanceVarMapping(ReportConfigSchedule.Properties.USERS, "users"),
            new InstanceVarMapping(ReportConfigSchedule.Properties.EMAIL, "email"),
            new EnumMapping(ReportConfigSchedule.Properties.REPORT_OUTPUT, "report_output", false, ReportOutput.register),
            new ReferenceMapping(ReportConfigSchedule.Properties.REPORT_CONFIG, "fk_config_report", new CachedFKReference(ReportConfig.class))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
