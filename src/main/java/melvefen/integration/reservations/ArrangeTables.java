/*
 * Rearranges a logical table so it covers its primary physical table plus a chosen list of
 * physical tables. arrangeTables first splits every extra physical table away from the main table
 * and detaches the tables to join from their current logical tables. It then merges those logical
 * tables into the main one. Finally it returns each table that was split off but not rejoined to
 * its permanent position and saves the table group.
 */
package melvefen.integration.reservations;

import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroupHelper;

public class ArrangeTables
{
	private LogicalTable mainTable;
	private final List<PhysicalTable> toJoin;
	private final List<PhysicalTable> splitTables;
	private TableGroupHelper helper;
	private boolean arrangeOnChange;
	
	public ArrangeTables(LogicalTable table, List<PhysicalTable> tables, boolean arrangeOnChange)
	{
		mainTable = table;
		toJoin = new ArrayList<PhysicalTable>(tables);
		// The primary physical table is already part of the main table, so it is never joined to
		// itself.
		toJoin.remove(table.getPrimaryPhysicalTable());
		splitTables = new ArrayList<PhysicalTable>();
		this.arrangeOnChange = arrangeOnChange;
	}
	
	public void arrangeTables()
	{
		//What to join is empty and there is only one physical table
		if(toJoin.size() == 0 && mainTable.getPhysicalTables().size() == 1)
			return;
		
		
		helper = mainTable.getTableGroup().getHelper();
		
		splitTables();
		joinTables();
		adjustTables();
	}

	private void splitTables()
	{
		List<PhysicalTable> tables = new ArrayList<PhysicalTable>(mainTable.getPhysicalTables());
		PhysicalTable primaryTable = mainTable.getPrimaryPhysicalTable();
		tables.remove(primaryTable);
		// Every non-primary table is recorded as split; joinTables later removes those that end up
		// back in the main table.
		splitTables.addAll(tables);
		//Split the main table
		for(PhysicalTable nextTable : tables)
		{
			if(mainTable.getPhysicalTables().contains(nextTable))
			{
				helper.splitTable(mainTable, nextTable, arrangeOnChange);
			}
		}
		
		//Now look at what we're gonna join
		for(PhysicalTable nextJoin : toJoin)
		{
			LogicalTable nextLogTable = nextJoin.getLogicalTable();
			List<PhysicalTable> attachedTables = new ArrayList<PhysicalTable>(nextLogTable.getPhysicalTables());
			for(PhysicalTable nextTable : attachedTables)
			{
				//Only tables that are not to be joined get separated from their logical table
				if(toJoin.contains(nextTable))
					continue;
				
				if(nextLogTable.getPrimaryPhysicalTable().equals(nextTable))
				{
					for(PhysicalTable nextChildTable: attachedTables)
					{
						if(toJoin.contains(nextChildTable))
						{
							helper.splitTable(nextLogTable, nextChildTable, arrangeOnChange);
							splitTables.add(nextLogTable.getPrimaryPhysicalTable());
							//Reacquire it
							toJoin.set(toJoin.indexOf(nextChildTable), PersistenceManager.reacquire(nextChildTable));
						}
					}
				}
				else
				{
					helper.splitTable(nextLogTable, nextTable, arrangeOnChange);
				}
			}
		}
	}
	
	private void joinTables()
	{
		for(PhysicalTable table : toJoin)
		{
			if(!mainTable.equals(table.getLogicalTable()))
				mainTable = helper.joinTables(mainTable, table.getLogicalTable(), arrangeOnChange);
		}
		
		mainTable.saveChild();
		splitTables.removeAll(mainTable.getPhysicalTables());
	}
	private void adjustTables()
	{
		for(PhysicalTable table : splitTables)
		{
			helper.returnToPermanentPosition(table);
		}
		mainTable.getTableGroup().save();
	}
}
