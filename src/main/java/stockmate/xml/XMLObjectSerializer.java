package stockmate.xml;

import java.io.IOException;

import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Writes one object as XML to the serializer given.
 */
public interface XMLObjectSerializer {

    void serializeToXML(KXmlSerializer docSerializer, Object objectToSerialise) throws XmlPullParserException, IOException;
}
