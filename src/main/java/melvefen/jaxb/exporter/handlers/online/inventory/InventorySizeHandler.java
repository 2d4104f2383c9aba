/*
 * Turns a menu Size element into an InventoryItemSize within the handler context passed to the
 * constructor. importElement finds a stored size or creates one, then copies the label, sequence
 * and short name onto it.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryItemSize;
import melvefen.integration.jaxb.online.menu.ObjectFactory;
import melvefen.integration.jaxb.online.menu.Size;

class InventorySizeHandler extends AbstractHandler<InventoryItemSize, Size, ObjectFactory> {

    protected InventorySizeHandler( final AbstractXMLIntegrationContext handlers ) {
        super( InventoryItemSize.class, Size.class, handlers );
    }

    @Override
    public Size exportDomainObject( final InventoryItemSize domainObj, final ObjectFactory factory ) {
        return null; // TODO not yet implemented
    }

    @Override
    public InventoryItemSize importElement( final Size element, final PersistentObject parent ) throws UnmarshalException {
        final InventoryItemSize size = getExistingOrCreateNew( element );

        size.setLabel( element.getLabel() );
        size.setSequence( element.getSequence() );
        // The element getter is spelled getShortname while the domain setter is setShortName. The
        // parent argument is unused.
        size.setShortName( element.getShortname() );

        return size;
    }
}
