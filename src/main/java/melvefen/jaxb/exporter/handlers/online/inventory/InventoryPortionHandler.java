/*
 * Resolves a menu Portion element to an InventoryItemPortion within the handler context passed to
 * the constructor. importElement copies no fields from the element onto the result, so the import
 * only links to the portion the lookup returns.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryItemPortion;
import melvefen.integration.jaxb.online.menu.ObjectFactory;
import melvefen.integration.jaxb.online.menu.Portion;

class InventoryPortionHandler extends AbstractHandler<InventoryItemPortion, Portion, ObjectFactory> {

    protected InventoryPortionHandler( final AbstractXMLIntegrationContext handlers ) {
        super( InventoryItemPortion.class, Portion.class, handlers );
    }

    @Override
    public Portion exportDomainObject( final InventoryItemPortion domainObj, final ObjectFactory factory ) {
        return null; // TODO not yet implemented
    }

    @Override
    public InventoryItemPortion importElement( final Portion element, final PersistentObject parent ) throws UnmarshalException {
        final InventoryItemPortion portion = getExistingOrCreateNew( element );
        // A null result from the lookup becomes an UnmarshalException naming the element's label,
        // so this method never hands null back to its caller.
        if ( portion == null ) {
            throw new UnmarshalException( "Portion does not exist in the database :" + element.getLabel() );
        }

        return portion;
    }
}
