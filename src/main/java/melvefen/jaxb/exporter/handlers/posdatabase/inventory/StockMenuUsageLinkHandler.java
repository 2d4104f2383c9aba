/*
 * Converts stock links to and from POS menu usage link elements. A link is a stock item plus a
 * quantity, and an inventory usage link also has a removable flag and a removal price. Both
 * directions return null when the stock item is missing or does not convert, so such links are
 * dropped. The quantity travels as text that the Quantity converter produces and parses.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.Price;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockItemRef;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockMenuUsageLink;

import java.math.BigDecimal;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.config.Quantity;
import melvefen.database.stock.StockItem;
import melvefen.database.stock.StockLink;
import melvefen.database.stock.usagelink.StockInventoryUsageLink;
import melvefen.jaxb.exporter.handlers.posdatabase.converters.Converters;

/**
 * XML handler for usage links
 */
@Handles(domainClass = StockLink.class,
         exportClass = PosStockMenuUsageLink.class)
public class StockMenuUsageLinkHandler<T extends PersistentObject & StockLink> extends
        AbstractHandler<T, PosStockMenuUsageLink, ObjectFactory> {

    /**
     * The concrete StockLink class is supplied by the caller rather than fixed by the annotation.
     */
    protected StockMenuUsageLinkHandler(Class<T> newDomainClass, AbstractXMLIntegrationContext integrationContext) {
        super(newDomainClass, PosStockMenuUsageLink.class, integrationContext);
    }

    @Override
    public PosStockMenuUsageLink exportDomainObject(T domainObj, ObjectFactory objectFactory) throws ExportException {
    	if(domainObj==null){
    		return null;
    	}
    	if(domainObj.getStockItem() == null){
            MelveFen.LOG.warn("Stock item was null for " + domainObj);
    		return null;
    	}
        PosStockMenuUsageLink stockLink = objectFactory.createPosStockMenuUsageLink();
        String qty = Converters.getConverterFor(Quantity.class).convertToString(domainObj.getQuantity());
        // A null or empty quantity string throws, whereas a missing stock item is only logged.
        if(qty==null || qty.isEmpty()){
        	throw new IllegalStateException("Qty should not be null for " + domainObj +
                    "\nwith class " + domainObj.getClass().getSimpleName() + " and ID :" + domainObj.getID());
        }
        stockLink.setQuantity(qty);
        stockLink.setStockItem(convertToExport(domainObj.getStockItem(), PosStockItemRef.class, objectFactory));
        if(domainObj instanceof StockInventoryUsageLink){
        	stockLink.setRemovable(((StockInventoryUsageLink)domainObj).isRemovable());
        	Price price = ((StockInventoryUsageLink)domainObj).getRemovePrice();
        	if(price != null){
        		stockLink.setRemovePrice(price.toBigDecimal());
        	}
        }
        // The item reference can convert to null even when the link has a stock item. The log
        // message attributes this to deleted items that are left out of the export.
        if(stockLink.getStockItem() == null){
            MelveFen.LOG.info("Exported stock item was null for " + domainObj +
            " with stock item " + domainObj.getStockItem() + ", stock item may be deleted but deletions not included");
        	return null;
        }
        return stockLink;
    }

    @Override
    public T importElement(PosStockMenuUsageLink element, PersistentObject parent) throws UnmarshalException {
        // Import always builds a new link; it never looks up an existing one.
        T stockLink = createDomainInstance(element);
        stockLink.setQuantity((Quantity) Converters.getConverterFor(Quantity.class).convertFromString(element.getQuantity()));
        stockLink.setStockItem(importElement(element.getStockItem(), StockItem.class));
        // The removable flag and remove price apply only to StockInventoryUsageLink. Other link
        // types ignore these element fields.
        if(stockLink instanceof StockInventoryUsageLink){
        	((StockInventoryUsageLink)stockLink).setRemovable(element.isRemovable());
        	BigDecimal price = element.getRemovePrice();
        	if(price != null){
        		((StockInventoryUsageLink) stockLink).setRemovePrice(new Price(price, 0.01));
        	}
        }
        // A link whose stock item did not resolve is returned as null, matching the export side.
        if(stockLink.getStockItem() == null){
        	return null;
        }
        return stockLink;
    }
    
}
