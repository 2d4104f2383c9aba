/*
 * Converts stock suppliers between the domain model and POS XML by generic property copying, with
 * one import rule: a non-empty account number already stored on a persisted supplier is kept over
 * the imported one.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.stock;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;
import au.com.melvefen.xmlintegration.system.posdatabase.PosSupplier;

import javax.xml.bind.UnmarshalException;

import melvefen.database.stock.StockSupplier;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;

public class StockSupplierHandler extends PropertyHandler<StockSupplier, PosSupplier> {

    protected StockSupplierHandler(AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(StockSupplier.class, PosSupplier.class, integrationContext);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * au.com.melvefen.integration.jaxb.Handler#importElement(au.com.melvefen
     * .xmlintegration.entity.PropertiedEntity,
     * au.com.melvefen.persistence.PersistentObject)
     */
    @Override
    public StockSupplier importElement(PosSupplier element, PersistentObject parent) throws UnmarshalException {
        StockSupplier toReturn = getExistingOrCreateNew(element);
        // The account number is read before importProperties, which may overwrite it from the XML.
        String existingAccNum = toReturn.getAccountNumber();
        importProperties(toReturn, element);
        // The old value is restored only for a persisted supplier with a non-empty number. For
        // example, a stored A100 stays whatever the XML holds, while an empty or null stored
        // number takes the imported value.
        if (toReturn.isPersistent() && (existingAccNum != null && !existingAccNum.isEmpty())) {
            toReturn.setAccountNumber(existingAccNum);
        }
        return toReturn;
    }

    @Override
    protected PosSupplier createAndPopulate(StockSupplier domainObj, ObjectFactory factory) {
        PosSupplier toReturn = factory.createPosSupplier();
        exportProperties(domainObj, toReturn, factory);
        return toReturn;
    }
}
