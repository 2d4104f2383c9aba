/*
 * Builds report queries over sales data: option and plus sales per group and size, the items
 * inside sold combos, and counts of combos sold. Every method is static and shares no state; each
 * builder method starts a new query from Query.select. Builder queries reach tables through
 * linkUsing property chains and raw join fragments. Two methods keep hand-written SQL beside a
 * builder version, and comboSoldExpandedQuery mixes both styles by aliasing sales_item and
 * sales_item_quantity twice.
 */
package melvefen.database.queries.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.ObjectQuerySQLAdapter;
import au.com.melvefen.oquery.Query;

import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryAddGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroup;
import melvefen.database.inventory.ModificationSize;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.queries.DomainQueries;
import melvefen.database.sales.SalesAdd;
import melvefen.database.sales.SalesCombo;
import melvefen.database.sales.SalesComponent;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.SalesOption;

public class SalesItemQueries implements DomainQueries {

	/**
	 * @deprecated use optionSoldQuery for functionality.
	 */
	@Deprecated
	public static String optionSoldQueryHandwritten() {
		// Sums quantity and price times quantity per option group name, size name and option name.
		// The size is reached through the sales component's inventory unit, not through the
		// option.
		return "select iog.name as option_group_name, isz.name as option_group_size, io.Name as option_name,  " +
				"\t\tsum(siq.quantity) as quantity, sum(so.price * siq.quantity) as sales_value " +
				"from inventory_option io " +
				"join inventory_option_group iog on io.FK_inventory_option_group = iog.id " +
				"join sales_option so on so.FK_inventory_option = io.id " +
				"join sales_component sc on so.FK_sales_component = sc.ID " +
				"join sales_item si on sc.FK_sales_item = si.ID " +
				"join sales_item_quantity siq on siq.FK_sales_item = si.id " +
				"join inventory_item_unit iiu on sc.FK_inventory_item_unit = iiu.id " +
				"join inventory_size isz on iiu.FK_inventory_size = isz.ID " +
				"group by iog.name, isz.name, io.Name";
	}
	/**
	 * @return equivalent to optionSoldQueryHandwritten in a ObjectQuery
	 */
	public static ObjectQuery optionSoldQuery() {
		// Adds the group id, the option id and a constant mod_count of zero to the columns the
		// hand-written version returns. sales_value sums option price times line quantity, so an
		// option priced 0.50 on an item of quantity 3 adds 1.50. The links run option to group,
		// sales option to option, component and sales item, then that item's quantity rows, and
		// the component's unit to its size.
		ObjectQuery qry = Query.select(InventoryOptionGroup.Properties.ID, "FK_inventory_option_group")
				.select(InventoryOptionGroup.Properties.LABEL, "option_group_name")
				.select(InventoryItemSize.Properties.LABEL, "option_group_size")
				.select(InventoryOption.Properties.LABEL, "option_name")
				.select(InventoryOption.Properties.ID, "option_id")
				.sum(SalesItemQuantity.Properties.QUANTITY, "quantity")
				.sumMultiplication(SalesOption.Properties.PRICE, SalesItemQuantity.Properties.QUANTITY, "sales_value")
				.selectFunc("0 as mod_count")
				.linkUsing(InventoryOption.Properties.OPTION_GROUP)
				.linkUsing(SalesOption.Properties.OPTION)
				.linkUsing(SalesOption.Properties.COMPONENT)
				.linkUsing(SalesComponent.Properties.SALES_ITEM)
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.linkUsing(SalesComponent.Properties.UNIT)
				.linkUsing(InventoryItemUnit.Properties.SIZE)
				.groupBy(InventoryOptionGroup.Properties.ID)
				.groupBy(InventoryOptionGroup.Properties.LABEL)
				.groupBy(InventoryItemSize.Properties.LABEL)
				.groupBy(InventoryOption.Properties.LABEL)
				.orderBy(InventoryOptionGroup.Properties.LABEL)
				.orderBy(InventoryItemSize.Properties.LABEL)
				.orderBy(InventoryOption.Properties.LABEL);
		// Grouping includes the group id, so two groups sharing a name stay on separate rows,
		// unlike the hand-written SQL.
		return qry;
	}

