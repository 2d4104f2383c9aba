/*
 * Provides lookups of active stock items, mostly as fixed SQL strings bound to positional
 * parameters and run through PersistenceManager, which returns StockItem objects. A few methods
 * instead build their SQL with the Query builder, putting values into the text and passing no
 * parameters. The full active list comes from a LocalCacheListManager built on GET_ALL_ACTIVE,
 * read through getStockItems() and reset with clearCache(). Methods taking an area, supplier or
 * group read its ID, so those arguments must be non-null, except where getStockItemsForGroup
 * handles a null group.
 */
package melvefen.database.queries.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.list.QueryList;
import au.com.melvefen.sql.SQL;

import java.util.List;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockSupplier;
import melvefen.database.stock.usagelink.StockItemIngredientLink;

public class StockItemQueries {

    public static final String GET_ALL_ACTIVE
            = "SELECT * FROM stock_item "
            + "WHERE system_state = 'ACTIVE' "
            + "ORDER BY Name"; 

    /**
     * Shared by every caller of getStockItems(); it is built on GET_ALL_ACTIVE, so its items come
     * in name order, and clearCache() is the only member here that resets it.
     */
    private static final LocalCacheListManager<StockItem> allStockItems 
            = new LocalCacheListManager<>(QueryList.createQueryList(StockItem.class, GET_ALL_ACTIVE));
    
    /**
     * Gets all Stock Item names
     */
    public static final String GET_ALL_LABELS
            = "SELECT Name FROM stock_item "
            + "WHERE system_state = 'ACTIVE' "
            + "ORDER BY Name";
    public static final String GET_BY_NAME
            = "SELECT * FROM stock_item "
            + "WHERE Name = ? AND system_state = 'ACTIVE'";
    public static final String GET_BY_SUPPLIER
            = "SELECT stock_item.* FROM stock_item, stock_item_suppliers "
            + "WHERE stock_item_suppliers.FK_stock_supplier = ? "
            + "AND stock_item.ID = stock_item_suppliers.FK_stock_item "
            + "AND stock_item.system_state = 'ACTIVE' "
            + "ORDER BY stock_item.Name";
    /**
     * Only items with a positive on-hand quantity in the area; GET_ALL_FROM_AREA is the same join
     * without the quantity test, so it also returns items held at zero or below.
     */
    public static final String GET_FROM_AREA
            = "SELECT stock_item.* FROM stock_item, stock_on_hand "
            + "WHERE stock_item.ID = stock_on_hand.FK_stock_item "
            + "AND stock_on_hand.FK_stock_area = ? "
            + "AND stock_on_hand.Quantity > 0 "
            + "AND stock_item.system_state = 'ACTIVE' "
            + "AND stock_on_hand.system_state = 'ACTIVE' "
            + "ORDER BY stock_item.Name";

    public static final String GET_ALL_FROM_AREA
            = "SELECT stock_item.* FROM stock_item, stock_on_hand "
            + "WHERE stock_item.ID = stock_on_hand.FK_stock_item "
            + "AND stock_on_hand.FK_stock_area = ? "
            + "AND stock_item.system_state = 'ACTIVE' "
            + "AND stock_on_hand.system_state = 'ACTIVE' "
            + "ORDER BY stock_item.Name";

