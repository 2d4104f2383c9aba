/*
 * Adds the direct column subtype to the custom report column map, pairing it with
 * CustomReportColumnType.Direct and DirectReportColumn. A direct column carries a base report
 * enum, a sub type, the base report property it reads, and two more settings.
 */
package melvefen.maps.reports.config.custom;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.reports.config.custom.column.CustomReportColumnType;
import melvefen.database.reports.config.custom.column.direct.BaseReport;
import melvefen.database.reports.config.custom.column.direct.DirectReportColumn;

public class DirectReportColumnMap extends AbstractSubClassMap {


    public DirectReportColumnMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, CustomReportColumnType.Direct, DirectReportColumn.class);
    }

    /**
     * BASE_REPORT shares BaseReport.register with the query part map, and sub_type matches the
     * query part column of the same name. OMIT_GROUP goes through BooleanMapping, whereas
     * REMOVE_IF_NULL uses a plain InstanceVarMapping.
     */
    private static final ColumnPropertyMapping[] cols = {
        new EnumMapping(DirectReportColumn.Properties.BASE_REPORT, "base_report", false, BaseReport.register),
        new InstanceVarMapping(DirectReportColumn.Properties.SUB_TYPE, "sub_type"),
        new InstanceVarMapping(DirectReportColumn.Properties.BASE_REPORT_PROPERTY, "base_report_property"),
        new InstanceVarMapping(DirectReportColumn.Properties.REMOVE_IF_NULL, "remove_if_null"),
        new BooleanMapping(DirectReportColumn.Properties.OMIT_GROUP, "omit_group")
    };

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return cols;
    }
}
