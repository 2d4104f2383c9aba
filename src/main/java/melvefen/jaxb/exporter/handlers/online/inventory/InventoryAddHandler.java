/*
 * Imports a Modification XML element as an InventoryAdd, copying its price, sequence and label
 * onto the object returned by the inherited getExistingOrCreateNew.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryAdd;
import melvefen.integration.jaxb.online.menu.Modification;
import melvefen.integration.jaxb.online.menu.ObjectFactory;

class InventoryAddHandler extends AbstractHandler<InventoryAdd, Modification, ObjectFactory> {

	protected InventoryAddHandler( AbstractXMLIntegrationContext handlers ){
		super( InventoryAdd.class, Modification.class, handlers );
	}

	@Override
	public Modification exportDomainObject(InventoryAdd domainObj, ObjectFactory factory) {
		return null;
	}

	@Override
	public InventoryAdd importElement(Modification element,
			PersistentObject parent) throws UnmarshalException {
		// Every field is overwritten on each import, so an object obtained again takes the
		// element's current values.
		InventoryAdd add = getExistingOrCreateNew( element );
		// The element's price goes through the inherited convertToPrice before being stored;
		// sequence and label are copied unchanged.
		add.setPrice( convertToPrice( element.getPrice() ) );
		add.setSequence( element.getSequence() );
		
		add.setLabel( element.getLabel() );
		
		return add;
	}

}
