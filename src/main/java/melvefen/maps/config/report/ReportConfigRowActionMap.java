/*
 * Binds ReportConfigRowAction rows in config_report_row_action: an action name, a display label
 * and a reference to the parent ReportConfig held in fk_config_report. ReportConfigMap's ACTIONS
 * list selects these rows through the same REPORT_CONFIG property, so both maps must agree on it.
 */
package melvefen.maps.config.report;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.report.ReportConfig;
import melvefen.database.config.report.ReportConfigRowAction;

public class ReportConfigRowActionMap extends AbstractQueryableColumnClassMap {

    public ReportConfigRowActionMap() {
        super("config_report_row_action", ReportConfigRowAction.class);
    }

    /**
     * The parent reference uses a CachedFKReference to ReportConfig, the same form used in the
     * filter and schedule maps.
     */
    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new InstanceVarMapping(ReportConfigRowAction.Properties.ACTION_NAME, "action_name"),
            new InstanceVarMapping(ReportConfigRowAction.Properties.ACTION_LABEL, "action_label"),
            new ReferenceMapping(ReportConfigRowAction.Properties.REPORT_CONFIG, "fk_config_report", new CachedFKReference(ReportConfig.class))
    };

    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
