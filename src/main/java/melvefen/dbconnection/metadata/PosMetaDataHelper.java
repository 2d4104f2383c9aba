/*
 * Adapts the metadata helper to the POS schema by registering the FK columns whose table cannot be
 * derived from their names, and by recognising head-office tables from a name prefix. The
 * registrations go into the shared static map, so they apply to every helper once any POS helper
 * has been built.
 */
package melvefen.dbconnection.metadata;

import melvefen.database.DBConnectionInterface;

public class PosMetaDataHelper extends MetaDataHelper {
    
    /**
     * These prefixes are compared case-sensitively with startsWith.
     */
    private static String[] HEAD_OFFICE_TABLE_PREFIXES = {"ho", "_"};
    
    public PosMetaDataHelper(DBConnectionInterface newDc) {
        super(newDc);
    }

    /**
     * Several columns can point at the same table; both user columns below resolve to config_user.
     * Building a second instance puts the same pairs again, which simply overwrites the entries.
     */
    protected void populateAbnormalTableMapping() {
        abnormalTableMap.addColumn("FK_config_printer_backup","config_printer");

        abnormalTableMap.addColumn("FK_primary_physical_table","config_table_physical");
        abnormalTableMap.addColumn("FK_config_table_physical_permanent","config_table_physical");
        abnormalTableMap.addColumn("FK_default_config_terminal_location","config_terminal_location");

        abnormalTableMap.addColumn("FK_payoff_account","sales_account");
        abnormalTableMap.addColumn("FK_payoff_tab","finance_accounting_group");

        abnormalTableMap.addColumn("FK_inventory_combo_group_free","inventory_combo_group");
        abnormalTableMap.addColumn("FK_parent_trigger","inventory_trigger");

        //Wrong user tables
        abnormalTableMap.addColumn("FK_config_user_driver","config_user");
        abnormalTableMap.addColumn("FK_config_user_lock","config_user");
        
        abnormalTableMap.addColumn("FK_sales_combo","sales_item");
        
        abnormalTableMap.addColumn("FK_stock_area_transfer_to","stock_area");
        
        abnormalTableMap.addColumn("FK_reference_price_level","inventory_price_level");
    }
    
    /**
     * For example, "ho_sales" and "_temp" match, but "HO_sales" does not.
     */
    public boolean isHeadOfficeTable(String table) {
        for (String prefix : HEAD_OFFICE_TABLE_PREFIXES) {
            if (table.startsWith(prefix)) {
                return true;
            }
        }
        
        return false;
    }
}
