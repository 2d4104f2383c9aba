/*
 * Converts between a domain object and its posdatabase XML element. On export it reflectively
 * calls the no-argument "create" plus element simple name method on the ObjectFactory, then copies
 * properties onto the new element. On import it looks up an existing domain object by the
 * master-id property, or creates a new one, and copies the element's properties into it. Both
 * static createHandler overloads only construct a SimpleHandler, one with a null parent link and
 * one with the given parent property. The inherited PropertyHandler does the actual property
 * copying and lookup.
 */
package melvefen.jaxb.exporter.handlers.posdatabase;

import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.integration.jaxb.exceptions.ConfigurationException;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.xmlintegration.entity.PropertiedEntity;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;

import java.lang.reflect.Method;

import javax.xml.bind.UnmarshalException;

/**
 * This is a handler that tries to link the MasterID of the entity with the slave id of the domain object.
 * This handler assumes there is a creation method available on the ObjectFactory of this element type.
 */
public class SimpleHandler<D extends PersistentObject & ExportableObject, E extends PropertiedEntity> extends
        PropertyHandler<D, E> {

    /**
     * Numeric property handed to getExistingOrCreateNew on import, so finding an existing domain
     * object for an element keys on this property; it is fixed for the handler's lifetime.
     */
    private final PropertiedObject.Property<? extends Number> masterIdProperty;


    public static <D extends PersistentObject & ExportableObject, E extends PropertiedEntity, T extends PersistentObject> Handler<D, E, ObjectFactory> createHandler(
            PropertiedObject.Property<? extends Number> masterId, Class<D> newDomainClass, Class<E> newElementClass,
            AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {

        // The null link-to-parent means handlers built by this overload carry no parent property.
        return new SimpleHandler<D, E>(masterId, newDomainClass, newElementClass, null,
                integrationContext);
    }


    public static <D extends PersistentObject & ExportableObject, E extends PropertiedEntity, T extends PersistentObject> Handler<D, E, ObjectFactory> createHandler(
            PropertiedObject.Property<? extends Number> masterId, Class<D> newDomainClass, Class<E> newElementClass,
            PropertiedObject.Property<T> parentProperty, AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {

        return new SimpleHandler<D, E>(masterId, newDomainClass, newElementClass, parentProperty,
                integrationContext);
    }


    /**
     * Subclasses call this with a fixed master-id property and element class; linkToParent may be
     * null.
     */
    protected SimpleHandler(PropertiedObject.Property<? extends Number> masterId, Class<D> newDomainClass, Class<E> newElementClass,
            PropertiedObject.Property<? extends PersistentObject> linkToParent, AbstractXMLIntegrationContext<ObjectFactory> integrationContext) {
        super(newDomainClass, newElementClass, linkToParent, integrationContext);
        masterIdProperty = masterId;
    }


    @Override
    public E createAndPopulate(D domainObj, ObjectFactory objectFactory) throws ExportException {
        // A fresh element is created first so that exportProperties writes onto a new instance for
        // each domain object.
        E xmlElement = createElement(objectFactory);
        exportProperties(domainObj, xmlElement, objectFactory);
        return xmlElement;
    }


    @SuppressWarnings({ "unchecked" })
    private E createElement(ObjectFactory objectFactory) throws ExportException {
        // Declared outside the try so the catch message can name the method; it is still null in
        // that message when the lookup itself failed.
        Method createElementMethod = null;
        try {
            createElementMethod = getCreateElementMethod(objectFactory);
            // The null argument array serves a no-argument method; the unchecked cast relies on
            // the factory method returning the element type.
            return (E) createElementMethod.invoke(objectFactory, null);
        } catch (Exception ex) {
            // ExportException passes through unchanged; any other failure caught here is wrapped
            // in a ConfigurationException naming the element class, including a missing method, an
            // access error or an exception thrown inside the factory method.
            if (ex instanceof ExportException) {
                throw (ExportException) ex;
            }
            throw new ConfigurationException("Could not reflectively create xml element of type "
                    + getElementClass().getName() + " using method " + createElementMethod + "", ex);
        }
    }


    private Method getCreateElementMethod(ObjectFactory factory) {
        String methodName = null;
        try {
            // For element class PosAdvancedAddRemove this yields "createPosAdvancedAddRemove";
            // getMethod finds only a public method taking no parameters.
            methodName = "create" + getElementClass().getSimpleName();
            return factory.getClass().getMethod(methodName, null);
        } catch (Exception ex) {
            throw new ConfigurationException("Could not find creation method :" + methodName + " for " + getElementClass(),
                    ex);
        }
    }


    @Override
    public D importElement(E element, PersistentObject parent) throws UnmarshalException {
        // The master-id property decides which existing object, if any, the element's properties
        // are imported into.
        D domainObj = getExistingOrCreateNew(element, masterIdProperty);
        importProperties(domainObj, element);
        return domainObj;
    }

}
