/*
 * A reference strategy that writes nothing for either kind of reference. Each written element
 * therefore carries only its plain-value attributes and has no child elements.
 */
package au.com.melvefen.serialization;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.PropertiedObject.Property;

import java.io.IOException;
import java.util.Collection;

import org.kxml2.io.KXmlSerializer;

public class NoActionReferenceStrategy implements IOReferenceStrategy {

	@Override
	public void handleMultiRef(Collection<PropertiedObject> references,
			KXmlSerializer docSerializer, Property prop, PropertiedObject referer)
			throws IOException {
		//Do nothing
	}

	@Override
	public void handleSingleRef(PropertiedObject reference,
			KXmlSerializer docSerializer, Property prop, PropertiedObject referer)
			throws IOException {
		//Do nothing
	}

}
