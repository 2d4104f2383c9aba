/*
 * Sets up the shared context for one online sales import or examination. It picks the integration
 * id strategy named by the system property, stores the event context, and registers every sales
 * handler so they can look one another up. It also collects the sales line items reported as
 * redeemed during the run and keeps them until clearRedeemedList is called.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.SalesLineItem;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategyFactory;

/**
 * Integration context that registers the handlers used to convert online sales
 * between domain objects and XML.
 */
public class SalesXMLIntegrationContext extends AbstractXMLIntegrationContext<ObjectFactory> {

    private InventoryProfile activeProfile;

    /**
     * Fixed at construction.
     */
    private final boolean forReal;
    
    private final List<SalesLineItem> redeemedList = new ArrayList<SalesLineItem>();

    public SalesXMLIntegrationContext(InventoryProfile profile, EventContext ctx, boolean realImport) {
        super(IntegrationIDStrategyFactory.getStrategy(SystemProperty.getInstance().getOnlineIntegrationIdStrategy(),
                PersistenceManager.getPersistenceDelegate()), PersistenceManager.getPersistenceDelegate());
        setEventContext(ctx);
        register(new AccountHandler(this));

        this.forReal = realImport;

        // The option, add and remove handlers are created first because the component handler
        // takes them directly; for the same reason the component handler is created before the
        // item handler.
        SalesRemoveHandler removeHandler = new SalesRemoveHandler(this);
        SalesAddHandler addHandler = new SalesAddHandler(this);
        SalesOptionHandler optionHandler = new SalesOptionHandler(this);
        SalesIngredientHandler ingredientHandler = new SalesIngredientHandler(this);
        register(removeHandler);
        register(addHandler);
        register(optionHandler);
        register(ingredientHandler);
        SalesComponentHandler salesComponentHandler = new SalesComponentHandler(optionHandler, addHandler, removeHandler, this);
        register(salesComponentHandler);
        register(new SalesItemHandler(salesComponentHandler, this));
        register(new SalesComboHandler(this));
        register(new CustomerHandler(this));

        this.activeProfile = profile;
    }

    /**
     * Clears the list of redeemed sales items.
     */
    public void clearRedeemedList() {
        redeemedList.clear();
    }

    public List<SalesLineItem> getRedeemedItems() {
        // Callers get a read-only view that still reflects later redeemed calls.
        return Collections.unmodifiableList(redeemedList);
    }

    /**
     * @return true if this represents actual import (false for examination)
     */
    public boolean isForReal() {
        return forReal;
    }

    public InventoryProfile getInventoryProfile() {
        return activeProfile;
    }

    /**
     * Nothing checks for duplicates, so the same item added twice appears twice.
     */
    public void redeemed(SalesLineItem redeemed) {
        redeemedList.add(redeemed);
    }

}
