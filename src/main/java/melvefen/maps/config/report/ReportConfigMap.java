/*
 * Binds ReportConfig to config_report in two parts: plain columns in cols, returned by
 * getRawMappings, and child collections in rows, returned by getListMappings. Each child list is
 * loaded through the child's own REPORT_CONFIG back-reference, which ReportConfigFilterMap and
 * ReportConfigRowActionMap store in fk_config_report.
 */
package melvefen.maps.config.report;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;

import melvefen.database.config.report.ReportConfig;
import melvefen.database.config.report.ReportConfigFilter;
import melvefen.database.config.report.ReportConfigRowAction;
import melvefen.database.config.report.ReportProperty;

public class ReportConfigMap  extends AbstractQueryableColumnClassMap {

    public ReportConfigMap() {
        super("config_report", ReportConfig.class);
    }

    /**
     * system_state is a plain instance variable here, not an EnumMapping with a SystemState
     * register as in the schedule and web resource maps.
     */
    private static final ColumnPropertyMapping [ ] cols = {
            new IDMapping(),
            new InstanceVarMapping(ReportConfig.Properties.LABEL, "label"),
            new InstanceVarMapping(ReportConfig.Properties.TYPE, "report_type"),
            new InstanceVarMapping(ReportConfig.Properties.SYSTEM_STATE, "system_state")
    };

    /**
     * Each FKList names the child class and the child property that points at the report, so
     * renaming that property on a child must be matched here. These lists use FKList, not the
     * CachedFKList used by the web resource maps.
     */
    private static final ListMapping [ ] rows = {
            new ListMapping<>(ReportConfig.Properties.FILTERS, new FKList<>(ReportConfigFilter.class, ReportConfigFilter.Properties.REPORT_CONFIG)),
            new ListMapping<>(ReportConfig.Properties.ACTIONS, new FKList<>(ReportConfigRowAction.class, ReportConfigRowAction.Properties.REPORT_CONFIG)),
            new ListMapping<>(ReportConfig.Properties.REPORT_PROPERTIES, new FKList<>(ReportProperty.class, ReportProperty.Properties.REPORT_CONFIG))
    };

    public ColumnPropertyMapping[] getRawMappings() {
       return cols;
    }

    public ListMapping[] getListMappings() {
        return rows;
    }

}
