/*
 * Builds the new-sales query. Sales components are linked through item quantities, items,
 * accounts, inventory items, trading days and sales locations, then summed into overall totals,
 * per-account-type totals and per-inventory-category totals. Account-type columns are fixed and
 * listed by createStaticColumns. Category columns are dynamic: addDynamicColumn gives each
 * category six labels, and appendDynamicColumnsQueryPart turns each label into SQL according to
 * its suffix. Static column names must stay in step with the aliases written in createBaseQuery
 * and appendAccountTypeQueryPart.
 */
package melvefen.database.reports.config.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.config.DynamicColumnSearcher;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;

public class BaseNewSalesSearcher extends DynamicColumnSearcher 
{
	private RangeQuerySearchFilter<Date> dayFilter;
	
	public BaseNewSalesSearcher()
	{
		addSearchFilter(dayFilter = new RangeQuerySearchFilter<Date>(TradingDay.Properties.DATE));
	}
	
	public RangeQuerySearchFilter<Date> getTradingDayFilter()
	{
		return dayFilter;
	}
	
	@Override
	protected ObjectQuery createBaseQuery() 
	{
		// Each sum multiplies a per-unit amount by the line quantity; for example unit_price 11,
		// unit_tax 1 and quantity 3 give total_ex 30. account_count counts distinct accounts, not
		// items.
		ObjectQuery query =
				Query.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "total")
				.sumMultiplication(SalesComponent.Properties.UNIT_TAX_AMOUNT, SalesItemQuantity.Properties.QUANTITY, "total_tax")
				.selectFunc("SUM((sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity) as total_ex")
				.selectFunc("COUNT(DISTINCT " + SalesItem.Properties.ACCOUNT + ") AS account_count")
				.select(TradingDay.Properties.DATE, "total_date")
				.select(SalesLocation.Properties.LABEL, "location");
		
		
		
		// Account-level and item-level discounts are added per unit before being scaled by
		// quantity.
		query.selectFunc("SUM((sales_component.account_discount_total + sales_component.item_discount_total) * sales_item_quantity.quantity) as total_discount");
		// These expressions refer to sales_account columns, so they rely on the account link added
		// below.
		appendAccountTypeQueryPart(query);
		query.linkUsing(SalesComponent.Properties.SALES_ITEM)
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.linkUsing(SalesItem.Properties.ACCOUNT)
				.linkUsing(SalesComponent.Properties.INVENTORY_ITEM)
				.linkUsing(Account.Properties.TRADING_DAY)
				.linkUsing(SalesItemQuantity.Properties.SALES_LOCATION);
		
