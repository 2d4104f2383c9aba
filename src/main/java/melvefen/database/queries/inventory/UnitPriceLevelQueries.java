/*
 * Builds the queries behind unit price levels. One is an object query that finds the price-level
 * record for one item unit and one price level. The other, in EditPrices, is a SQL select that
 * turns each requested price level into its own column, so a price grid has one row per item unit.
 * rawQuery returns a fixed SQL string with the same column layout, and no state is shared between
 * calls.
 */
package melvefen.database.queries.inventory;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.sql.SQL;
import au.com.melvefen.sql.queries.SelectQuery;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.PriceLevel;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.database.queries.DomainQueries;

public class UnitPriceLevelQueries implements DomainQueries {

    /**
     * Selects the UnitPriceLevel records whose unit and price level match both arguments; the
     * query is only built here, and running it is left to the caller.
     */
    public static ObjectQuery getUnitPriceLevel(InventoryItemUnit pUnit,PriceLevel pPriceLevel){

            return  Query.select(UnitPriceLevel.class)
                .equals(UnitPriceLevel.Properties.UNIT ,pUnit)
                .equals(UnitPriceLevel.Properties.PRICE_LEVEL ,pPriceLevel) ;


    }

    /**
     * The column names are public constants so callers can read result columns by the same strings
     * the select list uses.
     */
    public static final class EditPrices{

        public final static String UNIT_ID = "inventory_item_unit.ID";
        public final static String INVENTORY_GROUP_NAME = "inventory_group.Name";
        public final static String INVENTORY_ITEM_NAME = "inventory_item.Name";
        public final static String INVENTORY_PORTION_NAME = "inventory_portion.Name";
        public final static String INVENTORY_SIZE_NAME = "inventory_size.Name";
        public final static String TAX_CODE = "inventory_item_unit_tax.FK_system_tax_code";

        public static SelectQuery createQuery (String[] pPriceLevels){
            // Each item unit is joined through its price-level links to the price level, size,
            // portion, group, profile and tax rows. Because the tax join is inner, a unit with no
            // row in inventory_item_unit_tax yields no rows at all.
            SelectQuery selectQuery = SQL.createQuery("inventory_item " +
                    "INNER JOIN inventory_item_unit ON inventory_item_unit.FK_inventory_item = inventory_item.ID " +
                    "INNER JOIN inventory_unit_price_level_link ON inventory_unit_price_level_link.FK_inventory_item_unit = inventory_item_unit.ID " +
                    "RIGHT JOIN inventory_price_level ON inventory_unit_price_level_link.FK_inventory_price_level = inventory_price_level.ID " +
                    "JOIN inventory_size ON inventory_item_unit.FK_inventory_size = inventory_size.ID " +
                    "JOIN inventory_portion ON inventory_item_unit.FK_inventory_portion = inventory_portion.ID " +
                    "JOIN inventory_group ON inventory_item.FK_inventory_group = inventory_group.ID " +
                    "JOIN inventory_profile ON inventory_group.FK_inventory_profile = inventory_profile.ID "+
                    "JOIN inventory_item_unit_tax ON inventory_item_unit.ID = inventory_item_unit_tax.fk_inventory_item_unit");
            selectQuery.addSelectValue(UNIT_ID);
            selectQuery.addSelectValue(INVENTORY_GROUP_NAME);
            selectQuery.addSelectValue(INVENTORY_ITEM_NAME);
            selectQuery.addSelectValue(INVENTORY_PORTION_NAME);
            selectQuery.addSelectValue(INVENTORY_SIZE_NAME);
            selectQuery.addSelectValue(TAX_CODE);

            // Adds one pivot column per requested level after the six fixed ones. For
            // {"Retail","Staff"}, columns 7 and 8 are named Retail and Staff. Within one unit's
            // group, IF yields the link price only on the row whose level name matches and null
            // elsewhere, and MIN skips nulls. The cell therefore holds that level's price, or null
            // when the unit has no link to it. An empty array leaves just the fixed columns.
            for (int i = 0 ;i < pPriceLevels.length ;i++){
                String priceLevel  = pPriceLevels[i];
                // single quotes in a price level name are doubled so they stay inside the SQL literals
                String escapedPriceLevel = priceLevel == null ? null : priceLevel.replace("'", "''");
                // The escaped name serves as both the compared literal and the column alias, so
                // "Kid's" becomes 'Kid''s' in both places; a null entry is concatenated as the
                // text null.
                selectQuery.addSelectValue("MIN(IF(inventory_price_level.Name = '" +escapedPriceLevel +"', inventory_unit_price_level_link.price, null)) as '" + escapedPriceLevel + "'");

            }



             // Deleted units, items and price levels are filtered out, so they never feed a pivot
             // column.
             selectQuery.addImmutableWhere("inventory_item_unit.system_state != 'DELETED'");
            selectQuery.addImmutableWhere("inventory_item.system_state != 'DELETED'");
            selectQuery.addImmutableWhere("inventory_price_level.system_state != 'DELETED'");
            // Grouping by unit ID folds a unit's one-row-per-link result into a single row;
            // without it the MIN aggregates would merge all units into one row.
            selectQuery.addGroupBy("inventory_item_unit.ID");
            selectQuery.addOrderBy("inventory_group.Name", true);
            selectQuery.addOrderBy("inventory_item.Name", true);

            return  selectQuery;
        }

