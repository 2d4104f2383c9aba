/*
 * A reference strategy that writes each PersistentObject reference as an empty stub instead of its
 * full content. The stub is named by the canonical class name and carries ref_prop and the
 * object's ID as obj_id; reading resolves it through the ObjectResolver. Other PropertiedObject
 * references are written in full.
 */
package au.com.melvefen.serialization;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.io.IOException;
import java.util.Collection;

import org.kxml2.io.KXmlSerializer;

public class PersistentObjectReferenceStrategy extends DefaultReferenceStrategy implements IOReferenceStrategy {

	private static final String REF_PROP = "ref_prop";
	private static final String OBJECT_ID = "obj_id";

	public PersistentObjectReferenceStrategy(PropertiedObjectIO io) {
		super(io);
	}

	@Override
	public void handleMultiRef(Collection references, KXmlSerializer docSerializer,
			Property prop, PropertiedObject referer) throws IOException {
		for (Object nextRef : references) {
			if (nextRef instanceof PersistentObject) {
				handleSingleRef((PropertiedObject) nextRef, docSerializer, prop, referer);
			} else if (nextRef instanceof PropertiedObject) {
				io.serializeToXML(docSerializer, (PropertiedObject) nextRef, prop, referer);
			}
		}
	}

	@Override
	public void handleSingleRef(PropertiedObject reference,
			KXmlSerializer docSerializer,
			Property prop,
			PropertiedObject referer) throws IOException {
		final String clazz = reference.getClass().getCanonicalName();
		if (reference instanceof PersistentObject) {
			docSerializer.startTag(null, clazz);
			docSerializer.attribute(null, REF_PROP, prop.getName());
			// Stubs bypass the identity cache, so a persistent object referenced twice yields two
			// stubs. getID must be non-null.
			docSerializer.attribute(null, OBJECT_ID, ((PersistentObject) reference).getID().toString());
			docSerializer.endTag(null, clazz);
		} else {
			super.handleSingleRef(reference, docSerializer, prop, referer);
		}
	}

}
