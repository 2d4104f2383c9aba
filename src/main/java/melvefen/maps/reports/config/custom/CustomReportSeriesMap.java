/*
 * Maps the series of a custom report to report_custom_series. Each series has a label, ordering,
 * grouping and limit settings, average and total flags, a sequence, margins, title and
 * inverted-table flags, and a cached link back to its owning report. CustomReportMap loads them as
 * its SERIES list, ordered by SEQUENCE.
 */
package melvefen.maps.reports.config.custom;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.CustomReportSeries;

public class CustomReportSeriesMap extends AbstractQueryableColumnClassMap {

    public CustomReportSeriesMap() {
        super("report_custom_series", CustomReportSeries.class);
    }

    /**
     * Two column names differ from their properties: LIMIT maps to limiting and INVERTED_TABLE
     * maps to invert_table, so a rename on either side must keep this pairing. GROUPING is a plain
     * instance variable here, while the report's own grouping goes through an enum mapping.
     */
    private static final ColumnPropertyMapping[] cols = {
            new IDMapping(),
            new InstanceVarMapping(CustomReportSeries.Properties.LABEL, "label"),
            new InstanceVarMapping(CustomReportSeries.Properties.ORDERING, "ordering"),
            new InstanceVarMapping(CustomReportSeries.Properties.GROUPING, "grouping"),
            new InstanceVarMapping(CustomReportSeries.Properties.LIMIT, "limiting"),
            new InstanceVarMapping(CustomReportSeries.Properties.SHOW_AVERAGE, "show_average"),
            new InstanceVarMapping(CustomReportSeries.Properties.SHOW_TOTAL, "show_total"),
            new InstanceVarMapping(CustomReportSeries.Properties.SEQUENCE, "sequence"),
            new InstanceVarMapping(CustomReportSeries.Properties.TOP_MARGIN, "top_margin"),
            new InstanceVarMapping(CustomReportSeries.Properties.BOTTOM_MARGIN, "bottom_margin"),
            new InstanceVarMapping(CustomReportSeries.Properties.SHOW_TITLE, "show_title"),
            new InstanceVarMapping(CustomReportSeries.Properties.INVERTED_TABLE, "invert_table"),
            new ReferenceMapping(CustomReportSeries.Properties.REPORT, "fk_report_custom", new CachedFKReference(CustomReport.class))
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
