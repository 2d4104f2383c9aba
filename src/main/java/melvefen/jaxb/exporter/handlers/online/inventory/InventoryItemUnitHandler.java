/*
 * Imports a MenuItemUnit element as an InventoryItemUnit, the deepest step of the menu import
 * shown here. It resolves size and portion through their handlers, adds imported pluses to the
 * unit's existing plus group, replaces the option-group list, and merges unit prices so that a
 * newly imported price replaces any existing entry for the same price level.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.database.inventory.InventoryAdd;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.database.inventory.UnitPriceLevel;
import melvefen.integration.jaxb.online.menu.MenuItemUnit;
import melvefen.integration.jaxb.online.menu.Modification;
import melvefen.integration.jaxb.online.menu.ModificationGroup;
import melvefen.integration.jaxb.online.menu.ObjectFactory;
import melvefen.integration.jaxb.online.menu.Portion;
import melvefen.integration.jaxb.online.menu.Size;
import melvefen.integration.jaxb.online.menu.UnitPrice;

class InventoryItemUnitHandler extends AbstractHandler<InventoryItemUnit, MenuItemUnit, ObjectFactory> {

	InventoryItemUnitHandler( AbstractXMLIntegrationContext handlers ){
		super( InventoryItemUnit.class, MenuItemUnit.class, handlers );
	}

	@Override
	public MenuItemUnit exportDomainObject( InventoryItemUnit domainObj, ObjectFactory factory ){
		return null;
	}

	@Override
	public InventoryItemUnit importElement( MenuItemUnit element, PersistentObject parent ) throws UnmarshalException{
		InventoryItemUnit unit = getExistingOrCreateNew( element );

		Size size = element.getSize();
		InventoryItemSize invSize = (InventoryItemSize) getHandler( InventoryItemSize.class, Size.class )
				.importElement( size, null );
		// The imported size and portion replace whatever the unit held before.
		unit.setSize( invSize );

		Portion portion = element.getPortion();
		InventoryItemPortion invPortion = (InventoryItemPortion) getIntegrationContext()
				.getHandler( InventoryItemPortion.class, Portion.class ).importElement( portion, null );
		unit.setPortion( invPortion );
		
		
		for( Modification plus : element.getPluses() ){
			InventoryAdd add = (InventoryAdd) getHandler( InventoryAdd.class, Modification.class ).importElement( plus, null );
			// An imported add is dropped when the unit has no plus group, since nothing here
			// creates one.
			if( unit.getPlusGroup() != null ){
				unit.getPlusGroup().addInventoryAdd( add );
			}
		}


		// A new list holding only this element's option groups, in element order, is handed to
		// setOptionGroups instead of adding to the unit's current list.
		List<InventoryOptionGroupLink> optionGroups = new ArrayList<>();
		for( ModificationGroup modGroup : element.getOptionGroups() ){
			InventoryOptionGroupLink optionGroup =
					(InventoryOptionGroupLink) getIntegrationContext().getHandler( InventoryOptionGroupLink.class, ModificationGroup.class )
							.importElement( modGroup, null );

			optionGroups.add( optionGroup );
		}
		unit.setOptionGroups( optionGroups );
		
		
		for( UnitPrice price : element.getPrices() ){
			UnitPriceLevel unitPriceLevel = ( UnitPriceLevel )getIntegrationContext().getHandler( UnitPriceLevel.class, UnitPrice.class ).importElement(price, null);

			// A price whose handler yields null, or one with no price level, is logged and
			// skipped, leaving any existing price for that level untouched.
			if(unitPriceLevel == null || unitPriceLevel.getPriceLevel()==null) {
				MelveFen.LOG.warn("Unit price level link with an active price level is NOT found for the UnitPriceLevel ID "+price.getPriceLevelID()+",so it will NOT be imported!");
				continue;
			}

			UnitPriceLevel foundUnitPrice = null;

			for(UnitPriceLevel existingUnitPrice : unit.getUnitPriceLevels()) {
				// Existing entries with no price level can never match and stay in place.
				if(existingUnitPrice.getPriceLevel() == null){
					continue;
				}

				if(existingUnitPrice.getPriceLevel().equals(unitPriceLevel.getPriceLevel())) {
					foundUnitPrice = existingUnitPrice;
					break;
				}
			}

			// replace any existing unit price for the same price level
			if(foundUnitPrice != null){
				unit.removeUnitPriceLevel(foundUnitPrice);
			}

			// Example: if the unit holds a price for level A and the element brings a new one for
			// A, the old entry is removed and the new one added; a price for an unseen level B is
			// simply added.
			unit.addUnitPriceLevel(unitPriceLevel);
		}

		return unit;
	}

}
