/*
 * Manages the logical tables of one TableGroup: it joins two logical tables into one, splits
 * physical tables back out into their own logical tables, puts tables back in their permanent
 * layout, and finds overlapping tables. Joins and splits change the group's logical table list and
 * then save the group. Splitting relies on resurrectLogicalTable, which reuses a stored
 * LogicalTable whose primary physical table matches, or else creates one.
 * restorePermanentPositions chains the other methods: it breaks every table up, moves each
 * physical table home, and then rejoins each one to its permanent primary table.
 */
package melvefen.database.tables;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;

public class TableGroupHelper
{
	/**
	 * All methods act on this one group, whose list gains and loses logical tables as joins and
	 * resurrections happen.
	 */
	private TableGroup group;
	
	TableGroupHelper(TableGroup yourGroup)
	{
		group = yourGroup;
	}
	
	
    /** This takes two tables and links them into one LogicalTable 
     * it takes a account lock into account
     */
    public LogicalTable joinTables(LogicalTable mainLogicalTable, LogicalTable extraLogicalTable, boolean rearrange)
    {
    	// These are local copies so the two can be swapped below, while mainLogicalTable still
    	// holds the caller's first argument for the early return.
    	LogicalTable mainTable = mainLogicalTable;
    	LogicalTable extraTable = extraLogicalTable;
    	// A null extra table is not treated as a refusal: the main table comes back unchanged,
    	// whereas every other refusal below returns null.
    	if(extraLogicalTable == null)
    	{
    		MelveFen.LOG.warn("Cannot add table ,it might have been joined in the Waitmate before Reservation from other Platform!");
    		return mainLogicalTable;
    	}
    	if (mainTable.equals(extraTable))
    	{
    		MelveFen.LOG.warn("Cannot add table '" + mainTable.getLabel() + "' to itself!");
    		return null;
    	}
    	if(mainTable.isLocked())
    	{
    		MelveFen.LOG.warn("Cannot add to locked table '" + mainTable.getLabel() + "'");
    		return null;
    	}
    	
    	// The table that holds an account becomes the main table, so that table absorbs the other
    	// one. If both tables hold accounts, the join is refused.
    	if(extraTable.hasAccount())
    	{
    		if(mainTable.hasAccount())
    		{
    			MelveFen.LOG.warn("Cannot join two tables that already contain separate accounts. '" + mainTable.getLabel() + "'");
    			return null;
    		}
    		
    		// swap table 1 with table 2
    		LogicalTable temp = mainTable;
    		mainTable = extraTable;
    		extraTable = temp;
    	}
    	
    	// repeat lock crossover
    	if(extraTable.isLocked())
    	{
    		MelveFen.LOG.warn("Cannot add locked table '" + extraTable.getLabel() + "'.");
    		return null;
    	}

    	// Only when addLogicalTable reports success is the absorbed table dropped from the group
    	// and the group saved. The main table is returned either way. Example: joining A (no
    	// account) with B (account) returns B, with A removed from the group.
    	if(mainTable.addLogicalTable(extraTable, rearrange))
    	{
    		group.getLogicalTables().remove(extraTable);    		
    		group.save();
    	}

    	return mainTable;
    }
    

    /**
     * Detaches one non-primary physical table into its own logical table and returns that new
     * table. It throws IllegalArgumentException for a null physical table, one not in the logical
     * table, the last one, or the primary one.
     */
    public LogicalTable splitTable(LogicalTable theLogicalTable, PhysicalTable thePhysicalTable, boolean unlinkDisconnected)
    {
    	LogicalTable logicalTable = theLogicalTable;
    	PhysicalTable physicalTable = thePhysicalTable;
    	
    	if(physicalTable != null)
        {
	        List physTables = logicalTable.getPhysicalTables();
	        if(!physTables.contains(physicalTable))
	        {
	            throw new IllegalArgumentException("Table '" + logicalTable.getLabel() + "' cannot remove physical table" + ", does not contain  '" + physicalTable.getName() + "' ");
	        }
	        if (physTables.size() <= 1) throw new IllegalArgumentException("Cannot remove the last physical table");
	        if (logicalTable.getPrimaryPhysicalTable().equals(physicalTable)) throw new IllegalArgumentException("Cannot remove primary physical table");
	        
	        // The physical table is removed first; resurrectLogicalTable then points it at its new
	        // logical table.
	        logicalTable.removeTable(physicalTable);
	        LogicalTable newLogTable = resurrectLogicalTable(physicalTable); 
	        
        	if(unlinkDisconnected)
        	{
	        	//split lonely tables, too!
	        	List<PhysicalTable> lonelyTables = logicalTable.getLonelyPhysicalTables();
	        	logicalTable.removeTables(lonelyTables);
	        	for(PhysicalTable toRemove : lonelyTables)
	        	{
	        		resurrectLogicalTable(toRemove);
	        	}
	        }

	        // The new table's group is this helper's group, because resurrectLogicalTable set it.
	        newLogTable.getTableGroup().save();
	        return newLogTable;
        }
        else
        {
            throw new IllegalArgumentException("Table '" + logicalTable.getLabel() + "' cannot remove a null PhysicalTable ");
        }
    }
    

    /**
     * Splits every physical table except the primary one off into its own logical table.
     */

