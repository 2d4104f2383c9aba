/*
 * Searches StockInventoryUsageLink records, ordered by ID and capped at a row limit that defaults
 * to 3000. The constructor builds nine filters, most of them joins that walk from the link to its
 * stock item, inventory item unit, inventory item, stock on hand or menu group before testing a
 * property there. All nine are passed together to the inherited DefaultPropertySearcher. Callers
 * narrow a search either with the setters here or by fetching a filter through its getter and
 * setting its value.
 */
package melvefen.database.searchers.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.search.DefaultPropertySearcher;
import au.com.melvefen.oquery.search.filter.QuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.RangeQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.Arrays;
import java.util.List;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;

/*
 * Stores parameters relevant to searching the database for Stock item and inventory item usage.
 */
public class StockInventoryUsageLinkSearcher extends DefaultPropertySearcher {

    /**
     * Row cap used when the no-argument constructor is called.
     */
    private static final int DEFAULT_LIMIT = 3000;
    // The search filters
    private final RangeQuerySearchFilter quantityRangeSearch;
    private final ObjectJoinSearchFilter activeSearch;
    private final ObjectJoinSearchFilter stockItemSearch;
    private final ObjectJoinSearchFilter inventoryItemUnitSearch;
    private final ObjectJoinSearchFilter stockGroupSearch;
    private final ObjectJoinSearchFilter areaSearch;
    private final ObjectJoinSearchFilter profileSearch;
    private final ObjectJoinSearchFilter stockableAreaSearch;
    private final ObjectSearchFilter liquorfileIdSearch;
    /**
     * Holds all nine filters in the order passed to setSearchFilters; it is built once in the
     * constructor as a fixed-size list from Arrays.asList.
     */
    private final List ALL_FILTERS;

    public StockInventoryUsageLinkSearcher() {
        this(DEFAULT_LIMIT);
    }

    public StockInventoryUsageLinkSearcher(int limitNum) {
        super(StockInventoryUsageLink.class);

        this.quantityRangeSearch = new RangeQuerySearchFilter(StockInventoryUsageLink.Properties.QUANTITY);

        // Follows INVENTORY_ITEM_UNIT and compares the unit's SYSTEM_STATE; setActiveSearchOn is
        // the only method here that gives it a value.
        this.activeSearch = new ObjectJoinSearchFilter(new PropertiedObject.Property[]{StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT}, new ObjectSearchFilter(InventoryItemUnit.Properties.SYSTEM_STATE));
        this.stockItemSearch = new ObjectJoinSearchFilter(new PropertiedObject.Property[]{StockInventoryUsageLink.Properties.STOCK_ITEM}, new TextSearchFilter(StockItem.Properties.LABEL));
        // Two-hop path: link to inventory item unit, unit to inventory item, then a text match on
        // that item's LABEL.
        this.inventoryItemUnitSearch = new ObjectJoinSearchFilter(new PropertiedObject.Property[]{StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, InventoryItemUnit.Properties.ITEM}, new TextSearchFilter(InventoryItem.Properties.LABEL));
        this.stockGroupSearch = new ObjectJoinSearchFilter(new PropertiedObject.Property[]{StockInventoryUsageLink.Properties.STOCK_ITEM}, new ObjectSearchFilter(StockItem.Properties.STOCK_GROUP));
        this.liquorfileIdSearch = new ObjectSearchFilter(StockInventoryUsageLink.Properties.LIQUORFILE_ID);
        // areaSearch and stockableAreaSearch follow the same path through the stock item's
        // STOCK_ON_HAND and differ only in the property compared, STOCK_AREA or STOCK_ALLOWED.
        this.areaSearch = new ObjectJoinSearchFilter(new PropertiedObject.Property[]{StockInventoryUsageLink.Properties.STOCK_ITEM, StockItem.Properties.STOCK_ON_HAND}, new ObjectSearchFilter(StockOnHand.Properties.STOCK_AREA));
        this.stockableAreaSearch = new ObjectJoinSearchFilter(new PropertiedObject.Property[]{StockInventoryUsageLink.Properties.STOCK_ITEM, StockItem.Properties.STOCK_ON_HAND}, new ObjectSearchFilter(StockOnHand.Properties.STOCK_ALLOWED));
        // Three hops: link to unit, unit to inventory item, item to its menu group, whose PROFILE
        // is compared.
        this.profileSearch = new ObjectJoinSearchFilter(new PropertiedObject.Property[]{StockInventoryUsageLink.Properties.INVENTORY_ITEM_UNIT, InventoryItemUnit.Properties.ITEM, InventoryItem.Properties.MENU_GROUP}, new ObjectSearchFilter(InventoryGroup.Properties.PROFILE));

        ALL_FILTERS = Arrays.asList(new QuerySearchFilter[]{activeSearch,
                    quantityRangeSearch,
                    stockItemSearch,
                    inventoryItemUnitSearch,
                    liquorfileIdSearch,
                    stockGroupSearch,
                    areaSearch,
                    stockableAreaSearch,
                    profileSearch});

        // The limit is set here, so an instance built with an argument of 500 returns at most 500
        // rows instead of the default 3000.
        setLimit(limitNum);

        setSearchFilters(ALL_FILTERS);

    }

    public void setActiveSearchOn(boolean value) {
        // Passing true stores the literal "ACTIVE" as the SYSTEM_STATE value to match; passing
        // false sets the value to null.
        if (value == true) {
            this.activeSearch.setSearchValue("ACTIVE");
        } else {
            this.activeSearch.setSearchValue(null);
        }
    }

    /**
     * Sets both ends of the quantity range in one call; the two bounds are passed to the range
     * filter unchanged.
     */
    public void setQuantitySearchRange(Integer from, Integer to) {
        this.quantityRangeSearch.setStart(from);
        this.quantityRangeSearch.setEnd(to);
    }

    public RangeQuerySearchFilter getQuantityRangeSearch() {
        return quantityRangeSearch;
    }

    /**
     * The value goes to the TextSearchFilter on the linked stock item's LABEL.
     */
    public void setStockItemSearchPrefix(String value) {
        this.stockItemSearch.setSearchValue(value);
    }

    public ObjectJoinSearchFilter getStockItemSearch() {
        return stockItemSearch;
    }

    /**
     * The value goes to the TextSearchFilter on the LABEL of the inventory item reached through
     * the unit.
     */
    public void setInventoryItemUnitSearchPrefix(String value) {
        this.inventoryItemUnitSearch.setSearchValue(value);
    }

    public ObjectJoinSearchFilter getInventoryItemUnitSearch() {
        return inventoryItemUnitSearch;
    }

    public ObjectJoinSearchFilter getStockGroupSearch() {
        return stockGroupSearch;
    }

    public ObjectSearchFilter getLiquorfileIdSearch() {
        return liquorfileIdSearch;
    }

    public ObjectJoinSearchFilter getAreaSearch() {
        return areaSearch;
    }

    public ObjectJoinSearchFilter getStockableAreaSearch() {
        return stockableAreaSearch;
    }

    public ObjectJoinSearchFilter getProfileSearch() {
        return profileSearch;
    }

    @Override
    public ObjectQuery getBaseQuery() {
        // Adds an ID ordering to the inherited base query, so when the row limit cuts the result
        // the same rows are kept from one run to the next.
        return super.getBaseQuery().orderBy(StockInventoryUsageLink.Properties.ID);
    }
}
