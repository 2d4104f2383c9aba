/*
 * Maps monthly store-group sales figures onto report properties: month and year, cash sales and
 * gross profit percent, cost of goods, debtors, customer count, wastage, stock on hand, sent, and
 * last stock take. Like the unsold-item map, it extends the queryable base and names its table,
 * "report_monthly_storegroup_sales".
 */
package melvefen.maps.reports;

import au.com.melvefen.persistence.database.AbstractQueryableColumnClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.reports.StoreGroupMonthlySales;

public class StoreGroupMonthlySalesMap extends AbstractQueryableColumnClassMap {

	/**
	 * Starts with an IDMapping, where the unsold-item map uses NullableIDMapping. Every other
	 * entry is a two-argument InstanceVarMapping, so no price, date or reference mapping type is
	 * applied to any of these columns. The field is not final.
	 */
	private ColumnPropertyMapping[] maps = new ColumnPropertyMapping[] { new IDMapping(),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.MONTH, "month"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.YEAR, "year"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.CASH_SALES, "cash_sales"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.CASH_GROSS_PROFIT_PERCENT, "cash_gross_profit_percent"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.COST_OF_GOODS, "cost_of_goods"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.DEBTORS, "debtors"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.CASH_CUSTOMERS_NUMBER, "cash_customers_number"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.WASTAGE, "wastage"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.STOCK_ON_HAND, "stock_on_hand"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.SENT, "sent"),
		new InstanceVarMapping(StoreGroupMonthlySales.Properties.LAST_STOCK_TAKE, "last_stock_take")
	};

	public StoreGroupMonthlySalesMap() {
		super("report_monthly_storegroup_sales", StoreGroupMonthlySales.class);
	}

	@Override
	public ColumnPropertyMapping[] getRawMappings() {
		// Returns the same array each call.
		return maps;
	}

}
