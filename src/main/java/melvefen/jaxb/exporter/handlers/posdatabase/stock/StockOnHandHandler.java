/*
 * Converts stock-on-hand records between the domain model and POS XML, linking each record to its
 * stock area by reference. Export leaves out records with no area, or whose area reference comes
 * back null. The two property filters are chained: export drops QUANTITY, and import starts from
 * the export list and also drops AVERAGE_COST for records already persisted.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.stock;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockAreaRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockOnHand;

import java.util.ArrayList;

import javax.xml.bind.UnmarshalException;

import melvefen.database.stock.StockArea;
import melvefen.database.stock.StockOnHand;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = StockOnHand.class, exportClass = PosStockOnHand.class)
public class StockOnHandHandler extends PropertyHandler<StockOnHand, PosStockOnHand> {

    protected StockOnHandHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(StockOnHand.class, PosStockOnHand.class, null, integrationContext);
    }

    @Override
    public PosStockOnHand createAndPopulate(StockOnHand domainObj, ObjectFactory objectFactory) throws ExportException {
        // Returning null leaves this record out. Both a missing area and a null area reference end
        // here.
        if (domainObj.getStockArea() == null) {
            return null;
        }
        PosStockAreaRef ref = getHandler(StockArea.class, PosStockAreaRef.class).exportDomainObject(domainObj.getStockArea(), objectFactory);
        if (ref == null) {
            return null;
        }
        
        PosStockOnHand exportObj = objectFactory.createPosStockOnHand();
        exportProperties(domainObj, exportObj, objectFactory);
        
        // The area is written as a reference element rather than a full area.
        exportObj.setStockArea(ref);
        
        return exportObj;
    }

    @Override
    public StockOnHand importElement(PosStockOnHand element, PersistentObject parent) throws UnmarshalException {
        StockOnHand domainObj = getExistingOrCreateNew(element);
        importProperties(domainObj, element);
        // The area is set after the other properties from whatever the area-reference handler
        // returns for the element's area reference.
        domainObj.setPropertyValue(StockOnHand.Properties.STOCK_AREA, getHandler(StockArea.class, PosStockAreaRef.class).importElement(element.getStockArea(), null));
        return domainObj;
    }

    @Override
    protected Iterable<PropertiedObject.Property> getExportableProperties(StockOnHand domainObj) {
        // Only QUANTITY is removed here. For example, QUANTITY and AVERAGE_COST leave only
        // AVERAGE_COST, which the list overload then filters further.
        ArrayList<PropertiedObject.Property> props = new ArrayList<>();
        for (PropertiedObject.Property prop : domainObj.getProperties()) {
            if (! (prop.equals(StockOnHand.Properties.QUANTITY))) {
                props.add(prop);
            }
        }
        return getImportableProperties(props);
    }
    
    @Override
    protected Iterable<PropertiedObject.Property> getImportableProperties(StockOnHand domainObj) {
        ArrayList<PropertiedObject.Property> props = new ArrayList<>();
        // Import builds on the export list, so QUANTITY is never copied in either direction.
        for (PropertiedObject.Property prop : getExportableProperties(domainObj)) {
            // The empty branch drops AVERAGE_COST only for a persisted record, so a new record
            // takes its average cost from the XML while a stored record keeps its own.
            if (prop.equals(StockOnHand.Properties.AVERAGE_COST) && domainObj.isPersistent()) {
            } else {
                props.add(prop);
            }
        }
        return getImportableProperties(props);
    }
}
