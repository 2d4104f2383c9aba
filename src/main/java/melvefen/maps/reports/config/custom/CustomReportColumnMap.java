/*
 * Maps the shared part of custom report columns stored in report_custom_column; a column_type
 * value separates the kinds of row. The derived and direct column maps take an instance of this
 * map and add their own fields on top of the ones listed here. Each column links back to its
 * owning report through fk_report_custom. CustomReportMap uses that same REPORT property to load a
 * report's columns in sequence order.
 */
package melvefen.maps.reports.config.custom;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColorMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.column.CustomReportColumn;

public class CustomReportColumnMap extends AbstractSuperClassMap {

    public CustomReportColumnMap() {
        super("report_custom_column", CustomReportColumn.class);
    }

    /**
     * Names the column that separates row types. The subclass maps each pair this map with a
     * CustomReportColumnType value, Derived or Direct.
     */
    @Override
    public String getDiscriminatorColumn() {
        return "column_type";
    }

    /**
     * LABEL, SEQUENCE, VISIBLE and FORMAT pass no column name, which leaves the column to the
     * mapping class; the other entries name their column. Both colours go through ColorMapping.
     */
    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new InstanceVarMapping(CustomReportColumn.Properties.LABEL),
            new InstanceVarMapping(CustomReportColumn.Properties.UNIQUE_KEY, "unique_key"),
            new InstanceVarMapping(CustomReportColumn.Properties.SEQUENCE),
            new InstanceVarMapping(CustomReportColumn.Properties.VISIBLE),
            new InstanceVarMapping(CustomReportColumn.Properties.FORMAT),
            new InstanceVarMapping(CustomReportColumn.Properties.DEFAULT_VALUE, "default_value"),
            new InstanceVarMapping(CustomReportColumn.Properties.IN_AVERAGE, "in_average"),
            new InstanceVarMapping(CustomReportColumn.Properties.IGNORE_ZEROS_IN_AVERAGE, "ignore_zeros_in_average"),
            new InstanceVarMapping(CustomReportColumn.Properties.IN_TOTAL, "in_total"),
            new InstanceVarMapping(CustomReportColumn.Properties.WIDTH, "width"),
            new ColorMapping(CustomReportColumn.Properties.BACKGROUND, "background"),
            new ColorMapping(CustomReportColumn.Properties.HEADER_BACKGROUND, "header_background"),
            new ReferenceMapping(CustomReportColumn.Properties.REPORT, "fk_report_custom", new CachedFKReference(CustomReport.class))
    };

    @Override
    protected ColumnPropertyMapping[] getRawSuperClassMappings() {
        return cols;
    }
}
