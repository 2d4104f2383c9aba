/*
 * Writes a stock take as a stocktake element with id, formatted date and live flag attributes,
 * followed by one child element per entry. Entries are limited to those whose item and area have a
 * stock-on-hand row with the allowed flag "1", ordered by item and then area. The entry
 * serializer's cache is loaded for the take before the entries are written and cleared after them,
 * so each entry is served from one bulk query.
 */
package melvefen.xml.serializers.stock;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import melvefen.database.stock.StockOnHand;
import melvefen.database.stock.StockTake;
import melvefen.database.stock.StockTakeEntry;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParserException;

import stockmate.database.interfaces.stock.StockTakeI;
import stockmate.xml.XMLObjectSerializer;
import stockmate.xml.serializers.stock.StockTakeEntrySerializer;

public class DBStockTakeSerializer implements XMLObjectSerializer {

    public static final String TAG_NAME = "stocktake";
    public static final String ID = "id";
    public static final String DATE = "date";
    public static final String LIVENESS = "is_live";

    private StockTakeEntrySerializer entrySerializer;
    private DateFormat dateFormat;

    public DBStockTakeSerializer() {
        // Delegates with null, which selects the default date pattern.
        this(null);
    }

    public DBStockTakeSerializer(DateFormat dateFormatToUse) {
        // Null falls back to day/month/year with 24-hour hours and minutes.
        if (dateFormatToUse == null) {
            dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        } else {
            dateFormat = dateFormatToUse;
        }
        // This is always the DB subclass, which is why serializeToXML can cast the field to call
        // preload and clearCache.
        entrySerializer = new DBStockTakeEntrySerializer();
    }

    public void serializeToXML(KXmlSerializer docSerializer,
                               Object objectToSerialise) throws XmlPullParserException, IOException {
        docSerializer.startTag(null, TAG_NAME);
        StockTakeI take = ((StockTakeI)objectToSerialise);

        //attributes:
        docSerializer.attribute(null, ID, Long.toString(take.intID()));
        docSerializer.attribute(null, DATE, dateFormat.format(take.getDate()));
        docSerializer.attribute(null, LIVENESS, Boolean.toString(take.isLive()));

        ((DBStockTakeEntrySerializer)entrySerializer).preload((StockTake)take);
        //stock on hand entries
        for (StockTakeEntry item: getStockableEntries((StockTakeI)objectToSerialise)) {
            // Each entry here comes from the same item and area join against stock on hand as the
            // preload query, so its id is present in the cache.
            entrySerializer.serializeToXML(docSerializer, item);
        }
        ((DBStockTakeEntrySerializer)entrySerializer).clearCache();

        docSerializer.endTag(null, TAG_NAME);
    }

    @SuppressWarnings("deprecation")
    private List<StockTakeEntry> getStockableEntries(StockTakeI stockTake) {
        // Joins stock on hand on both item and area and keeps only rows where the allowed flag is
        // "1", so entries whose stock is not allowed are left out of the XML.
        ObjectQuery query = Query.select(StockTakeEntry.class)
            .linkUsing(StockTakeEntry.Properties.STOCK_ITEM, StockOnHand.Properties.STOCK_ITEM)
            .linkUsing(StockTakeEntry.Properties.STOCK_AREA, StockOnHand.Properties.STOCK_AREA)
            .equals(StockTakeEntry.Properties.STOCK_TAKE, stockTake.intID())
            .equals(StockOnHand.Properties.STOCK_ALLOWED, "1")
            .orderBy(StockTakeEntry.Properties.STOCK_ITEM)
            .orderBy(StockTakeEntry.Properties.STOCK_AREA, true);
        return PersistenceManager.getObjectList(StockTakeEntry.class, query.toString());
    }
}
