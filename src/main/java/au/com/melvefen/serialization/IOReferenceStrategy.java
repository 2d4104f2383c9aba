/*
 * Decides how PropertiedObjectIO writes reference properties. It calls handleMultiRef for
 * collection values and handleSingleRef for single objects, after the owner's plain attributes,
 * with referer being the owner.
 */
package au.com.melvefen.serialization;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.io.IOException;
import java.util.Collection;

import org.kxml2.io.KXmlSerializer;

public interface IOReferenceStrategy {


	void handleMultiRef(Collection<PropertiedObject> references, KXmlSerializer docSerializer, Property prop, PropertiedObject referer) throws IOException;

	void handleSingleRef(PropertiedObject reference, KXmlSerializer docSerializer, Property prop, PropertiedObject referer) throws IOException;
}
