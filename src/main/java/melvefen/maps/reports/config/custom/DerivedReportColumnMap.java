/*
 * Pairs the shared custom report column map with CustomReportColumnType.Derived and
 * DerivedReportColumn. It adds one field, OPERATION, to the shared ones.
 */
package melvefen.maps.reports.config.custom;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.reports.config.custom.column.CustomReportColumnType;
import melvefen.database.reports.config.custom.column.derived.DerivedReportColumn;

public class DerivedReportColumnMap extends AbstractSubClassMap {

    /**
     * Takes no table name of its own; it is given the super class map instead.
     */
    public DerivedReportColumnMap(AbstractSuperClassMap superClassMap) {
        super(superClassMap, CustomReportColumnType.Derived, DerivedReportColumn.class);
    }

    private static final ColumnPropertyMapping[] cols = {
        new InstanceVarMapping(DerivedReportColumn.Properties.OPERATION)
    };

    @Override
    protected ColumnPropertyMapping[] getSubClassMappings() {
        return cols;
    }
}