    public static final String GET_BY_BARCODE
            = "SELECT stock_item.* FROM stock_item, stock_barcodes "
            + "WHERE stock_barcodes.barcode = ? "
            + "AND stock_barcodes.FK_stock_item = stock_item.ID "
            + "AND stock_item.system_state = 'ACTIVE' "
            + "ORDER BY stock_item.Name";
    /**
     * Matches the code against any supplier's product code; LIMIT 1 picks a single item when
     * several suppliers use the same code, with no ORDER BY to decide which.
     */
    public static final String GET_BY_PROD_CODE
            = "SELECT DISTINCT stock_item.* FROM stock_item, stock_item_suppliers "
            + "WHERE " + SQL.join("stock_item_suppliers", "stock_item")
            + "AND stock_item_suppliers.ProductCode = ? "
            + "LIMIT 1";
    public static final String GET_BY_SUPPLIER_AND_CODE
            = "SELECT stock_item.* FROM stock_item, stock_item_suppliers "
            + "WHERE " + SQL.join("stock_item_suppliers", "stock_item")
            + "AND stock_item_suppliers.FK_stock_supplier = ? "
            + "AND stock_item_suppliers.ProductCode = ? "
            + "LIMIT 1";
    /**
     * Selects by the StockAllowed flag on the area's stock_on_hand row rather than by quantity, so
     * items with nothing on hand are included.
     */
    public static final String GET_STOCKABLE_IN_AREA
            = "SELECT stock_item.* FROM stock_item, stock_on_hand "
            + "WHERE stock_item.ID = stock_on_hand.FK_stock_item "
            + "AND stock_on_hand.FK_stock_area = ? "
            + "AND stock_item.system_state = 'ACTIVE' "
            + "AND stock_on_hand.StockAllowed = 1 "
            + "ORDER BY Name";
    
    /**
     * The left outer join yields a null stock_group.ID when FK_stock_group is null or points at no
     * row, so such items are returned along with items whose group is marked deleted.
     */
    public static final String CHECK_MISSING_STOCK_GROUPS
            = "SELECT * FROM stock_item "
            + "LEFT OUTER JOIN stock_group ON stock_item.FK_stock_group = stock_group.ID "
            + "WHERE stock_item.system_state = 'ACTIVE' AND (stock_group.ID IS null OR stock_group.system_state = 'DELETED')";

    public StockItemQueries(String tableName, Class<StockItem> itemClass) {
    }

    public static List<StockItem> getStockItems() {
        return allStockItems.getList();
    }
    
    public static void clearCache() {
        allStockItems.clearCache();
    }
    
    /**
     * Despite the plural name, this returns a single item through getObject; the identifier goes
     * into the SQL text through the builder, which is why the parameter array is empty.
     */
    public static StockItem getStockItemsForIdentifier(Integer identifier){
        String sqlCmd = Query.select(StockItem.class).active(StockItem.class)
                            .equals(StockItem.Properties.STOCK_IDENTIFIER, identifier).toString();
        Object[] params = new Object[]{};
        return PersistenceManager.getObject(StockItem.class, sqlCmd, params);
    }

    /**
     * Return all the Stock item labels in the database
     *
     * @return an array of all the Stock item labels in the database
     */
    public static String[] getStockItemLabels() {
        // executeQuery returns one array per row; GET_ALL_LABELS selects only Name, so column 0 of
        // each row is the label and the result keeps name order; no rows give an empty array.
        Object[][] itemNames = PersistenceManager.getPersistenceDelegate().executeQuery(GET_ALL_LABELS, new Object[0]);
        String[] names = new String[itemNames.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = (String)itemNames[i][0];
        }
        return names;
    }

    /**
     * Gets all the items that are in the specified stock area
     *
     * @param stockArea the stock area to get items for
     * @return the list of stock items in the area
     */
    public static List getStockItems(StockArea stockArea) {
        // getID is called directly, so a null area throws NullPointerException before any query
        // runs.
        Object[] params = new Object[]{stockArea.getID()};
        List stockItems = PersistenceManager.getObjectList(StockItem.class, GET_FROM_AREA, params);
        return stockItems;
    }

    public static List<StockItem> getAllStockItems(StockArea stockArea) {
        Object[] params = new Object[]{stockArea.getID()};
        List<StockItem> stockItems = PersistenceManager.getObjectList(StockItem.class, GET_ALL_FROM_AREA, params);
        return stockItems;
    }

    public static List getStockItemsForBarcode(String barcode) {
        Object[] params = new Object[]{barcode};
        List stockItems = PersistenceManager.getObjectList(StockItem.class, GET_BY_BARCODE, params);
        return stockItems;
    }