		// Category columns use inventory_item, which the links above make available.
		appendDynamicColumnsQueryPart(query);
		return query;
	}

	/**
	 * Adds five conditional aggregates per account type, each covering only rows whose
	 * sales_account.account_type equals the type's string form. Their aliases are that string plus
	 * _total_ex, _total, _count, _total_discount and _total_surcharge, matching
	 * createStaticColumns.
	 */
	private void appendAccountTypeQueryPart(ObjectQuery query) 
	{
		
		AccountType[] accountTypes = AccountType.getTypes();
		
		for (AccountType type : accountTypes)
		{
			query.selectFunc("SUM( IF(sales_account.account_type = '" + type.toString() + "', (sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity, 0)) as " + type.toString() + "_total_ex");
			query.selectFunc("SUM( IF(sales_account.account_type = '" + type.toString() + "', sales_component.unit_price * sales_item_quantity.quantity, 0)) as " + type.toString() + "_total");
			// IF gives null for other types, and COUNT DISTINCT ignores nulls, so only this type's
			// accounts are counted.
			query.selectFunc("COUNT( DISTINCT IF(sales_account.account_type = '" + type.toString() + "', " + SalesItem.Properties.ACCOUNT + ", null)) as " + type.toString() + "_count");
			query.selectFunc("SUM( IF(sales_account.account_type = '" + type.toString() + 
				"', (sales_component.account_discount_total + sales_component.item_discount_total) * sales_item_quantity.quantity, 0)) as " + type.toString() + "_total_discount");
			query.selectFunc("SUM( IF(sales_account.account_type = '" + type.toString() + 
					"', (sales_component.account_surcharge_total + sales_component.item_surcharge_total) * sales_item_quantity.quantity, 0)) as " + type.toString() + "_total_surcharge");

		}		
	}
	
	/**
	 * Turns each dynamic column pair into one aggregate. The key is compared with
	 * inventory_item.fk_inventory_category, and the label's suffix picks the measure. Every label
	 * from addDynamicColumn ends in exactly one tested suffix, since _total_ex, _total_discount
	 * and _total_surcharge do not end in _total. A label matching none adds no column.
	 */
	private void appendDynamicColumnsQueryPart(ObjectQuery query) 
	{
		for (Pair<Object, String> nextPair :  getDynamicColumns())
		{
			// Example: key 7 with label Drinks_count gives
			// SUM(IF(inventory_item.fk_inventory_category = 7, sales_item_quantity.quantity, 0))
			// as `Drinks_count`, a quantity sum rather than an account count.
			if (nextPair.value.endsWith("_count"))
			{
				StringBuilder SB = new StringBuilder("SUM(IF(inventory_item.fk_inventory_category = ");
				SB.append(nextPair.key).append(", sales_item_quantity.quantity, 0)) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			}
			else if (nextPair.value.endsWith("_total"))
			{
				// Money columns are rounded to two decimals; the count column is not.
				StringBuilder SB = new StringBuilder("ROUND(SUM(IF(inventory_item.fk_inventory_category = ");
				SB.append(nextPair.key).append(", sales_component.unit_price * sales_item_quantity.quantity, 0)), 2) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			}
			else if (nextPair.value.endsWith("_total_ex"))
			{
				StringBuilder SB = new StringBuilder("ROUND(SUM(IF(inventory_item.fk_inventory_category = ");
				SB.append(nextPair.key).append(", (sales_component.unit_price - sales_component.unit_tax) * sales_item_quantity.quantity, 0)), 2) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			}
			else if (nextPair.value.endsWith("_tax"))
			{
				StringBuilder SB = new StringBuilder("ROUND(SUM(IF(inventory_item.fk_inventory_category = ");
				SB.append(nextPair.key).append(", sales_component.unit_tax * sales_item_quantity.quantity, 0)), 2) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			}
			else if (nextPair.value.endsWith("_total_discount"))
			{
				StringBuilder SB = new StringBuilder("ROUND(SUM(IF(inventory_item.fk_inventory_category = ");
				SB.append(nextPair.key).append(", (sales_component.account_discount_total + sales_component.item_discount_total)"
						+ " * sales_item_quantity.quantity, 0)), 2) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			}
			else if (nextPair.value.endsWith("_total_surcharge"))
			{
				StringBuilder SB = new StringBuilder("ROUND(SUM(IF(inventory_item.fk_inventory_category = ");
				SB.append(nextPair.key).append(", (sales_component.account_surcharge_total + sales_component.item_surcharge_total) "
						+ " * sales_item_quantity.quantity, 0)), 2) as `").append(nextPair.value).append("`");
				query.selectFunc(SB.toString());
			}
		}
	}

	@Override
	protected List<String> createStaticColumns() 
	{
		// The overall aliases come first, then five per account type using the same suffixes as
		// appendAccountTypeQueryPart.
		List<String> cols = new ArrayList<String>(Arrays.asList(new String [] {"total",  "total_tax", "total_ex", "account_count", "total_date", "location", "total_discount"}));	
		
		AccountType[] accountTypes = AccountType.getTypes();
		
		for (AccountType type : accountTypes)
		{
			cols.add(type.toString() + "_total");
			cols.add(type.toString() + "_total_ex");
			cols.add(type.toString() + "_count");	
			cols.add(type.toString() + "_total_discount");	
			cols.add(type.toString() + "_total_surcharge");	
		}
		return cols;
	}
	
	@Override
	protected String getColumnNamePairSQL() 
	{
		// Lists the ID and Name of active inventory categories ordered by name. Dynamic column
		// keys are compared with fk_inventory_category, so they must be category IDs.
		return "SELECT ID, Name FROM inventory_category cat where cat.system_state = 'ACTIVE' ORDER BY cat.Name";
	}

	@Override
	protected void addDynamicColumn(List<Pair<Object,String>> dynaCols, Object identifier, String columnLabel) 
	{
		// Each category gets six labels sharing one identifier, one per suffix handled in
		// appendDynamicColumnsQueryPart.
		dynaCols.add(new Pair<Object, String>(identifier,  columnLabel + "_total"));
		dynaCols.add(new Pair<Object, String>(identifier,  columnLabel + "_total_ex"));
		dynaCols.add(new Pair<Object, String>(identifier,  columnLabel + "_count"));	
		dynaCols.add(new Pair<Object, String>(identifier,  columnLabel + "_tax"));
		dynaCols.add(new Pair<Object, String>(identifier,  columnLabel + "_total_discount"));
		dynaCols.add(new Pair<Object, String>(identifier,  columnLabel + "_total_surcharge"));
	}
}
