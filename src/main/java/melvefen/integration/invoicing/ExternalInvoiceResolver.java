package melvefen.integration.invoicing;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockItemSupplier;
import melvefen.database.stock.StockSupplier;

/**
 * This class is for finding or matching products within MelveFen against
 * imported invoices from different systems.  Resolver should be custom written for
 * each system to integrate.  See
 * {@link #doDuplicateItems(melvefen.database.stock.StockItem, java.util.List) } and
 * {@link #doMatchItem(melvefen.database.stock.StockItem) }.
 */
public abstract class ExternalInvoiceResolver {

    /**
     * Matches active stock items whose external id equals the single bound parameter; the value is
     * supplied per call in findStockForExternalId.
     */
    private ObjectQuery extIdQuery = Query.select(StockItem.class).equalsParam(StockItem.Properties.EXT_ID).active(StockItem.class);

    /**
     * Looks up the item by external id; may return null when neither the supplier-code fallback
     * nor doMatchItem finds one.
     */
    public StockItem findStockForExternalId(StockItem prototype) {
        List<StockItem> items = PersistenceManager.getObjectList(StockItem.class, extIdQuery.toString(), new Object[]{prototype.getExtId()});

        StockItem item = null;
        if (items.isEmpty()) {
            //  Weren't any stock items with this external id, so try and get
            //  a supplier match for the external code, otherwise let the
            //  subclass match the item.
            item = this.getItemFromStockItemSupp(prototype);
            if (item == null) {
                item = doMatchItem(prototype);
            }
            if (item != null) {
                // Stamping the external id on the matched item lets the next lookup with the same
                // id take the single-match branch instead of the fallbacks.
                item.setExtId(prototype.getExtId());
                item.save();
            }
        } else if (items.size() > 1) {
            //  More than one item has this external id.
            item = this.doDuplicateItems(prototype, items);
        } else {
            //  Got exactly one match.
            item = items.get(0);
        }
        return item;
    }

    /**
     * Looks up the item by supplier and supplier code. Returns null when nothing matches; an item
     * found through doMatchItem is linked to this supplier and saved.
     */
    public StockItem findStockItemForSupplierCode(StockItem prototype, StockSupplier supplier, String supplierCode) {
        List<StockItemSupplier> links = PersistenceManager.getObjectList(StockItemSupplier.class,
                Query.select(StockItemSupplier.class)
                .equals(StockItemSupplier.Properties.STOCK_SUPPLIER, supplier)
                .equals(StockItemSupplier.Properties.PRODUCT_CODE, supplierCode)
                .linkUsing(StockItemSupplier.Properties.STOCK_ITEM)
                .active(StockItem.class)
                .toString(), null);

        StockItem matchedItem = null;
        if (links.size() == 1) {
            //  Found a matching link to a stock item for this supplier.
            matchedItem = links.get(0).getStockItem();
        } else if (links.size() > 1) {
            List<StockItem> items = new ArrayList<>();
            for (StockItemSupplier stockItemSupplier : links) {
                items.add(stockItemSupplier.getStockItem());
            }
            // The list always holds two or more items here, one per link, in query order.
            matchedItem = doDuplicateItems(prototype, items);
        } else if (links.size() == 0) {
            //  No link for this supplier code, so try matching the item
            //  and link it to the supplier.
            matchedItem = doMatchItem(prototype);
            if (matchedItem != null) {
                // Adding the link means the next lookup with this supplier and code finds exactly
                // one link.
                matchedItem.addSupplier(supplier, supplierCode);
                matchedItem.save();
            }
        }
        return matchedItem;
    }

    /**
     * Gets a stock item, by a StockItemSupplier query, but only where *ONLY* 
     * one stock item is associated and that item has no external id yet.
     * Otherwise this method returns null.
     * @param prototype
     * @return 
     */
    private StockItem getItemFromStockItemSupp(StockItem prototype) {
        // The prototype's external id is compared against product codes of every supplier, not one
        // supplier, and links without a stock item are skipped.
        ObjectQuery stkItemSuppQuery = Query.select(StockItemSupplier.class).equalsParam(StockItemSupplier.Properties.PRODUCT_CODE).distinct().not().isNull(StockItemSupplier.Properties.STOCK_ITEM);
        List<StockItemSupplier> stkItemSuppList = PersistenceManager.getObjectList(StockItemSupplier.class, stkItemSuppQuery.toString(), new Object[]{prototype.getExtId()});
        // An item that already has an external id is never returned, so the setExtId call in
        // findStockForExternalId never overwrites an existing id.
        if (!stkItemSuppList.isEmpty()
                && stkItemSuppList.size() == 1
                && stkItemSuppList.get(0).getStockItem().getExtId() == null) {
            return stkItemSuppList.get(0).getStockItem();
        }
        return null;
    }

    /**
     * Find stock supplier by name.
     * @param prototype
     * @return 
     */
    public StockSupplier resolveSupplier(StockSupplier prototype) {
        // Suppliers are matched only on the prototype's label.
        StockSupplier supplier = StockSupplier.getSupplierForName(prototype.getLabel());
        if (supplier == null) {
            supplier = doMissingSupplier(prototype);
        }
        return supplier;
    }

    /**
     * Do something when no supplier matches by name.
     * @param prototype
     * @return 
     */
    protected abstract StockSupplier doMissingSupplier(StockSupplier prototype);

    /**
     * Do something when we have way too many matches for a stock item.
     * @param prototype
     * @param items
     * @return 
     */
    protected abstract StockItem doDuplicateItems(StockItem prototype, List<StockItem> items);

    /**
     * Do something when we have no matching external ids (use this opportunity
     * to find a possible category match, maybe from the name).
     * @param prototype
     * @return 
     */
    protected abstract StockItem doMatchItem(StockItem prototype);

}
