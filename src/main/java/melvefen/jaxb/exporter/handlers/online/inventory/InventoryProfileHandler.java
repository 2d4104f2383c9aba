/*
 * Imports a MelveFenMenu element as an InventoryProfile: the profile is found or created, given
 * the menu's label and the state ACTIVE, and each menu section is turned into an InventoryGroup
 * and attached. The groups come from whichever handler the shared context holds for the
 * InventoryGroup and MenuSection pair. getExisting is overridden so that, when the base lookup by
 * primary key finds nothing, an active profile with the same label is returned instead. Profiles
 * are not exported.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.entity.ExportEntityI;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.integration.jaxb.online.menu.MenuSection;
import melvefen.integration.jaxb.online.menu.ObjectFactory;
import melvefen.integration.jaxb.online.menu.MelveFenMenu;

class InventoryProfileHandler extends AbstractHandler<InventoryProfile, MelveFenMenu, ObjectFactory> {

    protected InventoryProfileHandler( final AbstractXMLIntegrationContext handlers ) {
        super( InventoryProfile.class, MelveFenMenu.class, handlers );
    }

    @Override
    public MelveFenMenu exportDomainObject( final InventoryProfile domainObj, final ObjectFactory factory ) {
        return null;  // Don't export profiles
    }

    @Override
    public InventoryProfile importElement( final MelveFenMenu element, final PersistentObject parent ) throws UnmarshalException {

        final InventoryProfile profile = getExistingOrCreateNew( element );

        profile.setLabel( element.getLabel() );
        profile.setSystemState( "ACTIVE" );

        // Process menu groups/sections into the profile
        for ( final MenuSection section : element.getMenuSections() ) {
            // Sections are imported with a null parent, so the group import is given no link to
            // this profile. The cast relies on the registered handler producing an InventoryGroup.
            final InventoryGroup group = ( InventoryGroup ) getHandler( InventoryGroup.class, MenuSection.class ).importElement( section, null );
            profile.removeInventoryGroup( group );         // Remove the group (if it exists)
            profile.addInventoryGroup( group );
        }

        return profile;
    }

    @SuppressWarnings( "unchecked" ) // numbers
    @Override
    protected InventoryProfile getExisting( final ExportEntityI entity, final PropertiedObject.Property<? extends Number> idProp ) throws UnmarshalException {

        InventoryProfile profile = super.getExisting( entity, idProp ); // try to get the profile by primary key

        // When no key match exists, the label of the incoming menu picks an active profile; the
        // cast holds because this handler's element type is MelveFenMenu. If no active profile
        // carries that label, null is returned.
        if ( profile == null ) {
            // If the above didn't work, try finding an active profile by label
            profile = PersistenceManager.getObject( InventoryProfile.class, Query.select( InventoryProfile.class ).
                    equals( InventoryProfile.Properties.LABEL, ( ( MelveFenMenu ) entity ).getLabel() ).
                    active( InventoryProfile.class ).
                    toString() );
        }
        return profile;
    }

}
