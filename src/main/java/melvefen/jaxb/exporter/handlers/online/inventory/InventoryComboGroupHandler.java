/*
 * Imports a ComboGroup element as an InventoryComboGroup: the label becomes the name, minimum and
 * maximum quantities become SalesQuantity values, and each referenced item unit is imported
 * through the item-unit handler from the integration context and attached to the group.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.units.SalesQuantity;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.integration.jaxb.online.menu.ComboGroup;
import melvefen.integration.jaxb.online.menu.MenuItemUnit;
import melvefen.integration.jaxb.online.menu.MenuItemUnitRef;
import melvefen.integration.jaxb.online.menu.ObjectFactory;

class InventoryComboGroupHandler extends AbstractHandler<InventoryComboGroup, ComboGroup, ObjectFactory> {

	protected InventoryComboGroupHandler( AbstractXMLIntegrationContext handlers ){
		super( InventoryComboGroup.class, ComboGroup.class, handlers );
	}

	@Override
	public ComboGroup exportDomainObject(InventoryComboGroup domainObj,
			ObjectFactory factory) {
		return null;
	}

	@Override
	public InventoryComboGroup importElement(ComboGroup element,
			PersistentObject parent) throws UnmarshalException {
		InventoryComboGroup group = getExistingOrCreateNew( element );
		group.setName( element.getLabel() );
		// Both quantities are unboxed with longValue, so an element missing either one throws a
		// NullPointerException.
		group.setMaxQuantity( SalesQuantity.valueOf( element.getMaxQty().longValue() ) );
		group.setMinQuantity( SalesQuantity.valueOf( element.getMinQty().longValue() ) );
		group.setSequence( element.getSequence() );
		for( MenuItemUnitRef ref : element.getComboItems() ){
			InventoryItemUnit unit =(InventoryItemUnit) getIntegrationContext().getHandler(InventoryItemUnit.class, MenuItemUnit.class).importElement( ref.getXMLRefID(), null );
			// The remove-then-add pair runs for every reference, so a unit already present from an
			// earlier import is taken out before being added again.
			group.removeItemUnit(unit);
			group.addItemUnit( unit );
		}
		return group;
	}

}
