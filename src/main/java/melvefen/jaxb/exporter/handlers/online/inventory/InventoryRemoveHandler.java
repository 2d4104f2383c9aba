/*
 * Turns a menu Modification element into an InventoryRemove within the handler context passed to
 * the constructor. importElement finds a stored record or creates one, then copies the label,
 * price and sequence onto it.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryRemove;
import melvefen.integration.jaxb.online.menu.Modification;
import melvefen.integration.jaxb.online.menu.ObjectFactory;

class InventoryRemoveHandler extends AbstractHandler<InventoryRemove, Modification, ObjectFactory> {

    protected InventoryRemoveHandler( final AbstractXMLIntegrationContext handlers ) {
        super( InventoryRemove.class, Modification.class, handlers );
    }

    @Override
    public Modification exportDomainObject( final InventoryRemove domainObj, final ObjectFactory factory ) {
        return null; // TODO not yet implemented
    }

    @Override
    public InventoryRemove importElement( final Modification element, final PersistentObject parent ) throws UnmarshalException {
        final InventoryRemove remove = getExistingOrCreateNew( element );

        remove.setLabel( element.getLabel() );
        // The price passes through the inherited convertToPrice before it is set. The parent
        // argument plays no part in the import.
        remove.setPrice( convertToPrice( element.getPrice() ) );
        remove.setSequence( element.getSequence() );

        return remove;
    }
}
