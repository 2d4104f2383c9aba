/*
 * Converts one fixed domain type to one JAXB export type and back for menu data. Each exporter
 * owns its own DynamicMenuIntegrationContext, and both directions ask it for the handler for the
 * (domain, export) pair on every call. EntityExporter supplies unmarshalling and marshalling,
 * configured through the JAXB package and PosMenu.xsd schema returned here.
 */
package melvefen.integration.dynamicnmenu;

import au.com.melvefen.integration.jaxb.Handler;
import au.com.melvefen.persistence.PersistenceDelegate;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.xmlintegration.system.posdatabase.ObjectFactory;

import javax.xml.bind.UnmarshalException;
import javax.xml.validation.Schema;

import melvefen.MelveFen;
import melvefen.jaxb.exporter.EntityExporter;
import melvefen.jaxb.exporter.handlers.online.idstrategy.IntegrationIDStrategy;
import melvefen.jaxb.schema.SchemaLoader;

import org.xml.sax.SAXException;

public class DynamicMenuIntegrationExporter<E, T extends PersistentObject> extends EntityExporter<E> {
	private final Class<E> exportClazz;
	private final Class<T> domainClazz;
	private final DynamicMenuIntegrationContext context;

	public DynamicMenuIntegrationExporter(IntegrationIDStrategy strategy, Class<T> domainClazz, 
			Class<E> theExportClazz, PersistenceDelegate delegate, Long storeId) {
		super(strategy);
		this.exportClazz = theExportClazz;
		this.domainClazz = domainClazz;		
		// A null storeId leaves the context's handlers without a store filter.
		this.context = new DynamicMenuIntegrationContext(strategy, delegate, storeId);		
	}
	
	public E getAsExport(T value) {
		// On the first request for this pair the context may create the handler via
		// doHandlerNotFound.
		Handler<T, E, ObjectFactory> handler = context.getHandler(domainClazz, exportClazz);
		// Each export gets a new ObjectFactory.
		E output = handler.exportDomainObject(value, new ObjectFactory());
		return output;
	}
	
	public T attemptToImport(E value, PersistentObject parentObject) {
		Handler<T, E, ObjectFactory> handler = context.getHandler(domainClazz, exportClazz);
		T imported = null;
		try {
			// Unmarshal errors are logged and give null, so callers must handle a null result;
			// other exceptions propagate.
			imported = handler.importElement(value, parentObject);
		} catch (UnmarshalException ex) {
			MelveFen.LOG.error("Cannot import dynamic menu element.", ex);
		}
		return imported;
	}
	
	@Override
	protected String getErrorParamString() {
		return null;
	}

	@Override
	protected String getObjectFactoryPackage() {
		// JAXB package holding the export classes and their ObjectFactory.
		return "au.com.melvefen.xmlintegration.system.posdatabase";
	}

	@Override
	protected Schema getSchema() throws SAXException {
		return SchemaLoader.getSchema("PosMenu.xsd");
	}

	@Override
	public Class<E> getRootElementType() {
		// The root element type is the export class given at construction.
		return exportClazz;
	}
	
}
