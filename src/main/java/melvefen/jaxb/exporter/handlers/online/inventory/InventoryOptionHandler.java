/*
 * Turns a menu Modification element into an InventoryOption within the handler context passed to
 * the constructor. importElement finds a stored option or creates one, then copies the label,
 * price and sequence onto it.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryOption;
import melvefen.integration.jaxb.online.menu.Modification;
import melvefen.integration.jaxb.online.menu.ObjectFactory;

class InventoryOptionHandler extends AbstractHandler<InventoryOption, Modification, ObjectFactory> {

    protected InventoryOptionHandler( final AbstractXMLIntegrationContext handlers ) {
        super( InventoryOption.class, Modification.class, handlers );
    }

    @Override
    public Modification exportDomainObject( final InventoryOption domainObj, final ObjectFactory factory ) {
        return null; // TODO not yet implemented
    }

    @Override
    public InventoryOption importElement( final Modification element, final PersistentObject parent ) throws UnmarshalException {
        final InventoryOption option = getExistingOrCreateNew( element );

        option.setLabel( element.getLabel() );
        // The element's price goes through the inherited convertToPrice before it is stored. The
        // parent argument plays no part in the import.
        option.setPrice( convertToPrice( element.getPrice() ) );
        option.setSequence( element.getSequence() );

        return option;
    }
}
