/*
 * Imports a MenuItem element as an InventoryItem, copying label, sequence and description, then
 * importing each minus modification and each menu item unit through the registered remove and
 * item-unit handlers and attaching the results to the item.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryRemove;
import melvefen.integration.jaxb.online.menu.MenuItem;
import melvefen.integration.jaxb.online.menu.MenuItemUnit;
import melvefen.integration.jaxb.online.menu.Modification;
import melvefen.integration.jaxb.online.menu.ObjectFactory;

class InventoryItemHandler extends AbstractHandler<InventoryItem, MenuItem, ObjectFactory> {

	protected InventoryItemHandler( AbstractXMLIntegrationContext handlers ){
		super( InventoryItem.class, MenuItem.class, handlers );
	}

	@Override
	public MenuItem exportDomainObject( InventoryItem domainObj, ObjectFactory factory ){
		return null;
	}

	@Override
	public InventoryItem importElement( MenuItem element, PersistentObject parent ) throws UnmarshalException{
		InventoryItem item = getExistingOrCreateNew( element );
		item.setLabel( element.getLabel() );
		item.setSequence( element.getSequence() );
		item.setDescription( element.getDescription() );
		// Minuses are imported before units, and each becomes an InventoryRemove through the
		// handler registered for that type pair; the item's current minuses are not cleared first.
		for( Modification mod : element.getMinuses() ){
			item.addMinus( (InventoryRemove)
					getIntegrationContext().getHandler( InventoryRemove.class, Modification.class ).importElement( mod, null ) );
		}
		// Units go through the item-unit handler, which in turn imports sizes, portions, pluses,
		// option groups and prices.
		for( MenuItemUnit unit : element.getMenuItemUnits() ){
			item.addUnit( (InventoryItemUnit) getIntegrationContext()
					.getHandler( InventoryItemUnit.class, MenuItemUnit.class )
					.importElement( unit, null ) );
		}

		return item;
	}
}
