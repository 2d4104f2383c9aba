package melvefen.database.queries.inventory;

import melvefen.database.queries.DomainQueries;

public class InventoryItemSizeQueries implements DomainQueries {

    /**
     * Takes one name and matches it exactly among active sizes.
     */
    public static final String QUERY_GET_BY_NAME = "SELECT * FROM inventory_size "
            + "WHERE Name = ? AND system_state = 'ACTIVE'";

}
