/**
 * Assigns this package's XML types and elements to the deputy namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/deputy")
package melvefen.integration.jaxb.deputy;

import javax.xml.bind.annotation.XmlSchema;
