package stockmate.xml.serializers.stock;

import stockmate.xml.XMLObjectSerializer;

/**
 * Writes one stock take entry as XML.
 */
public abstract class StockTakeEntrySerializer implements XMLObjectSerializer {
}