        /**
         * Fixed SQL for two hard-coded levels and profile ID '1'. The first SELECT pivots units
         * that have price links, as createQuery does. The UNION's second SELECT adds units absent
         * from inventory_unit_price_level_link with both level columns null, and the result is
         * ordered by group name, then item name.
         */
        public static String rawQuery(){
            return "SELECT inventory_item_unit.ID, inventory_group.Name, inventory_item.Name, inventory_portion.Name, inventory_size.Name, inventory_item_unit_tax.FK_system_tax_code, MIN(IF(inventory_price_level.Name = 'Student Special', inventory_unit_price_level_link.price, null)) as 'Student Special', MIN(IF(inventory_price_level.Name = 'TableOrder', inventory_unit_price_level_link.price, null)) as 'TableOrder'\n" +
                    "FROM inventory_item \n" +
                    "JOIN inventory_item_unit ON inventory_item_unit.FK_inventory_item = inventory_item.ID \n" +
                    "JOIN inventory_unit_price_level_link ON  inventory_item_unit.ID  = inventory_unit_price_level_link.FK_inventory_item_unit\n" +
                    "JOIN inventory_price_level ON inventory_unit_price_level_link.FK_inventory_price_level = inventory_price_level.ID \n" +
                    "JOIN inventory_size ON inventory_item_unit.FK_inventory_size = inventory_size.ID \n" +
                    "JOIN inventory_portion ON inventory_item_unit.FK_inventory_portion = inventory_portion.ID \n" +
                    "JOIN inventory_group ON inventory_item.FK_inventory_group = inventory_group.ID \n" +
                    "JOIN inventory_profile ON inventory_group.FK_inventory_profile = inventory_profile.ID \n" +
                    "JOIN inventory_item_unit_tax ON inventory_item_unit.ID = inventory_item_unit_tax.fk_inventory_item_unit \n" +
                    "WHERE inventory_profile.ID = '1'  AND inventory_item_unit.system_state != 'DELETED'  AND inventory_item.system_state != 'DELETED'  AND inventory_price_level.system_state != 'DELETED' \n" +
                    "GROUP BY 1\n" +
                    "UNION\n" +
                    "SELECT inventory_item_unit.ID, inventory_group.Name, inventory_item.Name, inventory_portion.Name, inventory_size.Name, inventory_item_unit.FK_system_tax_code, null as 'Student Special', null as 'TableOrder' \n" +
                    "FROM (inventory_item, inventory_unit_price_level_link)\n" +
                    "JOIN inventory_item_unit ON inventory_item_unit.FK_inventory_item = inventory_item.ID \n" +
                    "JOIN inventory_size ON inventory_item_unit.FK_inventory_size = inventory_size.ID \n" +
                    "JOIN inventory_portion ON inventory_item_unit.FK_inventory_portion = inventory_portion.ID \n" +
                    "JOIN inventory_group ON inventory_item.FK_inventory_group = inventory_group.ID \n" +
                    "JOIN inventory_profile ON inventory_group.FK_inventory_profile = inventory_profile.ID \n" +
                    "WHERE  inventory_item_unit.ID  not in (SELECT FK_inventory_item_unit FROM inventory_unit_price_level_link)  AND inventory_profile.ID = '1'  AND inventory_item_unit.system_state != 'DELETED'  AND inventory_item.system_state != 'DELETED' \n" +
                    "GROUP BY 1 ORDER BY 2 ASC , 3 ASC";
        }

    }

}
