/*
 * Looks up logical tables, which are the units that one or more physical tables belong to, and
 * resolves them from physical table IDs or names. Queries are built with the Query builder and run
 * through PersistenceManager, and name lookups go through PhysicalTableQueries within a table
 * group.
 */
package melvefen.database.queries.tables;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;

public class LogicalTableQueries
{
	
	public static List<LogicalTable> getAllLogicalTables()
	{
		String query = Query.select(LogicalTable.class)
				.active(LogicalTable.class)
				.toString();
		return PersistenceManager.getObjectList(LogicalTable.class, query, null);
	}
	
	public static LogicalTable getLogicalTableByID(long id)
	{
		String query = Query.select(LogicalTable.class)
				.equals(LogicalTable.Properties.ID, id)
				.toString();
		return PersistenceManager.getObject(LogicalTable.class, query, null);
	}
	
	public static LogicalTable getLogicalTableByPhysicalTableID(long id)
	{
		String query = Query.select(PhysicalTable.class)
				.equals(PhysicalTable.Properties.ID, id)
				.active(PhysicalTable.class)
				.toString();
		PhysicalTable phys = PersistenceManager.getObject(PhysicalTable.class, query, null);
		
		// The physical table must be active, which the query checks, and its logical table must
		// also be in the ACTIVE system state. Otherwise null is returned, as it is when nothing is
		// found.
		if (phys != null && phys.getLogicalTable() != null)
		{
			if ("ACTIVE".equals(phys.getLogicalTable().getSystemState()))
			{
				return phys.getLogicalTable();
			}
		}
		return null;
	}
	
	/**
	 * Return the String containing the Physical Table names from the given Logical Table. 
	 * The names will be comma-separated (,).
	 * 
	 * @param logicalTable must not be NULL. There should be at least one Physical Table associated with the given Logical Table
	 * @return String in the format "Table 1,Table 2,...."
	 */
	public static String getTableNames(LogicalTable logicalTable)
	{
		if (logicalTable == null)
		{
			throw new IllegalArgumentException("Logical table CANNOT be NULL!");
		}
		
		StringBuilder sb = new StringBuilder();
		
		for (PhysicalTable table : logicalTable.getPhysicalTables())
		{
			sb.append(table.getName()).append(",");
		}
		
		// Removes the trailing comma, so tables A and B give "A,B," and then "A,B".
		sb.deleteCharAt(sb.length() - 1);
		
		return sb.toString();
	}
	
	public static List<LogicalTable> getLogicalTables(String tableNames, TableGroup section)
	{
		if (tableNames == null || section == null)
		{
			throw new IllegalStateException("Please correct the section and tables!");
		}
		
		// A LinkedHashSet drops duplicates while keeping input order. For "1,2,3" where tables 1
		// and 2 are joined under one logical table, the result holds two logical tables, first the
		// shared one and then table 3's.
		Set<LogicalTable> logicalTables = new LinkedHashSet<>();
		
		for (String tableName : StringUtils.splitToList(tableNames, ","))
		{
			PhysicalTable physicalTable = PhysicalTableQueries.getPhysicalTable(tableName, section);
			
			if (physicalTable != null)
			{
				logicalTables.add(physicalTable.getLogicalTable());
			}
			else
			{
				// Names that do not resolve in the section are logged and skipped rather than
				// failing the whole lookup.
				MelveFen.LOG.warn("There is no table information for the given table name: " + tableName + " and section: " + section.getName());
			}
		}
		
		return new ArrayList<>(logicalTables);
	}
	
	public static LogicalTable getLogicalTableByPhysicalTableNamePreferOnline(String tableName)
	{
		// Only physical tables that can be ordered to are considered. When the name matches in
		// several table groups, the ONLINE ordering of the table group decides which comes first.
		String query = Query.select(LogicalTable.class)
				.linkUsing(PhysicalTable.Properties.LOGICAL_TABLE)
				.linkUsing(LogicalTable.Properties.TABLE_GROUP)
				.equals(PhysicalTable.Properties.CAN_ORDER_TO, Boolean.TRUE)
				.equals(PhysicalTable.Properties.NAME, tableName)
				.active(LogicalTable.class)
				.orderBy(TableGroup.Properties.ONLINE, true)
				.toString();
		
		return PersistenceManager.getObject(LogicalTable.class, query);
	}
}
