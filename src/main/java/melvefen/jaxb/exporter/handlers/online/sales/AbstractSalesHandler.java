/*
 * Base for the online sales handlers: it fixes the sales ObjectFactory as the factory type and
 * takes a SalesXMLIntegrationContext as its context. Its helpers go through the context's ID
 * generation strategy to build a MenuRef from an exportable object, read an object's ID, or find
 * an exportable by class and ID. It also offers a path that logs a warning and throws a
 * DetailedHandlerException carrying the element and key/value details.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.Displayable;
import au.com.melvefen.persistence.PersistentObject;

import java.math.BigInteger;

import melvefen.MelveFen;
import melvefen.database.sales.SalesComponent;
import melvefen.integration.jaxb.online.sales.MenuRef;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.jaxb.exporter.handlers.online.sales.accounttypefactory.DetailedHandlerException;

public abstract class AbstractSalesHandler<T extends PersistentObject, E> extends AbstractHandler<T, E, ObjectFactory> {


    protected final MissingObjectHelper missingObjectHelper = new MissingObjectHelper();

    protected AbstractSalesHandler( final Class<? extends T> newDomainClass, final Class<E> newElementClass, final SalesXMLIntegrationContext vendor ) {
        super( newDomainClass, newElementClass, vendor );
    }

    protected <EO extends ExportableObject & Displayable> MenuRef exportMenuRef( final EO obj, final ObjectFactory factory ) {
        final MenuRef menuRef = factory.createMenuRef();
        // A null ID aborts the export with an ExportException naming the object's class and the
        // strategy, so no MenuRef is ever written without an ID. For example, ID 42 gives menu ID
        // 42 with the object's label as the name.
        final Long id = getIntegrationContext().getIDGenStrategy().getID( obj );
        if ( id == null ) {
            throw new ExportException( "Could not find ID value for object : " + obj.getClass().getSimpleName() + "\n" +
                                               "using strategy :" + getIntegrationContext().getIDGenStrategy() );
        }
        menuRef.setMenuID( BigInteger.valueOf( id ) );
        menuRef.setName( obj.getLabel() );
        return menuRef;
    }

    protected Long getID( final ExportableObject obj ) {
        return getIntegrationContext().getIDGenStrategy().getID( obj );
    }

    protected <EO extends ExportableObject> EO findExportable( final Class<EO> expClass, final long id ) {
        return getIntegrationContext().getIDGenStrategy().find( expClass, id );
    }

    /**
     * Wraps the single key and value in one-element arrays and delegates to the array form.
     */
    protected void logErrorAndThrowException( final String message, final SalesComponent parent, final E element, final String elementDetailKey, final Object elementDetailValue ) {
        logErrorAndThrowException( message, parent, element, new String[] {elementDetailKey}, new Object[] {elementDetailValue} );
    }

    /**
     * This method never returns normally. Because no throws clause is declared,
     * DetailedHandlerException must be unchecked. With a parent, the sales item ID (null when the
     * component has no sales item) and the component's own ID are added under fixed keys.
     */
    protected void logErrorAndThrowException( final String message, final SalesComponent parent, final E element, final String[] elementDetailKey, final Object[] elementDetailValue ) {
        MelveFen.LOG.warn( message );
        final DetailedHandlerException tantrum = new DetailedHandlerException( message, element );
        tantrum.addDetail( elementDetailKey, elementDetailValue );
        if ( parent != null ) {
            final Long salesItemId = parent.getSalesItem() != null ? parent.getSalesItem().getID() : null;
            tantrum.addDetail( new String[] {"salesItemId", "salesComponentId"}, new Long[] {salesItemId, parent.getID()} );
        }
        throw tantrum;
    }
}