	/**
	 * Pluses are weighted by their modification size. quantity is line quantity times multiplier,
	 * and total_price also multiplies by the add price, so quantity 3, multiplier 2 and price 0.50
	 * give quantity 6 and total_price 3.00.
	 */
	public static ObjectQuery plusesSoldQuery() {
		// The raw total_price expression names inventory_add_remove_type directly, so it depends
		// on the MODIFICATION_SIZE link joining that table under that name. plus_name and its
		// grouping use the label saved on the sales add.
		ObjectQuery qry = Query.select(InventoryAddGroup.Properties.ID, "FK_inventory_add_group")
				.select(InventoryAddGroup.Properties.LABEL, "plus_group_name")
				.select(InventoryItemSize.Properties.LABEL, "plus_group_size")
				.select(InventoryAdd.Properties.ID, "plus_id")
				.select(SalesAdd.Properties.LABEL, "plus_name")
				.sumMultiplication(SalesItemQuantity.Properties.QUANTITY, ModificationSize.Properties.MULTIPLIER, "quantity")
				.selectFunc("sum(inventory_add_remove_type.multiplier * sales_item_quantity.quantity * sales_add.price) as total_price")
				.linkUsing(InventoryAdd.Properties.ADD_GROUP)
				.linkUsing(SalesAdd.Properties.INVENTORY_ADD)
				.linkUsing(SalesAdd.Properties.COMPONENT)
				.linkUsing(SalesAdd.Properties.MODIFICATION_SIZE)
				.linkUsing(SalesComponent.Properties.UNIT)
				.linkUsing(SalesComponent.Properties.SALES_ITEM)
				.linkUsing(SalesItemQuantity.Properties.SALES_LINE_ITEM)
				.linkUsing(InventoryItemUnit.Properties.SIZE)
				.groupBy(InventoryAddGroup.Properties.ID)
				.groupBy(InventoryAddGroup.Properties.LABEL)
				.groupBy(InventoryItemSize.Properties.LABEL)
				.groupBy(SalesAdd.Properties.LABEL)
				.orderBy(InventoryAddGroup.Properties.LABEL)
				.orderBy(InventoryItemSize.Properties.LABEL)
				.orderBy(SalesAdd.Properties.LABEL);
		return qry;
	}

	/**
	 * Gets items sold when using combos, as handwritten SQL.
	 * See {@link #comboSoldExpandedQuery()}
	 */
	public static ObjectQuery comboSoldExpandedQueryHandwritten() {
		// Returns one row per combo item and quantity record, with the parent combo's quantity
		// beside it. combo_item is the child sales item and combo_parent the sales item its
		// FK_sales_combo points to, so items outside a combo drop out of the inner join. No
		// aggregate is selected, so the grouping only collapses duplicate join rows; a child with
		// two quantity records and a parent with one still yields two rows.
		return new ObjectQuerySQLAdapter(
				"select " +
						"    combo_parent.ID as combo_sales_item, " +
						"    combo_item.ID as sales_item, " +
						"    combo_parent_quantity.ID as combo_sales_item_qty_id, " +
						"    combo_item_quantity.ID as sales_item_qty_id, " +
						"    inventory_combo.name as combo_name, " +
						"   inventory_combo.type," +
						"\t  inventory_item.name as item_name," +
						"\t  inventory_size.name as item_size, " +
						"\t  combo_parent_quantity.quantity as combos_sold, " +
						"\t  combo_item_quantity.quantity as item_sold, " +
						"\t  sales_component.unit_price, " +
						"    combo_item_quantity.creation_time " +
						"from sales_item as combo_item " + 
						"inner join sales_item as combo_parent " + 
						"\ton combo_item.FK_sales_combo = combo_parent.ID " + 
						"inner join inventory_combo " +
						"\ton combo_parent.fk_inventory_combo = inventory_combo.ID " +
						"inner join sales_component " + 
						"\ton combo_item.fk_sales_component = sales_component.ID " +
						"inner join sales_item_quantity as combo_item_quantity " + 
						"\ton combo_item_quantity.fk_sales_item = combo_item.ID " +
						"inner join sales_item_quantity as combo_parent_quantity " + 
						"\ton combo_parent_quantity.fk_sales_item = combo_parent.ID " +
						"inner join inventory_item_unit " + 
						"\ton sales_component.fk_inventory_item_unit = inventory_item_unit.ID " + 
						"inner join inventory_item " + 
						"\ton inventory_item_unit.fk_inventory_item = inventory_item.ID " +
						"inner join inventory_size " + 
						"\ton inventory_item_unit.fk_inventory_size = inventory_size.ID " +
						"group by combo_item.ID, sales_component.ID, combo_parent_quantity.ID, combo_item_quantity.ID");
	}
	
