/*
 * Maps the query parts of a custom report to report_custom_query_part. Each part has a base report
 * and a part type as enums, a sub type, a column name, the part text, an extra value, a sequence,
 * and a cached link to its owning report. CustomReportMap loads them as its QUERY_PARTS list
 * ordered by SEQUENCE, so that column sets the order the parts come back in.
 */
package melvefen.maps.reports.config.custom;

import au.com.melvefen.oquery.search.QueryPart;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.reports.config.custom.CustomReport;
import melvefen.database.reports.config.custom.CustomReportQueryPart;
import melvefen.database.reports.config.custom.column.direct.BaseReport;

public class CustomReportQueryPartMap extends AbstractQueryableColumnClassMap {

    public CustomReportQueryPartMap() {
        super("report_custom_query_part", CustomReportQueryPart.class);
    }

    /**
     * BASE_REPORT uses the same BaseReport.register as the direct column map. PART_TYPE reads
     * through QueryPart.register from the query search package. The link property here is PARENT,
     * not REPORT as in the sibling maps.
     */
    private static final ColumnPropertyMapping[] cols = {
        new IDMapping(),
        new EnumMapping(CustomReportQueryPart.Properties.BASE_REPORT, "base_report", false, BaseReport.register),
        new InstanceVarMapping(CustomReportQueryPart.Properties.SUB_TYPE, "sub_type"),
        new EnumMapping(CustomReportQueryPart.Properties.PART_TYPE, "part_type", false, QueryPart.register),
        new InstanceVarMapping(CustomReportQueryPart.Properties.COL_NAME, "col_name"),
        new InstanceVarMapping(CustomReportQueryPart.Properties.PART_TEXT, "part_text"),
        new InstanceVarMapping(CustomReportQueryPart.Properties.EXTRA, "extra"),
        new InstanceVarMapping(CustomReportQueryPart.Properties.SEQUENCE, "sequence"),
        new ReferenceMapping(CustomReportQueryPart.Properties.PARENT, "fk_report_custom", new CachedFKReference(CustomReport.class))
    };


    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return cols;
    }
}
