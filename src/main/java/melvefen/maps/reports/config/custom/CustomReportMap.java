/*
 * Maps a custom report definition to report_custom: its title texts, layout flags and sizes,
 * grouping, four font attribute references and an optional parent report. Beyond these
 * single-valued columns it declares five child lists: columns, series, sub-reports, query parts
 * and filters. Each list is loaded from another table through the foreign key that points back
 * here. The parent link and the sub-report list use the same fk_report_custom column, so reports
 * form a tree through one self-reference.
 */
package melvefen.maps.reports.config.custom;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.FKReference;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.gui.FontAttributes;
import melvefen.database.reports.config.BaseReportGrouping;
import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.CustomReportFilter;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.CustomReportSeries;
import melvefen.database.reports.config.custom.column.CustomReportColumn;

public class CustomReportMap extends AbstractQueryableColumnClassMap {

    public CustomReportMap() {
        super("report_custom", CustomReport.class);
    }

    /**
     * GROUPING is stored as an enum through BaseReportGrouping.register. The four font references
     * use FKReference, while the parent uses CachedFKReference. TITLE is the only property here
     * that names no column. The child tables also name their report link fk_report_custom.
     */
    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new InstanceVarMapping(CustomReport.Properties.TITLE),
            new InstanceVarMapping(CustomReport.Properties.SUB_TITLE, "subtitle"),
            new InstanceVarMapping(CustomReport.Properties.DEFAULT_PERIOD, "default_period"),
            new InstanceVarMapping(CustomReport.Properties.LANDSCAPE, "landscape"),
            new InstanceVarMapping(CustomReport.Properties.TITLE_HEIGHT, "title_height"),
            new InstanceVarMapping(CustomReport.Properties.HEADER_HEIGHT, "header_height"),
            new InstanceVarMapping(CustomReport.Properties.HEADER_ROTATION, "header_rotation"),
            new InstanceVarMapping(CustomReport.Properties.SEQUENCE, "sequence"),
            new InstanceVarMapping(CustomReport.Properties.SHOW_TITLE, "show_title"),
            new InstanceVarMapping(CustomReport.Properties.SHOW_BANNER, "show_banner"),
            new InstanceVarMapping(CustomReport.Properties.PAGE_BREAK, "page_break"),
            new EnumMapping(CustomReport.Properties.GROUPING, "grouping", false, BaseReportGrouping.register),
            new InstanceVarMapping(CustomReport.Properties.COLUMN_BORDER, "column_border"),
            new ReferenceMapping(CustomReport.Properties.TITLE_FONT, "fk_title_font_att", new FKReference(FontAttributes.class)),
            new ReferenceMapping(CustomReport.Properties.SUBTITLE_FONT, "fk_subtitle_font_att", new FKReference(FontAttributes.class)),
            new ReferenceMapping(CustomReport.Properties.COLUMN_HEADER_FONT, "fk_column_header_font_att", new FKReference(FontAttributes.class)),
            new ReferenceMapping(CustomReport.Properties.COLUMN_FONT, "fk_column_font_att", new FKReference(FontAttributes.class)),
            new ReferenceMapping(CustomReport.Properties.PARENT, "fk_report_custom", new CachedFKReference(CustomReport.class))
    };

    /**
     * A raw ListMapping array, because Java cannot create arrays of a parameterized type. Each
     * FKList names the child class and the child's property that refers back to a report. For
     * example, the COLUMNS list finds every CustomReportColumn whose REPORT points at this report
     * and orders them by SEQUENCE. Every list also sets deleteOnRemove(true). Filters are ordered
     * by UNIQUE_KEY; the other four lists are ordered by SEQUENCE.
     */
    private static final ListMapping lists[] = {
            new ListMapping<CustomReportColumn>(CustomReport.Properties.COLUMNS,
                    new FKList<CustomReportColumn>(CustomReportColumn.class, CustomReportColumn.Properties.REPORT)
                            .orderBy(CustomReportColumn.Properties.SEQUENCE)
                            .deleteOnRemove(true)
            ),
            new ListMapping<CustomReportSeries>(CustomReport.Properties.SERIES,
                    new FKList<CustomReportSeries>(CustomReportSeries.class, CustomReportSeries.Properties.REPORT)
                            .orderBy(CustomReportSeries.Properties.SEQUENCE)
                            .deleteOnRemove(true)
            ),
            new ListMapping<CustomReport>(CustomReport.Properties.SUB_REPORTS,
                    new FKList<CustomReport>(CustomReport.class, CustomReport.Properties.PARENT)
                            .orderBy(CustomReport.Properties.SEQUENCE)
                            .deleteOnRemove(true)
            ),
            new ListMapping<CustomReportQueryPart>(CustomReport.Properties.QUERY_PARTS,
                    new FKList<CustomReportQueryPart>(CustomReportQueryPart.class, CustomReportQueryPart.Properties.PARENT)
                            .orderBy(CustomReportQueryPart.Properties.SEQUENCE)
                            .deleteOnRemove(true)
            ),
            new ListMapping<CustomReportFilter>(CustomReport.Properties.FILTERS,
                    new FKList<CustomReportFilter>(CustomReportFilter.class, CustomReportFilter.Properties.REPORT)
                            .orderBy(CustomReportFilter.Properties.UNIQUE_KEY)
                            .deleteOnRemove(true)
            )
    };

    /**
     * Holds only the single-valued columns. The child lists come from getListMappings, so a new
     * list belongs there, not here.
     */
    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }

    /**
     * Returns the same static array on every call, shared by all instances.
     */
    @Override
    public ListMapping[] getListMappings() {
        return lists;
    }
}