	public static ObjectQuery comboSoldExpandedQuery() {
		// Selects the same values as the hand-written version under camel-case aliases, without
		// its id columns.
		ObjectQuery qry = Query.select(InventoryCombo.Properties.LABEL, "comboName");
		qry.selectFunc("inventory_combo.type as comboType");
		qry.select(InventoryItem.Properties.LABEL, "itemName");
		qry.select(InventoryItemSize.Properties.LABEL, "itemSize");
		// combosSold and itemsSold each hold the value of one quantity record, not a sum.
		qry.selectFunc("combo_parent_quantity.quantity as combosSold");
		qry.selectFunc("combo_item_quantity.quantity as itemsSold");
		qry.select(SalesComponent.Properties.SAVED_UNIT_PRICE, "unitPrice");
		qry.selectFunc("combo_item_quantity.creation_time as creationTime");

		//the sales item table is joined twice: once for the combo items, once for their combo parent
		qry.joinFunction(", sales_item AS combo_item ");
		// This fragment starts with a comma, adding combo_item as another FROM entry. The INNER
		// JOIN fragments after it refer to combo_item, so they must keep coming after it.
		qry.joinFunction("INNER JOIN sales_item as combo_parent \ton combo_item.FK_sales_combo = combo_parent.ID ");
		qry.joinFunction("INNER JOIN inventory_combo \ton combo_parent.fk_inventory_combo = inventory_combo.ID", InventoryCombo.class);
		qry.joinFunction("INNER JOIN sales_component \ton combo_item.fk_sales_component = sales_component.ID", SalesComponent.class);
		//SIQ records that match the sales items
		qry.joinFunction("INNER JOIN sales_item_quantity as combo_item_quantity \ton combo_item_quantity.fk_sales_item = combo_item.ID");
		//and combo qty records that match the combo parent
		qry.joinFunction("INNER JOIN sales_item_quantity as combo_parent_quantity \ton combo_parent_quantity.fk_sales_item = combo_parent.ID");
		// Item and size are reached from the inventory unit, and the unit from sales_component,
		// which the raw fragment above joins on combo_item.
		qry.linkUsing(InventoryItemUnit.Properties.ITEM);
		qry.linkUsing(InventoryItemUnit.Properties.SIZE);
		qry.linkUsing(SalesComponent.Properties.UNIT);

		// The aliased columns are given as raw strings because they name the aliased tables from
		// the fragments above.
		qry.groupBy("combo_item.ID");
		qry.groupBy(SalesComponent.Properties.ID);
		qry.groupBy("combo_parent_quantity.ID");
		qry.groupBy("combo_item_quantity.ID");

		return qry;
	}

	/**
	 * Totals of the items sold as part of combos, grouped by combo, item, size and portion.
	 */
	public static ObjectQuery comboItemsSoldQuery() {


		// Counts only rows whose sales item belongs to a combo that has an inventory combo. The
		// comma-led fragment adds si with its quantity rows, then attaches its component, the
		// combo parent item and that parent's inventory combo. Each sum multiplies a saved
		// per-unit value by line quantity, so rows of quantity 2 and 1 at unit price 4.00 give
		// itemsSold 3 and unitPrice 12.00, which is a total despite its alias.
		ObjectQuery qry = Query
				.selectFunc("combo.FK_inventory_combo")
				.select(InventoryCombo.Properties.LABEL, "comboName")
				.selectFunc("inventory_combo.type as comboType")
				.select(InventoryItem.Properties.LABEL, "itemName")
				.select(InventoryItemSize.Properties.LABEL, "itemSize")
				.select(SalesComponent.Properties.PORTION)
				.sumMultiplication(SalesComponent.Properties.INGREDIENT_COST_EX_TAX, SalesItemQuantity.Properties.QUANTITY, "cogs")
				.sumMultiplication(SalesComponent.Properties.SAVED_UNIT_PRICE, SalesItemQuantity.Properties.QUANTITY, "unitPrice")
				.sumMultiplication(SalesComponent.Properties.MENU_PRICE, SalesItemQuantity.Properties.QUANTITY, "menuPrice")
				.sum(SalesItemQuantity.Properties.QUANTITY, "itemsSold")
				.linkUsing(InventoryItemUnit.Properties.ITEM)
				.linkUsing(InventoryItemUnit.Properties.SIZE)
				.linkUsing(SalesComponent.Properties.UNIT)
				.joinFunction(", sales_item AS si JOIN sales_item_quantity "
						+" ON sales_item_quantity.FK_sales_item = si.ID ", SalesItemQuantity.class)
						.joinFunction("JOIN sales_component "
								+"\tON sales_component.FK_sales_item = si.id ", SalesComponent.class)
								.joinFunction("JOIN sales_item AS combo ON combo.ID = si.FK_sales_combo", SalesItem.class)
								.joinFunction("JOIN inventory_combo     ON combo.FK_inventory_combo = inventory_combo.id",
										InventoryCombo.class)
										.whereFunction("si.fk_sales_combo IS NOT NULL")
										.whereFunction("combo.fk_inventory_combo IS NOT NULL")
										.groupBy("combo.FK_inventory_combo")
										.groupBy(InventoryCombo.Properties.LABEL)
										.groupBy("inventory_combo.type")
										.groupBy(InventoryItem.Properties.LABEL)
										.groupBy(InventoryItemSize.Properties.LABEL)
										.groupBy(SalesComponent.Properties.PORTION);

		return qry;

	}

	/**
	 * Sums quantity rows across each sales combo's saved quantities, per inventory combo. The not
	 * and isNull pair drops sales combos with no inventory combo, so they form no null-keyed row.
	 */
	public static ObjectQuery combosSoldQuery() {
		ObjectQuery qry = Query.select(SalesCombo.Properties.COMBO, "FK_inventory_combo")
				.sum(SalesItemQuantity.Properties.QUANTITY, "countSold")
				.linkUsing(SalesCombo.Properties.SAVED_QUANTITIES)
				.linkUsing(SalesCombo.Properties.COMBO).not().isNull(SalesCombo.Properties.COMBO).groupBy(SalesCombo.Properties.COMBO);
		return qry;
	}

}