    public static StockItem getStockItemForSupplierAndCode(StockSupplier supplier, String prodCode) {
        // Parameter order must match GET_BY_SUPPLIER_AND_CODE: supplier ID first, then product
        // code.
        Object[] params = new Object[]{supplier.getID(), prodCode};
        return PersistenceManager.getObject(StockItem.class, GET_BY_SUPPLIER_AND_CODE, params);
    }
    
    public static StockItem getStockItemForCode(String prodCode) {
        Object[] params = new Object[]{prodCode};
        return PersistenceManager.getObject(StockItem.class, GET_BY_PROD_CODE, params);
    }

    /**
     * Gets the StockItem with the specified name
     *
     * @param name the name of the stock item to get
     * @return the stock item with the specified name
     */
    public static StockItem getStockItemForName(String name) {
        Object[] params = new Object[]{name};

        // GET_BY_NAME has no LIMIT, so if several active items share a name, which one comes back
        // depends on getObject.
        return PersistenceManager.getObject(StockItem.class, GET_BY_NAME, params);
    }

    public static List getStockItemsForSupplier(StockSupplier supplier) {
        Object[] params = new Object[]{supplier.getID()};
        List stockItems = PersistenceManager.getObjectList(StockItem.class, GET_BY_SUPPLIER, params);
        return stockItems;
    }

    public static List getStockItemsStockableIn(StockArea area) {
        Object[] params = new Object[]{area.getID()};
        List stockItems = PersistenceManager.getObjectList(StockItem.class, GET_STOCKABLE_IN_AREA, params);
        return stockItems;
    }
    
    public static List<StockItem> getStockItemsWithoutStockGroup() {
        // CHECK_MISSING_STOCK_GROUPS has no placeholders, so null is passed for the parameters.
        return PersistenceManager.getObjectList(StockItem.class, CHECK_MISSING_STOCK_GROUPS, null);
    }
    
    public static List<StockItem> getStockItemsForGroup(StockGroup stockGroup) {
        String sqlCmd = "";
        
        // A null group selects items with no group set at all; unlike
        // getStockItemsWithoutStockGroup, items linked to a deleted group are not included here.
        if(stockGroup == null) {
            sqlCmd = Query.select(StockItem.class)
                            .active(StockItem.class)
                            .isNull(StockItem.Properties.STOCK_GROUP)
                            .toString();
        } else {
            sqlCmd = Query.select(StockItem.class)
                            .active(StockItem.class)
                            .equals(StockItem.Properties.STOCK_GROUP, stockGroup.intID())
                            .toString();
        }
        
        Object[] params = new Object[]{};
        return PersistenceManager.getObjectList(StockItem.class, sqlCmd, params);
    }
    
    public static boolean stockItemsExist() {
        // limit(1) reads at most one row, so a non-null result means at least one active item
        // exists.
        String sql = Query.select(StockItem.class).active(StockItem.class).limit(1).toString();
        return PersistenceManager.getObject(StockItem.class, sql, null) != null;
    }
    
    /**
     * Returns the builder unexecuted; getStockItemsWithIngredients renders it with toString.
     * distinct keeps an item from repeating when linking through its ingredient links yields
     * several rows for it, and the not-null test keeps only items with a link whose stock item is
     * set.
     */
    public static ObjectQuery getStockItemsWithIngredientsQuery() {
        return Query.select(StockItem.class)
                .distinct()
                .active(StockItem.class)
                .linkUsing(StockItem.Properties.STOCK_INGREDIENT_LINKS)
                .not().isNull(StockItemIngredientLink.Properties.STOCK_ITEM);
    }
    
    public static List<StockItem> getStockItemsWithIngredients() {
        ObjectQuery query = getStockItemsWithIngredientsQuery();
        return PersistenceManager.getObjectList(StockItem.class, query.toString(), null);
    }
}
