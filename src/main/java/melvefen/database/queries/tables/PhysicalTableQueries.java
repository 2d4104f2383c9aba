/*
 * Finds physical tables by name within a table group and answers questions about them, such as
 * whether one is joined with others under a shared logical table or whether any has an account
 * attached. Every name lookup requires both the physical table and its logical table to be active.
 * Group names are resolved through the cached list in TableGroupQueries, and the string-based
 * overloads split comma-separated names and delegate to the list-based ones.
 */
package melvefen.database.queries.tables;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import melvefen.MelveFen;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;

public class PhysicalTableQueries
{
	public static PhysicalTable getPhysicalTable(String tableName, String tableGroupName)
	{
		PhysicalTable table = null;
		
		// Resolves the group through the TableGroupQueries cache, matching without regard to case.
		// An unknown group name returns null before any table query is run.
		TableGroup tableGroup = TableGroupQueries.getTableGroupByName(tableGroupName);
		if (tableGroup == null)
		{
			return table;
		}
		
		String query = Query.select(PhysicalTable.class)
				.equals(PhysicalTable.Properties.NAME, tableName)
				.active(PhysicalTable.class)
				.linkUsing(PhysicalTable.Properties.LOGICAL_TABLE, LogicalTable.Properties.ID)
				.equals(LogicalTable.Properties.TABLE_GROUP, tableGroup)
				.active(LogicalTable.class)
				.toString();
		
		table = PersistenceManager.getObject(PhysicalTable.class, query, null);
		
		if (table == null)
		{
			MelveFen.LOG.info("Invalid table, does not exist table: " + tableName);
		}
		return table;
	}
	
	/**
	 * Same lookup as the name-based overload, but the caller supplies the TableGroup directly.
	 */
	public static PhysicalTable getPhysicalTable(String tableName, TableGroup tableGroup)
	{
		PhysicalTable table = null;
				
		String query = Query.select(PhysicalTable.class)
				.equals(PhysicalTable.Properties.NAME, tableName)
				.active(PhysicalTable.class)
				.linkUsing(PhysicalTable.Properties.LOGICAL_TABLE, LogicalTable.Properties.ID)
				.equals(LogicalTable.Properties.TABLE_GROUP, tableGroup)
				.active(LogicalTable.class)
				.toString();
		
		table = PersistenceManager.getObject(PhysicalTable.class, query, null);
		
		if (table == null)
		{
			MelveFen.LOG.info("Invalid table, does not exist table: " + tableName);
		}
		return table;
	}
	
	public static List<PhysicalTable> getPhysicalTables(List<String> tableNames, TableGroup tableGroup)
	{	
		ObjectQuery query = Query.select(PhysicalTable.class)
				.wherePropertyIn(PhysicalTable.Properties.NAME, tableNames)
				.active(PhysicalTable.class)
				.orderBy(PhysicalTable.Properties.NAME);

		// With no table group, names are matched across all groups, and results from several
		// groups can come back together.
		if (tableGroup != null)
		{
			query.linkUsing(PhysicalTable.Properties.LOGICAL_TABLE, LogicalTable.Properties.ID)
			.equals(LogicalTable.Properties.TABLE_GROUP, tableGroup)
			.active(LogicalTable.class)
			.toString();
		}
		
		List<PhysicalTable> physicalTables = PersistenceManager.getObjectList(PhysicalTable.class, query.toString(), null);
		
		// if tablegroup is specified, we return only the physical tables from that tablegroup
		if (tableGroup != null)
		{
			if (physicalTables.size() > 1)
			{
				List<PhysicalTable> toRemove = new ArrayList<>();
				
				// The survivors are those whose logical table's group equals the group of the
				// first returned row. For example, rows from groups G, G and H keep the two G
				// rows.
				TableGroup tg = physicalTables.get(0).getLogicalTable().getTableGroup();
				for (PhysicalTable nextPh : physicalTables)
				{
					if (!tg.equals(nextPh.getLogicalTable().getTableGroup()))
					{
						toRemove.add(nextPh);
					}
				}
				
				if (!toRemove.isEmpty())
				{
					physicalTables.removeAll(toRemove);
				}
			}
		}
		
		if (physicalTables == null)
		{
			MelveFen.LOG.info("Invalid table names, does not exist table: " + Arrays.toString(tableNames.toArray()));
		}

		return physicalTables;
	}
	
