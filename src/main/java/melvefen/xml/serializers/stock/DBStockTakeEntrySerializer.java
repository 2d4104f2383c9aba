/*
 * Writes one stock take entry as an entry XML element, taking its id, area and expected quantity
 * from a per-take cache rather than from the entry object. preload must run first for the stock
 * take: one SQL query joins each entry to stock on hand by item and area and caches the row under
 * the entry id. serializeToXML reads that cache for each entry, and clearCache drops it
 * afterwards.
 */
package melvefen.xml.serializers.stock;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.MathsUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import melvefen.database.config.Quantity;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockTake;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParserException;

import stockmate.database.interfaces.stock.StockTakeEntryI;
import stockmate.xml.serializers.stock.StockTakeEntrySerializer;

public class DBStockTakeEntrySerializer extends StockTakeEntrySerializer {

    /**
     * Maps entry id to its holder; it is null before preload and after clearCache, so
     * serializeToXML only works between those two calls.
     */
    private Map<Long, StockTakeEntryHolder> cache;

    @SuppressWarnings("deprecation")
    public void preload(StockTake take) {
        cache = new HashMap<Long, StockTakeEntryHolder>();
        String query = "SELECT ste.id, soh.Quantity, ste.ActualQty, soh.fk_stock_area " +
                       "FROM stock_take_entry ste " +
                       "JOIN stock_on_hand soh on (soh.fk_stock_item = ste.fk_stock_item AND soh.fk_stock_area = ste.fk_stock_area) " +
                       "WHERE fk_stock_take = ?";
        // Each row holds entry id, on-hand quantity, actual quantity and area key in select order,
        // and the indexes below depend on that order.
        Object[][] values = PersistenceManager.getPersistenceDelegate().executeQuery(query, new Object[] { take.getID() });
        for (Object[] entry: values) {
            StockTakeEntryHolder holder = new StockTakeEntryHolder();
            holder.id = ((Number)entry[0]).longValue();
            holder.expAmount = (Number)entry[1];
            holder.actAmount = (Number)entry[2];
            // The area key is kept as text because it is written unchanged as the area attribute.
            holder.areaId = String.valueOf(entry[3]);
            cache.put(holder.id, holder);
        }
    }

    public void clearCache() {
        cache = null;
    }

    @Override
    public void serializeToXML(KXmlSerializer docSerializer, Object objectToSerialise) throws XmlPullParserException, IOException {
        StockTakeEntryI entry = (StockTakeEntryI)objectToSerialise;
        docSerializer.startTag(null, "entry");

        StockTakeEntryHolder holder = cache.get(entry.intID());
        docSerializer.attribute(null, "id", String.valueOf(holder.id));
        //attributes:
        docSerializer.attribute(null, "item", String.valueOf(entry.getStockItem().intID()));
        docSerializer.attribute(null, "area", holder.areaId);
        // The actual_qty attribute is written only when a quantity has been counted, and is passed
        // through neatenDouble with 3.
        if (entry.getActualQuantity() != null) {
            docSerializer.attribute(null, "actual_qty", MathsUtils.neatenDouble(((Quantity)entry.getActualQuantity()).doubleValue(), 3));
        }

        // The expected quantity is the cached on-hand amount, wrapped in a Quantity using the
        // item's display measure unit container before formatting.
        Quantity qty = new Quantity(((StockItem)entry.getStockItem()).getDisplayMeasureUnitContainer(),holder.expAmount.doubleValue(),true);
        docSerializer.attribute(null, "expected_qty", MathsUtils.neatenDouble(qty.doubleValue(), 3));

        docSerializer.endTag(null, "entry");
    }

    class StockTakeEntryHolder { Number expAmount; Number actAmount; String areaId; Long id; }
}
