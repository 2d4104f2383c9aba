/*
 * Imports a MenuCombo element as an InventoryCombo whose concrete subtype depends on whether the
 * element carries a price. Label, sequence and short name are copied, a flat price is set only on
 * the flat-price subtype, and each nested ComboGroup is imported through the combo-group handler
 * and added to the combo.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.util.Price;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.inventory.combos.InventoryComboGroup;
import melvefen.database.inventory.combos.InventoryFlatPriceCombo;
import melvefen.database.inventory.combos.InventorySimpleCombo;
import melvefen.integration.jaxb.online.menu.ComboGroup;
import melvefen.integration.jaxb.online.menu.MenuCombo;
import melvefen.integration.jaxb.online.menu.ObjectFactory;

class InventoryComboHandler extends AbstractHandler<InventoryCombo, MenuCombo, ObjectFactory> {

	protected InventoryComboHandler( AbstractXMLIntegrationContext handlers ){
		super( InventoryCombo.class, MenuCombo.class, handlers );
	}

	@Override
	public MenuCombo exportDomainObject( InventoryCombo domainObj, ObjectFactory factory ){
		return null;
	}

	@Override
	public InventoryCombo importElement( MenuCombo element, PersistentObject parent ) throws UnmarshalException{
		InventoryCombo combo = getExistingOrCreateNew( element );
		combo.setLabel( element.getLabel() );

		// Only the flat-price subtype stores a price; for any other combo the element's price is
		// not used here.
		if( combo instanceof InventoryFlatPriceCombo ){
			InventoryFlatPriceCombo flatPriceCombo = (InventoryFlatPriceCombo) combo;
			flatPriceCombo.setFlatPrice( new Price( element.getPrice().toString(), 0.01 ) );
		}

		combo.setSequence( element.getSequence() );
		combo.setShortName( element.getShortname() );

		for( ComboGroup group : element.getComboGroups() ){
			InventoryComboGroup comboGroup = (InventoryComboGroup) getIntegrationContext()
					.getHandler( InventoryComboGroup.class, ComboGroup.class ).importElement( group, null );
			// This loop only calls addGroup and removes nothing, unlike the remove-then-add used
			// for units in the combo-group handler.
			combo.addGroup( comboGroup );
		}

		return combo;
	}
	
	@Override
	protected Class<? extends InventoryCombo> determineConcreteType( MenuCombo element ){
		// Overrides the inherited hook that chooses a subtype from the element: a non-null price
		// selects the flat-price combo, a missing one the simple combo.
		if( element.getPrice() != null ){
			return InventoryFlatPriceCombo.class;
		}else{
			return InventorySimpleCombo.class;
		}
	}

}
