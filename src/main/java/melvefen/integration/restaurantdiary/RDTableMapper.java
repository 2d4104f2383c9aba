package melvefen.integration.restaurantdiary;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.queries.tables.LogicalTableQueries;
import melvefen.database.queries.tables.PhysicalTableQueries;
import melvefen.database.queries.tables.TableGroupQueries;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.database.tables.TableGroup;
import melvefen.integration.jaxb.restaurantdiary.RDArea;
import melvefen.integration.jaxb.restaurantdiary.RDBooking;
import melvefen.integration.jaxb.restaurantdiary.RDTable;

/**
 * Single-element enum used as a stateless singleton.
 */
public enum RDTableMapper {
    INSTANCE;

    /**
     * Simply determines whether the RDTable specified exists as a Physical Table in Melvefen
     *
     * @param table
     * @param area
     * @return - True if the table exists in Melvefen, otherwise false.
     */
    public boolean validateTableExists(RDTable table, RDArea area) {
        if (table != null && area != null) {
            return (PhysicalTableQueries.getPhysicalTable(table.getNumber(), area.getName()) != null);
        } else {
            return false;
        }
    }

    /**
     * If the RDTable exists in Melvefen, it will return its' corresponding LogicalTable.
     * Otherwise it will return a null value.
     * @param table
     * @param area
     * @return
     */
    public LogicalTable getLogicalTable(RDTable table, RDArea area) {
        if (table != null && area != null) {
            PhysicalTable physicalTable = getPhysicalTable(table.getNumber(), area.getName());
            return (physicalTable != null ? physicalTable.getLogicalTable() : null);
        } else {
            return null;
        }
    }

    /**
     * Checks if the physical table specified is part of a joined LogicalTable
     * @param table
     * @param area
     * @return
     */
    public boolean isJoinedTable(RDTable table, RDArea area) {
        if (table != null && area != null) {
            return PhysicalTableQueries.isJoinedTable(table.getNumber(), area.getName());
        } else {
            return false;
        }
    }

    /**
     * Determines if the physical tables matching the given RDTables are joined tables.
     *
     * @param rdTables
     * @return
     */
    public boolean areJoinedTables(List<RDTable> rdTables, RDContext context) {
        // A null or empty list always gives false without querying.
        if (rdTables != null && !rdTables.isEmpty()) {
            List<PhysicalTable> physicalTables = getPhysicalTableList(rdTables, context);
            return PhysicalTableQueries.areJoinedTables(physicalTables);
        } else {
            return false;
        }
    }

    private PhysicalTable getPhysicalTable(String tableName, String tableGroupName) {
        return PhysicalTableQueries.getPhysicalTable(tableName, tableGroupName);
    }

    public boolean areTablesAvailable(List<RDTable> rdTables, RDContext context) {
        // A null or empty list always counts as unavailable.
        if (rdTables != null && !rdTables.isEmpty()) {
            List<PhysicalTable> physicalTables = getPhysicalTableList(rdTables,
                    context);
            return PhysicalTableQueries.areTablesAvailable(physicalTables);
        } else {
            return false;
        }
    }


    private List<PhysicalTable> getPhysicalTableList(List<RDTable> rdTables,
                                                     RDContext context) {
        List<PhysicalTable> physicalTables = new ArrayList<PhysicalTable>();
        for (RDTable rdTable : rdTables) {
            // Tables with no matching physical table are skipped, so the result can be shorter
            // than the input and the joined or availability checks only see the tables that were
            // found.
            PhysicalTable table = getPhysicalTable(rdTable.getNumber(), context.getArea(rdTable.getAreaId()).getName());
            if (table != null) {
                physicalTables.add(table);
            }
        }

        return physicalTables;
    }

    /**
     * Returns the list of RDTables IDs (using RDContext, RDArea, and the passed in LogicalTable
     * @param context
     * @param logicalTable
     * @return
     */
    public List<Long> getRDTableIdList(RDContext context, LogicalTable logicalTable) {
        if ((context != null) && (logicalTable != null)) {
            // The RD area is found through the logical table's table group name, and the RD table
            // ids are then looked up by name within that area.
            String tableNames = LogicalTableQueries.getTableNames(logicalTable);
            Long rdAreaId = context.getAreaID(logicalTable.getTableGroup().getName());
            return context.getTableIDs(tableNames, rdAreaId);
        } else {
            return null;
        }
    }

    /**
     * Returns a TableGroup using: RDBooking.areaId -> RDArea.id -> MelvefenTableGroup.name
     * @param booking
     * @param context
     * @return
     */
    public TableGroup getTableGroup(RDBooking booking, RDContext context) {
        // The context must be non-null here. An unknown area id is logged and gives null, which
        // leaves the reservation without a section.
        RDArea area = context.getArea(booking.getAreaId());
        if (area != null) {
            return getTableGroup(area);
        } else {
            MelveFen.LOG.warn("Unexpected RDArea id: Does not match an RDArea in RestaurantdiaryContext (RDArea.id = " + booking.getAreaId() + ")");
            return null;
        }
    }

    /**
     * Returns the MelvefenTableGroup whose Name matches the Name of the passed in RDArea
     * @param area
     * @return
     */
    public TableGroup getTableGroup(RDArea area) {
        if (area != null) {
            for (TableGroup group : TableGroupQueries.getTableGroups()) {
                // Names are compared trimmed and case-insensitively, so the area " Bar " matches
                // the group "bar". The first match in query order wins.
                if (group.getName().trim().equalsIgnoreCase(area.getName().trim())) {
                    return group;
                }
            }
        }
        return null;
    }
}
