/*
 * Imports a ModificationGroup element into an InventoryOptionGroupLink and the option group it
 * points to. Quantities and reduced zone are updated only when present, label and sequence are
 * always copied, and each option is imported through the option handler, reattached to the group
 * and, when flagged, made the default.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryOption;
import melvefen.database.inventory.InventoryOptionGroupLink;
import melvefen.integration.jaxb.online.menu.Modification;
import melvefen.integration.jaxb.online.menu.ModificationGroup;
import melvefen.integration.jaxb.online.menu.ObjectFactory;

class InventoryOptionGroupLinkHandler extends AbstractHandler<InventoryOptionGroupLink, ModificationGroup, ObjectFactory> {

	protected InventoryOptionGroupLinkHandler( AbstractXMLIntegrationContext handlers ){
		super( InventoryOptionGroupLink.class, ModificationGroup.class, handlers );
	}

	@Override
	public ModificationGroup exportDomainObject( InventoryOptionGroupLink domainObj, ObjectFactory factory ){
		return null;
	}

	@Override
	public InventoryOptionGroupLink importElement( ModificationGroup element, PersistentObject parent ) throws UnmarshalException{
		InventoryOptionGroupLink groupLink = getExistingOrCreateNew( element );
		// A null value keeps the link's current one; for example, a missing maxQty on a link whose
		// maximum is 3 leaves 3 in place.
		groupLink.setMinQty( element.getMinQty() == null ? groupLink.getMinQty() : element.getMinQty().intValue() );
		groupLink.setMaxQty( element.getMaxQty() == null ? groupLink.getMaxQty() : element.getMaxQty().intValue() );
		groupLink.setReducedZone(
				element.getReducedZone() == null ? groupLink.getReducedZone() : element.getReducedZone().intValue() );

		// The label goes onto the linked option group, so getOptionGroup must be non-null on the
		// object returned by getExistingOrCreateNew, or this throws.
		groupLink.getOptionGroup().setLabel( element.getLabel() );
		groupLink.setSequence( element.getSequence() );

		for( Modification mod : element.getOptions() ){
			InventoryOption option =		(InventoryOption) getHandler( InventoryOption.class, Modification.class )
					.importElement( mod, null );
			groupLink.getOptionGroup().removeOption(option);
			groupLink.getOptionGroup().addOption( option );
			
			// The null check guards the unboxing of the flag; when several options are flagged,
			// the last one processed becomes the default.
			if( mod.getDefaultMod() != null && mod.getDefaultMod() ){
				groupLink.getOptionGroup().setDefaultOption(option);
			}
		}
		
		
		
		return groupLink;
	}

}
