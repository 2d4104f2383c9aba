/*
 * Maps the filters of a custom report to report_custom_filter. Each filter has an alias, a filter
 * name, a unique key, and an enum type read through CustomReportFilterType.register, plus a cached
 * link to its owning report via fk_report_custom. CustomReportMap loads these as a report's
 * FILTERS list, ordered by UNIQUE_KEY, since this table maps no sequence column.
 */
package melvefen.maps.reports.config.custom;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.CustomReportFilter;
import melvefen.database.reports.config.custom.CustomReportFilterType;

public class CustomReportFilterMap extends AbstractQueryableColumnClassMap {

    public CustomReportFilterMap() {
        super("report_custom_filter", CustomReportFilter.class);
    }

    /**
     * Changing how unique_key is mapped also changes the order in which a report's filters load,
     * because the parent list sorts on this property.
     */
    private static final ColumnPropertyMapping[] cols = {
        new IDMapping(),
        new ReferenceMapping(CustomReportFilter.Properties.REPORT, "fk_report_custom", new CachedFKReference(CustomReport.class)),
        new InstanceVarMapping(CustomReportFilter.Properties.ALIAS, "alias"),
        new InstanceVarMapping(CustomReportFilter.Properties.FILTER_NAME, "filter_name"),
        new InstanceVarMapping(CustomReportFilter.Properties.UNIQUE_KEY, "unique_key"),
        new EnumMapping(CustomReportFilter.Properties.TYPE, "type", false, CustomReportFilterType.register)
    };


    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