	/**
	 * Splits the comma-separated names, so "1,2" becomes the list ["1","2"], then uses the
	 * list-based lookup.
	 */
	public static List<PhysicalTable> getPhysicalTables(String tableNames, TableGroup tableGroup)
	{
		List<String> tables = StringUtils.splitToList(tableNames, ",");
		return getPhysicalTables(tables, tableGroup);
	}
	
	public static boolean isJoinedTable(String tableName, String tableGroupName)
	{
		PhysicalTable physicalTable = getPhysicalTable(tableName, tableGroupName);
		
		if (physicalTable == null)
		{
			return false;
		}
		
		List<PhysicalTable> tables = PersistenceManager.getObjectList(PhysicalTable.class,
				Query.select(PhysicalTable.class)
				.equals(PhysicalTable.Properties.LOGICAL_TABLE, physicalTable.getLogicalTable())
				.active(PhysicalTable.class)
				.toString(),	null);
		
		// A table counts as joined when more than one active physical table shares its logical
		// table.
		if (tables != null && tables.size() > 1)
		{
			return true;
		}
		
		return false;
	}
	
	public static boolean areTablesAvailable(List<PhysicalTable> physicalTables)
	{
		// A null or empty list counts as not available.
		if (physicalTables == null || physicalTables.isEmpty())
		{
			return false;
		}
		
		// the given physical tables are available if none of them have accounts attached
		for (PhysicalTable table : physicalTables)
		{
			if (table.getLogicalTable().hasAccount())
			{
				return false;
			}
		}
		
		return true;
	}
	
	public static boolean areTablesAvailable(String tableNames, TableGroup section)
	{
		// Unlike the list overload, this one returns true when no names match, because the loop
		// has nothing to reject. The set removes duplicate tables before checking.
		Set<PhysicalTable> tables = new HashSet<PhysicalTable>(PhysicalTableQueries.getPhysicalTables(tableNames, section));
		
		// check if any of these tables have accounts
		for (PhysicalTable table : tables)
		{
			if (table.getLogicalTable().hasAccount())
			{
				return false;
			}
		}
		return true;
	}
	
	public static boolean areJoinedTables(List<PhysicalTable> physicalTables)
	{
		if (physicalTables == null || physicalTables.isEmpty())
		{
			return false;
		}
		
		// they are joined if they all point to the same logical table
		LogicalTable logicalTable = physicalTables.get(0).getLogicalTable();
		
		for (PhysicalTable table : physicalTables)
		{
			if (!logicalTable.equals(table.getLogicalTable()))
			{
				return false;
			}
		}
		
		return true;
	}
	
	public static PhysicalTable getPhysicalTableByGroupDashName(String tableName)
	{
		if (!StringUtils.isEmpty(tableName))
		{
			// The limit of 2 splits only at the first dash, so "Bar-12-A" gives group "Bar" and
			// table "12-A". A name with no dash returns null.
			String[] splits = tableName.split("-", 2);
			if (splits.length == 2)
			{
				// The group is matched by exact name with no active-state filter. The physical
				// table must be active, and it must belong to that group through its logical
				// table.
				TableGroup group = PersistenceManager.getObject(TableGroup.class,
						Query.select(TableGroup.class).equals(TableGroup.Properties.NAME, splits[0]).toString());
				if (group != null)
				{
					return PersistenceManager.getObject(PhysicalTable.class,
							Query.select(PhysicalTable.class)
							.linkUsing(PhysicalTable.Properties.LOGICAL_TABLE)
							.equals(PhysicalTable.Properties.NAME, splits[1])
							.active(PhysicalTable.class)
							.equals(LogicalTable.Properties.TABLE_GROUP, group)
							.toString());
				}
			}
		}
		
		return null;
	}
}