    public void breakUpTable(LogicalTable logicalTable)
    {
        //Important to traverse a cloned list since it gets smaller
        List<PhysicalTable> physicalTables = new ArrayList<PhysicalTable>(logicalTable.getPhysicalTables());
        // With one or no physical tables there is nothing to split.
        if(physicalTables.size() > 1)
        {
            //The Primary Physical Table will be used to keep the logical Table
            PhysicalTable primaryPhysicalTable = logicalTable.getPrimaryPhysicalTable();
            for(PhysicalTable pt : physicalTables)
            {
                // An earlier splitTable call with unlinkDisconnected may already have detached
                // this table as lonely. Example: primary A plus B and C; splitting B leaves C
                // lonely, so C is split too and then skipped here.
                if(logicalTable.getPhysicalTables().contains(pt))
                { 
                    if(!pt.equals(primaryPhysicalTable))
                    {
                        //Split the Logical Table and bung it in a new one without deleting it
                        splitTable(logicalTable, pt, true);
                    }
                }
            }
        }
    }

    
    /**
     * Reuses the stored LogicalTable whose primary physical table has this ID, with the query
     * ordered by system state, or creates a new one. It then marks it ACTIVE at the physical
     * table's position, links both ways, saves it as a child and adds it to the group's list.
     * Non-persistent physical tables skip the lookup and always get a new LogicalTable.
     */
    LogicalTable resurrectLogicalTable(PhysicalTable physicalTable)
    {
    	LogicalTable toReturn = null;
    	if(physicalTable.isPersistent())
    	{
	        //Try to get an existing logical table
	        toReturn = PersistenceManager.getObject(LogicalTable.class, Query.select(LogicalTable.class)
	                .equals(LogicalTable.Properties.PRIMARY_PHYSICAL_TABLE, physicalTable.getID())
	                .orderBy(LogicalTable.Properties.SYSTEM_STATE)
	        .toString());
    	}

    	if(toReturn == null)
        {
            toReturn = new LogicalTable();
        }

        toReturn.setTableGroup(group);
        toReturn.setSystemState("ACTIVE");
        toReturn.setPosition(physicalTable.getX(), physicalTable.getY());
        toReturn.setPrimaryPhysicalTable(physicalTable);
        physicalTable.setLogicalTable(toReturn);
        toReturn.addPhysicalTable(physicalTable);
        
        toReturn.saveChild();
        group.getLogicalTables().add(toReturn);
        
        return toReturn;
    }

	public void restorePermanentPositions()
	{
		//Do a complete disassociation of all logical tables into single physical tables
		List<LogicalTable> tables = new ArrayList<LogicalTable>(group.getTables());
		
		// A copy is walked so the splits made by breakUpTable do not change the list being
		// iterated.
		for(LogicalTable logicalTable : tables)
		{
			breakUpTable(logicalTable);
		}

		//Move physical tables into their default positions
		for(PhysicalTable physicalTable : group.getPhysicalTables())
		{
			physicalTable.restorePermanentPositions();
		}
		
		//Now join tables back up with their permanent primary table
		for(PhysicalTable table : group.getPhysicalTables())
		{
			PhysicalTable permanentTable = table.getPermanentPrimaryPhysicalTable();
			// A rejoin happens only when the permanent primary is another table whose logical
			// table exists, has no account and no bar tabs, and is not already this table's
			// logical table. Example: T5's permanent primary is T4, so T5's logical table is
			// joined into T4's.
			if(permanentTable != null && !permanentTable.equals(table) && permanentTable.getLogicalTable() != null && permanentTable.getLogicalTable().getAccount() == null && permanentTable.getLogicalTable().getBarTabs().isEmpty() && !permanentTable.getLogicalTable().equals(table.getLogicalTable()))
			{
				joinTables(permanentTable.getLogicalTable(), table.getLogicalTable(), true);
			}
		}		
		
		group.save();
		
		MelveFen.LOG.info("Restoring permanent positions in section \"" + group.getName() + "\"");
	}
	
	/**
	 * Only a physical table that is alone, or has no logical table, may be moved. It is reset and
	 * then placed by a ShuffleTableArranger.
	 */
	public void returnToPermanentPosition(PhysicalTable physicalTable)
	{
		if (physicalTable.getLogicalTable() != null && physicalTable.getLogicalTable().getPhysicalTables().size() > 1)
			throw new IllegalStateException("returning a Physical Table can only be done with single tables - " + physicalTable);
		
	    physicalTable.restorePermanentPositions();
	    ShuffleTableArranger arranger = new ShuffleTableArranger();
	    arranger.arrangeTable(physicalTable);
	}
	
	/**
	 * Returns the first other table in group order whose bounding rectangle intersects this
	 * table's, or null. Per java.awt.Rectangle, a rectangle with zero or negative size never
	 * intersects.
	 */
	public LogicalTable getOccludingTable(LogicalTable tableToTest)
	{
	    //Get rectangle bounding this table
	    Rectangle testRectangle = tableToTest.getBoundingRect();

	    for(LogicalTable nextTable : group.getTables())
	    {
	    	if(!tableToTest.equals(nextTable))
	    	{
		        //Test for overlap between test table and other
		        if( testRectangle.intersects(nextTable.getBoundingRect()))
		        {
		            return nextTable;
		        }
	    	}
	    }
	    
	    return null;
	}


	class RandomShuffleTableArranger
	{
		
	}
	
}
