/*
 * Imports a MenuSection tree as InventoryGroup objects. Each section's label is copied, its menu
 * items and combos are imported through the handlers registered for those type pairs and added to
 * the group, and nested sections go through importElement recursively, so the whole section
 * hierarchy is built depth first.
 */
package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.integration.jaxb.online.menu.MenuCombo;
import melvefen.integration.jaxb.online.menu.MenuItem;
import melvefen.integration.jaxb.online.menu.MenuSection;
import melvefen.integration.jaxb.online.menu.ObjectFactory;

class InventoryGroupHandler extends AbstractHandler<InventoryGroup, MenuSection, ObjectFactory> {

    protected InventoryGroupHandler( AbstractXMLIntegrationContext handlers ){
        super( InventoryGroup.class, MenuSection.class, handlers );
    }

    @Override
    public MenuSection exportDomainObject( InventoryGroup domainObj, ObjectFactory factory ){
        return null;
    }

    @Override
    public InventoryGroup importElement( MenuSection element, PersistentObject parent ) throws UnmarshalException{
        InventoryGroup group = getExistingOrCreateNew( element );
        group.setLabel( element.getLabel() );
        for( MenuItem itemElement : element.getMenuItems() ){
            // Handlers come from the shared integration context for each element, so the
            // registered item and combo handlers do the per-object work.
            Handler<InventoryItem, MenuItem, ObjectFactory> handler =
                    getIntegrationContext().getHandler( InventoryItem.class, MenuItem.class );
            group.addItem( handler.importElement( itemElement, null ) );
        }
        for( MenuCombo comboElement : element.getMenuCombos() ){
            Handler<InventoryCombo, MenuCombo, ObjectFactory> handler =
                    getIntegrationContext().getHandler( InventoryCombo.class,MenuCombo.class );
            group.addCombo(handler.importElement( comboElement, null ));
        }
        for( MenuSection section : element.getMenuSections() ){
            // Subsections receive this call's parent argument rather than the current group, each
            // result is attached with addSubGroup, and recursion stops at sections with no
            // children.
            group.addSubGroup( importElement( section, parent ) );
        }

        return group;
    }
}
