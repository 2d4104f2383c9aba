/*
 * Handles reference elements that point at a domain object instead of carrying its data. A direct
 * handler is wrapped in a RefTrackerHandlerWrapper, which is registered with the integration
 * context on construction and maps domain objects to full elements and back. Export builds a
 * reference through the object factory and stores the full element in it. Import resolves a
 * reference by its domain id, then by the element it carries, and finally by importing that
 * element through the wrapper. Every factory and reference method is reached by reflection, so the
 * XML classes must follow the create<RefClass>, setXMLRefID, getXMLRefID and getDomainId naming.
 */
package melvefen.jaxb.exporter.handlers.posdatabase.inventory;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.ExportLaw;
import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.entity.PropertiedEntity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;
import melvefen.jaxb.exporter.handlers.posdatabase.stock.RefTrackerHandlerWrapper;

public class RefHandler<D extends PersistentObject, REF, OF, E extends PropertiedEntity> extends AbstractHandler<D, REF, OF> {

	private final RefTrackerHandlerWrapper<D, E, OF> wrappedHandler;

	@Override
	public void setExportLaw(ExportLaw theLaw) {
		super.setExportLaw(theLaw);
		// The same export law is passed to the handler inside the wrapper when that handler is an
		// AbstractHandler.
		if(wrappedHandler.getWrappedHandler() instanceof AbstractHandler){
			((AbstractHandler)wrappedHandler.getWrappedHandler()).setExportLaw(theLaw);
		}
	}
	
	public static <D extends PersistentObject, REF, OF, E extends PropertiedEntity> RefHandler<D, REF, OF, E> create(
			Class<D> domainClass,
			Class<REF> refClass,AbstractXMLIntegrationContext<OF> context, Handler<D, E, OF>directHandler){
		return new RefHandler<D, REF, OF, E>(domainClass,refClass,context,directHandler);
	}
	
    public RefHandler(Class<D> domainClass, Class<REF> refClass,AbstractXMLIntegrationContext<OF> integrationContext, final Handler<D, E, OF>directHandler) {
        super(domainClass, refClass, integrationContext);
        wrappedHandler = new RefTrackerHandlerWrapper<>(directHandler);
        // The wrapper, not the direct handler, is what gets registered with the context.
        integrationContext.register(wrappedHandler);
    }

    @Override
    public REF exportDomainObject(D domainObj, OF objectFactory) throws ExportException {
        // When the wrapper has no element for this object, null is returned and no reference is
        // written.
        E element = wrappedHandler.getElement(domainObj);
        if(element == null) {
            return null;
        }
        
        REF ref = createRef(objectFactory);
        setXMLRefID(ref, element);
        
        return ref;
    }

    protected RefTrackerHandlerWrapper<D, E, OF> getWrappedHandler() {
        return wrappedHandler;
    }

    @Override
    public D importElement(REF refElement, PersistentObject parent) throws UnmarshalException {

        if(refElement == null){
            return null;
        }
        D domainObj = null;
        E element = null;

        //Do an melvefen id seek
        domainObj = resolveElementById(refElement);

        // When no domain id resolves, the element carried by the reference is used instead.
        if(domainObj == null) {
            //If still null, do a check by XMLRefID
            element = resolveElementByXmlRef(refElement);

            //Derive the id from the xmlRefID if it is missing
            if (element.getID() == null) {
                String id = element.getXMLRefID();
                // The id is the text after the first underscore: "PosStockItem_42" gives "42", and
                // so 42. With no underscore, indexOf returns -1 and the whole string is parsed. A
                // non-numeric result is only logged, and the ID stays null.
                id = id.substring(id.indexOf("_") + 1);
                try {
                    Long longId = Long.valueOf(id);
                    element.setID(longId);
                } catch (NumberFormatException ex) {
                    MelveFen.LOG.warn("Couldn't wrangle id out of xmlRefID. You're on your own.", ex);
                }
            }
            // If no known domain object matches the element, it is imported as a full element
            // below.
            domainObj = wrappedHandler.getDomainObj(element);
        }
        if(domainObj == null){
            domainObj = wrappedHandler.importElement(element, parent);
        }

        if(domainObj == null){
            MelveFen.LOG.warn("Could not find domain object for : "+element.getXMLRefID()+":"+element+" expecting a " + getDomainClass());
        }
        return domainObj;
    }


    private void setXMLRefID(REF ref, E element){
        if(element==null){
            throw new IllegalArgumentException("Element should not be null");
        }

        try {
            // getMethod matches parameter types exactly. The reference class therefore needs a
            // public setXMLRefID whose parameter type is the element's runtime class, not a
            // supertype.
            Method method = ref.getClass().getMethod("setXMLRefID", element.getClass());
            method.invoke(ref, element);

        } catch (NoSuchMethodException nsme) {
            throw new RuntimeException(ref.getClass().getSimpleName()+" must contain a method setXMLRefID", nsme);

        } catch (InvocationTargetException ite) {
            throw new RuntimeException("Exception setting element on reference object : "+ref.getClass(), ite);

        } catch (IllegalAccessException iae) {
            throw new RuntimeException("setXMLRefID of class "+ref.getClass().getSimpleName()+" is not public", iae);
        } catch(Exception ex){
            // Any other exception from the lookup or the call is wrapped the same way.
            throw new RuntimeException("Error setting xml ref ID for class " + ref.getClass(), ex);
        }
    }

    private REF createRef(OF objectFactory){

        Class<REF> refClass = getElementClass();

        try {
            // For a reference class named PosPriceLevelRef, this calls the factory's no-argument
            // createPosPriceLevelRef.
            Method method = objectFactory.getClass().getMethod("create" + refClass.getSimpleName(), new Class[]{});
            return refClass.cast(method.invoke(objectFactory, new Object[]{}));

        } catch (NoSuchMethodException nsme) {
            throw new RuntimeException("Object factory must contain a method : create"+refClass.getSimpleName(), nsme);

        } catch (InvocationTargetException ite) {
            throw new RuntimeException("Exception creating new reference object : "+refClass, ite);

        } catch (IllegalAccessException iae) {
            throw new RuntimeException("create"+refClass.getSimpleName()+" is not public", iae);
        }
    }

    private D resolveElementById(REF ref){
        try {
            // Every failure, including a reference class with no getDomainId, yields null, so
            // resolution falls back to the XML ref.
            Method method = ref.getClass().getMethod("getDomainId");
            Long id = (Long) method.invoke(ref);
            if(id == null){
                return null;
            }
            Class domainClazz = getDomainClass();
            return (D) getIntegrationContext().getIDGenStrategy().find(domainClazz, id);
        } catch (Exception e) {
            return null;
        }
    }

    private E resolveElementByXmlRef(REF ref){
        try {
            Method method = ref.getClass().getMethod("getXMLRefID", new Class[]{});
            // The cast throws ClassCastException if the returned element is not of the wrapped
            // handler's element class.
            return wrappedHandler.getElementClass().cast(method.invoke(ref, new Object[]{}));

        } catch (NoSuchMethodException nsme) {
            throw new RuntimeException(ref.getClass().getSimpleName()+" must contain a method getXMLRefID", nsme);

        } catch (InvocationTargetException ite) {
            throw new RuntimeException("Exception getting element on reference object : "+ref.getClass(), ite);

        } catch (IllegalAccessException iae) {
            throw new RuntimeException("getXMLRefID of class "+ref.getClass().getSimpleName()+" is not public", iae);
        }
    }
}
