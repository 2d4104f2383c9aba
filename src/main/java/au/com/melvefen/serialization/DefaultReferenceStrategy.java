/*
 * A reference strategy that writes every PropertiedObject reference in full by calling back into
 * the owning PropertiedObjectIO. That class nests the reference as a child element, or writes a
 * _gen_id stub if the object was already written. Collection items that are not PropertiedObjects
 * go to handleNonPropertiedObjectRef.
 */
package au.com.melvefen.serialization;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.io.IOException;
import java.util.Collection;

import org.kxml2.io.KXmlSerializer;

public class DefaultReferenceStrategy implements IOReferenceStrategy {

	protected final PropertiedObjectIO io;

	public DefaultReferenceStrategy(final PropertiedObjectIO io) {
		this.io = io;
	}

	@Override
	public void handleMultiRef(Collection references, KXmlSerializer docSerializer,
			Property prop, PropertiedObject referer) throws IOException {
		for (Object nextRef : references) {
			if (nextRef instanceof PropertiedObject) {
				io.serializeToXML(docSerializer, (PropertiedObject) nextRef, prop, referer);
			} else {
				handleNonPropertiedObjectRef(nextRef, docSerializer, prop, referer);
			}
		}
	}

	/**
	 * Hook for collection items that are not PropertiedObjects. It writes nothing, so such items
	 * are left out of the output unless a subclass overrides it.
	 */
	public void handleNonPropertiedObjectRef(
			Object reference,
			KXmlSerializer docSerializer,
			Property prop,
			PropertiedObject referer) {
		//Do nothing
	}

	@Override
	public void handleSingleRef(PropertiedObject reference, KXmlSerializer docSerializer,
			Property prop, PropertiedObject referer) throws IOException {
		io.serializeToXML(docSerializer, reference, prop, referer);
	}
}
