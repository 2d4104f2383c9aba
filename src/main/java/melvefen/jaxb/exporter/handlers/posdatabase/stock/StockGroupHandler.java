/*
 * Converts stock groups between the domain model and POS XML, including their nested stock items
 * and subgroups. Import takes an existing or new group, marks it active, copies its properties,
 * then imports and attaches each child item and subgroup. Export writes the properties and then
 * both child lists, and recurses through the handlers registered in the integration context.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.stock;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockGroup;
import au.com.melvefen.xmlintegration.system.posdatabase.PosStockItem;

import javax.xml.bind.UnmarshalException;

import melvefen.database.stock.StockGroup;
import melvefen.database.stock.StockItem;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

@Handles(domainClass = StockGroup.class, exportClass = PosStockGroup.class)
public class StockGroupHandler extends PropertyHandler<StockGroup, PosStockGroup> {

    protected StockGroupHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(StockGroup.class, PosStockGroup.class, null, integrationContext);
    }

    @Override
    public StockGroup importElement(PosStockGroup element, PersistentObject parent) throws UnmarshalException {
        // Returns an existing group that matches this element, or a new one.
        StockGroup stockGroup = getExistingOrCreateNew(element);

        // The state is set before the properties are copied, so if the element also carries one,
        // this order decides which value remains.
        setPropertyValue(stockGroup, StockGroup.Properties.SYSTEM_STATE, "ACTIVE");

        importProperties(stockGroup, element);

        // Children go through the context's registered handler rather than this instance, with a
        // null parent; addStockItem makes the link.
        for (PosStockItem stockItemXML : element.getStockItems()) {
            StockItem item = (StockItem) getIntegrationContext().getHandler(StockItem.class, PosStockItem.class).importElement(stockItemXML, null);
            stockGroup.addStockItem(item);
        }

        // Subgroups recurse through whatever handler the context registers for StockGroup, and the
        // cast assumes that handler returns a StockGroup.
        for (PosStockGroup stockGroupXML : element.getStockGroups()) {
            StockGroup subgroup = (StockGroup) getIntegrationContext().getHandler(StockGroup.class, PosStockGroup.class).importElement(stockGroupXML, null);
            stockGroup.addSubgroup(subgroup);
        }

        return stockGroup;
    }

    @Override
    public PosStockGroup createAndPopulate(StockGroup domainObj, ObjectFactory objectFactory) throws ExportException {
        PosStockGroup stockGroupXML = objectFactory.createPosStockGroup();

        exportProperties(domainObj, stockGroupXML, objectFactory);

        // exportList fills the element's own subgroup list from the domain subgroups, using the
        // handler chosen by the two classes given.
        exportList(stockGroupXML.getStockGroups(), domainObj.getSubGroups(), StockGroup.class, PosStockGroup.class, objectFactory);

        exportList(stockGroupXML.getStockItems(), domainObj.getStockItems(), StockItem.class, PosStockItem.class, objectFactory);

        return stockGroupXML;
    }

}
