/*
 * Resolves handlers on demand that map persistent domain types to XML export types, with an
 * optional restriction to one store. When the base context has no handler for a pair,
 * doHandlerNotFound builds one in a fixed order: a handler class annotated for that exact pair,
 * then a DynamicReferenceHandler for export classes that declare an XmlIDREF field, and otherwise
 * a generic SimpleHandler. The two lookup tables are static, built lazily once by classpath
 * scanning and shared by all instances. Every handler created here goes through register, which
 * adds the store filter when a store id is set.
 */
package melvefen.integration.dynamicnmenu;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.integration.jaxb.Handles;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlIDREF;

import melvefen.MelveFen;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategy;
import melvefen.jaxb.exporter.handlers.online.idstrategy.MasterIDStrategy;
import melvefen.jaxb.exporter.handlers.posdatabase.PropertyHandler;
import melvefen.jaxb.exporter.handlers.posdatabase.SimpleHandler;
import melvefen.jaxb.exporter.handlers.posdatabase.stock.RefTrackerHandlerWrapper;

import org.apache.commons.collections.map.MultiKeyMap;
import org.reflections.Reflections;
import org.reflections.scanners.FieldAnnotationsScanner;
import org.reflections.scanners.TypeAnnotationsScanner;

public class DynamicMenuIntegrationContext extends AbstractXMLIntegrationContext<ObjectFactory> {
	/**
	 * Maps a (domain class, export class) pair to the handler class whose Handles annotation names
	 * that pair; filled once by doHandlerTypeMap.
	 */
	private static MultiKeyMap handlerTypeMap;
	/**
	 * Export classes that declare at least one XmlIDREF field; a pair with one of these as its
	 * export class gets a reference-only handler.
	 */
	private static Set<Class> refType;
	/**
	 * When non-null, register adds a store_id clause to each handler, and the constructor adds one
	 * to a master ID strategy.
	 */
	private final Long storeId;

	protected DynamicMenuIntegrationContext(IntegrationIDStrategy strategy,
			PersistenceDelegate delegate, Long storeId) {
		super(strategy, delegate);
		this.storeId = storeId;
		// Only a MasterIDStrategy gets the store filter; for store 7 the clause is store_id = 7.
		if (storeId != null && strategy instanceof MasterIDStrategy) {
			((MasterIDStrategy) getIDGenStrategy()).setExistingWhereClause("store_id = " + storeId);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected <T extends PersistentObject, E> Handler<T, E, ObjectFactory> doHandlerNotFound(
			final Class<? extends T> domainType, final Class<E> exportEntityType) {
		// Both tables must exist before the lookups below, so they are built on first use.
		initHandlers();
		Class<? extends Handler<T, E, ObjectFactory>> handlerClass = 
				(Class<? extends Handler<T, E, ObjectFactory>>) handlerTypeMap.get(domainType, exportEntityType);
		if (handlerClass != null) {
			try {
				// The handler class needs a public constructor taking exactly
				// AbstractXMLIntegrationContext; if it has none, or the constructor throws, the
				// error is logged and null is returned instead of falling through to the other
				// kinds of handler.
				Constructor<? extends Handler<T, E, ObjectFactory>> constructor = handlerClass
						.getConstructor(AbstractXMLIntegrationContext.class);
				constructor.setAccessible(true);
				Handler<T, E, ObjectFactory> theHandler = constructor.newInstance(this);
				// Going through this class's register applies the store filter before base
				// registration.
				register(theHandler);
				return theHandler;
			} catch (Exception ex) {
				MelveFen.LOG.error("Cannot instantiate a new handler of type " + handlerClass, ex);
				MelveFen.LOG.error("No handler for type " + domainType);
				return null;
			}
		}
		// Only reached when no annotated handler class matches, so annotated handlers take
		// priority over reference handling.
		if (refType.contains(exportEntityType)) {
			DynamicReferenceHandler<T, E, ObjectFactory> refHandler = 
					new DynamicReferenceHandler<T, E, ObjectFactory>((Class<T>) domainType, exportEntityType, this);
			register(refHandler);
			return refHandler;
		}
		//Generate values
		Class<T> ourType = (Class<T>) domainType;
		Class<E> expType = (Class<E>) exportEntityType;
		// Generic fallback: a SimpleHandler keyed on the ID property that the strategy reports for
		// the domain type.
		Handler<T, E, ObjectFactory> newHandler = 
				(Handler<T, E, ObjectFactory>) SimpleHandler.createHandler(getIDGenStrategy().getIDProperty((Class) ourType), (Class) ourType, (Class) expType, this);
		register(newHandler);
		return newHandler;
	}

	private void initHandlers() {
		// The unsynchronized check skips the lock once both tables exist; each table is checked
		// again under the lock so a thread that lost the race does not rebuild it.
		if (handlerTypeMap == null || refType == null) {
			synchronized (DynamicMenuIntegrationContext.class) {
				if (handlerTypeMap == null) {
					doHandlerTypeMap();
				}
				if (refType == null) {
					doRefHandlers();
				}
			}
		}
	}
	
	
	@SuppressWarnings("unchecked")
	private void doHandlerTypeMap() {
		// If two classes claim the same pair, the later put replaces the earlier, and HashSet
		// iteration order decides which one that is.
		handlerTypeMap = new MultiKeyMap();		
		String directory = "melvefen.jaxb.exporter.handlers.posdatabase";
		Reflections refs = new Reflections(directory, new TypeAnnotationsScanner());
		Set<Class<?>> classes = new HashSet<Class<?>>(refs.getTypesAnnotatedWith(Handles.class));
		for (Class nextClazz : classes) {
			Handles handles = (Handles) nextClazz.getAnnotation(Handles.class);
			if (handles != null) {
				handlerTypeMap.put(handles.domainClass(), handles.exportClass(), nextClazz);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void doRefHandlers() {
		// Collects every field carrying XmlIDREF in the JAXB package.
		refType = new HashSet<Class>();
		String dir =  "au.com.melvefen.xmlintegration.system.posdatabase";
		Reflections refs = new Reflections(dir, new FieldAnnotationsScanner());
		Set<Field> fields = refs.getFieldsAnnotatedWith(XmlIDREF.class);
		for (Field field : fields) {
			// Keyed by declaring class, so an export class with several such fields is stored
			// once.
			refType.add(field.getDeclaringClass());
		}
	}

	@Override
	public <T extends PersistentObject, E> Handler<T, E, ObjectFactory> register(Handler<T, E, ObjectFactory> handler){
		// Without a store id, handlers are registered unchanged.
		if (storeId != null) {
			if (handler instanceof AbstractHandler) {
				updateHandler((AbstractHandler) handler);
			} else if (handler instanceof RefTrackerHandlerWrapper) {
				Handler wrappedHandler = ((RefTrackerHandlerWrapper)handler).getWrappedHandler();
				if (wrappedHandler instanceof AbstractHandler) {
					updateHandler((AbstractHandler) wrappedHandler);
				}
			}
		}
		return super.register(handler);
	}
	
	private void updateHandler(AbstractHandler handler) {
		handler.setExistingWhereClause("store_id = " + storeId);
		// A PropertyHandler also gets the store id as an override.
		if (handler instanceof PropertyHandler) {
			((PropertyHandler) handler).setOverrideStoreId(storeId);
		}
	}
}
