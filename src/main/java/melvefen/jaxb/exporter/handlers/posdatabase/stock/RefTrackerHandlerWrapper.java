/*
 * Wraps another handler and remembers each XML element and domain object pair it exports or
 * imports in a two-way map. Asking again for the same object returns the element or domain object
 * produced the first time. Both directions check the map before delegating and record the pair
 * afterwards, and export also stamps the element with a reference ID. The map lives as long as the
 * wrapper and nothing here clears it, so getDomainObj and getElement see only pairs recorded by
 * earlier calls.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.stock;

import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import javax.xml.bind.UnmarshalException;

/**
 * Wraps handlers and tracks import references.
 */
public class RefTrackerHandlerWrapper<D extends PersistentObject, E extends PropertiedEntity, OF> implements Handler<D, E, OF> {

    private Handler<D, E, OF> wrappedHandler;
    /**
     * Keys are XML elements and values are domain objects. A BiMap allows each domain object under
     * only one element, so an inverse lookup yields at most one element.
     */
    private BiMap<E, D> pojoToDomainObj = HashBiMap.create();

    public RefTrackerHandlerWrapper(Handler<D, E, OF> handlerToWrap) {
        this.wrappedHandler = handlerToWrap;
    }

    /*
     * (non-Javadoc)
     * 
     * @see au.com.melvefen.integration.jaxb.Handler#exportDomainObject(au.com.melvefen.persistence.PersistentObject,
     * java.lang.Object)
     */
    @Override
    public E exportDomainObject(D domainObj, OF objectFactory) throws ExportException {
        // An object already exported returns its first element, so the wrapped handler runs at
        // most once per domain object.
        if (pojoToDomainObj.containsValue(domainObj)) {
            return pojoToDomainObj.inverse().get(domainObj);
        }

        E element = wrappedHandler.exportDomainObject(domainObj, objectFactory);
        if (element != null) {
            pojoToDomainObj.put(element, domainObj);
            // The reference ID joins the element class's simple name and the domain ID. For
            // example, PosStockArea with ID 42 gives PosStockArea_42.
            element.setXMLRefID(getElementClass().getSimpleName() + "_" + domainObj.getID());
        }
        return element;
    }

    /*
     * (non-Javadoc)
     * 
     * @see au.com.melvefen.integration.jaxb.Handler#importElement(au.com.melvefen.xmlintegration.entity.PropertiedEntity,
     * au.com.melvefen.persistence.PersistentObject)
     */
    @SuppressWarnings("unchecked")
    @Override
    public D importElement(E element, PersistentObject parent) throws UnmarshalException {
        // A repeated element returns the domain object from its first import without calling the
        // wrapped handler.
        if (pojoToDomainObj.containsKey(element)) {
            return pojoToDomainObj.get(element);
        }

        D domObj = wrappedHandler.importElement(element, parent);
        // BiMap.put throws IllegalArgumentException if the value is already bound to another key,
        // so a domain object already paired with a different element keeps that first pairing.
        if (!pojoToDomainObj.inverse().containsKey(domObj)) {
            pojoToDomainObj.put(element, domObj);
        }
        return domObj;
    }

    /*
     * (non-Javadoc)
     * 
     * @see au.com.melvefen.integration.jaxb.Handler#getDomainClass()
     */
    @Override
    public Class<? extends D> getDomainClass() {
        return wrappedHandler.getDomainClass();
    }

    /*
     * (non-Javadoc)
     * 
     * @see au.com.melvefen.integration.jaxb.Handler#getElementClass()
     */
    @Override
    public Class<E> getElementClass() {
        return wrappedHandler.getElementClass();
    }

    public D getDomainObj(E key) {
        return pojoToDomainObj.get(key);
    }

    public E getElement(D domainObj) {
        return pojoToDomainObj.inverse().get(domainObj);
    }

    @Override
    public String toString() {
        return "RefTrackerHandlerWrapper [wrappedHandler=" + wrappedHandler + "]";
    }

    public Handler<D, E, OF> getWrappedHandler() {
        return wrappedHandler;
    }

}
