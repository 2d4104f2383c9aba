/**
 * Sets the XML namespace that JAXB gives the schema types and root elements mapped in this
 * package.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/kiosk")
package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlSchema;
