/*
 * Converts a domain object to and from a reference-only export element that carries just a domain
 * id. Export takes the object's id, or for an ExportableObject the id from the context's ID
 * strategy, and sets it on a new export instance through a reflective setDomainId(Long). Import
 * reads getDomainId reflectively and looks up the domain object through the same strategy.
 * Reflective failures in both directions are logged rather than thrown.
 */
package melvefen.integration.dynamicnmenu;

import au.com.melvefen.integration.jaxb.AbstractHandler;
import au.com.melvefen.integration.jaxb.AbstractXMLIntegrationContext;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.integration.jaxb.exceptions.ExportException;
import au.com.melvefen.persistence.PersistentObject;

import javax.xml.bind.UnmarshalException;

import melvefen.MelveFen;

public class DynamicReferenceHandler<T extends PersistentObject, E, OF> extends AbstractHandler<T, E, OF> {
	/**
	 * Used for the reflective construction and the setDomainId and getDomainId calls.
	 */
	Class<E> exportClass;
	Class<T> domainClass;
	protected DynamicReferenceHandler(Class<T> newDomainClass, Class<E> newExportClass,
			AbstractXMLIntegrationContext integrationContext) {
		super(newDomainClass, newExportClass, integrationContext);
		exportClass = newExportClass;
		domainClass = newDomainClass;
	}

	@Override
	public E exportDomainObject(PersistentObject domainObj, Object objectFactory)
			throws ExportException {
		if (domainObj == null) {
			return null;
		}
		Long id = domainObj.getID();
		// For an ExportableObject, the strategy's id replaces the plain getID value.
		if (domainObj instanceof ExportableObject) {
			id = getIntegrationContext().getIDGenStrategy().getID((ExportableObject) domainObj);
		}
		E refHolder = null;
		try {
			// The export class needs a public no-arg constructor; if setDomainId is missing or
			// fails, the holder is still returned, with no id set.
			refHolder = exportClass.newInstance();
			exportClass.getMethod("setDomainId", Long.class).invoke(refHolder, id);
		} catch (Exception e) {
			MelveFen.LOG.error("Cannot instantiate reference holder from class ", e);
		}
		return refHolder;
	}

	@Override
	public PersistentObject importElement(Object element, PersistentObject parent) throws UnmarshalException {
		try {
			Long id = (Long) exportClass.getMethod("getDomainId").invoke(element);
			// A reference with no id means no target, so no lookup is made.
			if (id == null) {
				return null;
			}
			Class toFind = domainClass;
			// The result is whatever the strategy's find returns for this class and id.
			T found = (T) getIntegrationContext().getIDGenStrategy().find(toFind, id);
			return found;
		} catch (Exception ex) {
			MelveFen.LOG.error("Cannot get the domain id!", ex);
			return null;
		}
	}

}
