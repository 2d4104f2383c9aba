package melvefen.integration.onlinesales;

import melvefen.MelveFen;
import melvefen.database.queries.tables.LogicalTableQueries;
import melvefen.database.queries.tables.PhysicalTableQueries;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.integration.jaxb.online.sales.MelveFenSale;

public class OnlineTableUtil {
	
	/**
	 * Takes an input MelveFenSale and retrieves the LogicalTable referenced by it, using the
	 * ext_web_table_id and the logical to physical linking, or the table name if there is no ID.
	 * 
	 * @param entity {@link MelveFenSale} to look up
	 * @return LogicalTable corresponding to the remote table_id if it can be found, null otherwise
	 */
	public static LogicalTable getOrderTable(MelveFenSale entity) {
		// A blank or non-numeric ID makes Long.parseLong throw NumberFormatException, not return
		// null.
		String exTableID = entity.getExtWebTableID();
		String tableName = entity.getExtWebTableName();
		
		LogicalTable tableToOrderTo = null;
		if(exTableID == null && tableName == null) {
			MelveFen.LOG.info("An MelveFenSale of OnlineTable type had a null table - deferring it to unallocated!");
		}
		else {

			//first, use the table ID
			if(exTableID != null) {
				// The ID takes precedence: when an ID is present the name is never tried, even if
				// no table is found for the ID.
				tableToOrderTo = LogicalTableQueries.getLogicalTableByPhysicalTableID(Long.parseLong(exTableID));
				
				if(tableToOrderTo == null) {
					MelveFen.LOG.warn("An MelveFenSale of OnlineTable type could not find a Logical table for physicalTable ID" +
							exTableID + " - deferring it to unallocated!");
				}
			}
			else if (tableName != null) {

				// Name lookup tries a physical table first, then falls back to a logical-table
				// search that prefers online tables.
				PhysicalTable table = PhysicalTableQueries.getPhysicalTableByGroupDashName(tableName);
				if(table != null) {
					tableToOrderTo = table.getLogicalTable();
				}
				
				//no physical tables? look for a logical table instead
				if(tableToOrderTo == null) {
					tableToOrderTo = LogicalTableQueries.getLogicalTableByPhysicalTableNamePreferOnline(tableName);
					if(tableToOrderTo == null) {
						MelveFen.LOG.warn("An MelveFenSale of OnlineTable type could not find a Logical table for Table name " +
						tableName + " - deferring it to unallocated!");
					}
				}
			}
		}
		// Null means the sale goes to unallocated; every miss is logged before this point.
		return tableToOrderTo;
	}
}
