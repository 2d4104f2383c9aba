package melvefen.jaxb.schema;

import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Loads the XML schemas the exporters validate against. A plain file name is looked up beside
 * this class, in melvefen/jaxb/schema; a name starting with "/" from the root of the classpath.
 */
public class SchemaLoader {

    public static Schema getSchema(String name) throws SAXException {
        URL url = SchemaLoader.class.getResource(name);
        if (url == null) {
            throw new SAXException("Schema not found on the classpath : " + name);
        }
        return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(url);
    }
}
