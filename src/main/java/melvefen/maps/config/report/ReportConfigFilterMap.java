/*
 * Binds ReportConfigFilter rows in config_report_filter, each holding a filter label, a search
 * value and a foreign key to its owning ReportConfig. ReportConfigMap finds a report's filters
 * through the same REPORT_CONFIG property, so that property and the fk_config_report column tie
 * the two maps together.
 */
package melvefen.maps.config.report;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.config.report.ReportConfig;
import melvefen.database.config.report.ReportConfigFilter;

public class ReportConfigFilterMap  extends AbstractQueryableColumnClassMap {

    public ReportConfigFilterMap() {
        super("config_report_filter", ReportConfigFilter.class);
    }

    /**
     * Static, so the array is built once at class load and shared by every instance; the
     * FILTER_NAME property is stored in the column filter_label.
     */
    private static final ColumnPropertyMapping [ ] cols = {
            new IDMapping(),
            new InstanceVarMapping(ReportConfigFilter.Properties.FILTER_NAME, "filter_label"),
            new InstanceVarMapping(ReportConfigFilter.Properties.SEARCH_VALUE, "search_value"),
            new ReferenceMapping(ReportConfigFilter.Properties.REPORT_CONFIG,"fk_config_report", new CachedFKReference(ReportConfig.class))
    };

    public ColumnPropertyMapping[] getRawMappings() {
       return cols;
    }
}
