/*
 * Maps rows of a cost-of-goods-sold report onto COGSReport fields. The fields are the item, unit,
 * size, portion, group and price-level names, the quantity sold, the cost, sales with and without
 * tax, and gross profit as both a value and a percent. The constructor passes only the class, with
 * no table name.
 */
package melvefen.maps.reports.cogs;

import au.com.melvefen.persistence.database.AbstractColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.PriceMapping;

import melvefen.database.reports.cogs.COGSReport;

public class COGSReportMap extends AbstractColumnClassMap {


    public COGSReportMap() {
        super(COGSReport.class);
    }

    /**
     * Column names are either table-qualified, such as inventory_size.Name, or bare labels, such
     * as GPValue. Each must match the supplied column label exactly. Gross profit percent uses
     * InstanceVarMapping, while the other money figures use PriceMapping.
     */
    private final ColumnPropertyMapping[] columnMappings = {
            new InstanceVarMapping(COGSReport.Properties.ITEM_NAME, "inventory_item.Name", null),
            new InstanceVarMapping(COGSReport.Properties.UNIT_ID, "inventory_item_unit.ID", null),
            new InstanceVarMapping(COGSReport.Properties.UNIT_SYSTEM_STATE, "inventory_item_unit.system_state", null),
            new InstanceVarMapping(COGSReport.Properties.SIZE, "inventory_size.Name", null),
            new InstanceVarMapping(COGSReport.Properties.PORTION, "inventory_portion.Name", null),
            new InstanceVarMapping(COGSReport.Properties.GROUP, "inventory_group.Name", null),
            new InstanceVarMapping(COGSReport.Properties.PRICE_LEVEL, "inventory_price_level.Name", null),
            new InstanceVarMapping(COGSReport.Properties.QTY_SOLD, "QtySold", null),
            new PriceMapping(COGSReport.Properties.COGS, "COGS", null, 0.01),
            new PriceMapping(COGSReport.Properties.SALES_INC_TAX, "Sales", null, 0.01),
            new PriceMapping(COGSReport.Properties.GROSS_PROFIT, "GPValue", null, 0.01),
            new InstanceVarMapping(COGSReport.Properties.GROSS_PROFIT_PERCENT, "GPPercent", null),
            new PriceMapping(COGSReport.Properties.SALES_EX_TAX, "SalesExTax", null, 0.01)
    };

    @Override
    public ColumnPropertyMapping[] getRawMappings() {
        return columnMappings;
    }

}
