package melvefen.jaxb.exporter.handlers.online.inventory;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.misc.SystemProperty;
import melvefen.integration.jaxb.online.menu.ObjectFactory;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategyFactory;

/**
 * This class knows how to route a given object type to the correct
 * handler service.
 *
 * This main purpose is to hide the ugly details of the XJC objects from
 * the rest of the application.
 */
public class InventoryHandlerVendor extends AbstractXMLIntegrationContext<ObjectFactory>{

	/**
	 * Each call builds a new vendor that reads the ID strategy setting at that moment, so a
	 * changed setting applies from the next call on.
	 */
	public static InventoryHandlerVendor getInstance(){
		return new InventoryHandlerVendor();
	}

	private InventoryHandlerVendor(){
		// The strategy and the context both take their delegate from PersistenceManager.
		super(IntegrationIDStrategyFactory.getStrategy(SystemProperty.getInstance().getOnlineIntegrationIdStrategy(), PersistenceManager.getPersistenceDelegate()), PersistenceManager.getPersistenceDelegate());
		// Every handler the nested imports ask for must be registered here, because handlers find
		// each other only through this context.
		register( new InventoryProfileHandler( this ) );
		register( new InventoryGroupHandler( this ) );
		register( new InventoryItemHandler( this ) );
		register( new InventoryComboHandler( this ) );
		register( new InventoryItemUnitHandler( this ) );
		register( new InventoryOptionGroupLinkHandler( this ) );
		
		register( new InventoryAddHandler( this ) );
		register( new InventoryRemoveHandler( this ) );
		
		register( new InventorySizeHandler( this ) );
		register( new InventoryPortionHandler( this ) );
		register( new InventoryAddHandler( this ) );
		
		register( new InventoryComboGroupHandler( this ) );
		register( new InventoryRemoveHandler( this ) );
		register( new UnitPriceLevelHandler( this ) );
		register( new InventoryOptionHandler( this ) );
	}
	

}
