/*
 * Holds the SQL for table groups and serves the active groups, in Sequence order, from a local
 * cache list manager built from GET_ALL. Lookups copy the cached list before using it, and
 * clearCache hands cache clearing to that manager.
 */
package melvefen.database.queries.tables;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.cache.LocalCacheListManager;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.tables.TableGroup;

public class TableGroupQueries
{
	/**
	 * The cache is filled from this query, so inactive groups never show up in getTableGroups or
	 * getTableGroupByName.
	 */
	public static final String GET_ALL = "SELECT * FROM config_table_group WHERE system_state = 'ACTIVE' ORDER BY Sequence";
	
	public static final String INCREMENT_RELOAD_NUM = "UPDATE config_table_group SET reload_num = reload_num + 1 WHERE ID = ? ";
	public static final String INCREMENT_ALL_RELOAD_NUM = "UPDATE config_table_group SET reload_num = reload_num + 1 ";
	public static final String RESET_RELOAD_NUMS = "UPDATE config_table_group SET reload_num = 0";
	
	private static final 	LocalCacheListManager<TableGroup> allTableGroups = new LocalCacheListManager<>(Query.createQueryList(TableGroup.class, GET_ALL));
	
	public static void clearCache()
	{
		allTableGroups.clearCache();
	}
	
	public TableGroupQueries(String query, Class<TableGroup> type)
	{
		
	}
	
	public static List<TableGroup> getTableGroups()
	{
		return new ArrayList<TableGroup>(allTableGroups.getList());
	}
	
	public static TableGroup getTableGroupByName(String name)
	{
		TableGroup toReturn = null;
		
		// Names are compared without regard to case, and the loop does not stop at a match, so
		// when several groups match the last one in Sequence order wins. A null name matches
		// nothing and returns null.
		for (TableGroup group : new ArrayList<TableGroup>(allTableGroups.getList()))
		{
			if (group.getName().equalsIgnoreCase(name))
			{
				toReturn = group;
			}
		}
		
		return toReturn;
	}
	
}
