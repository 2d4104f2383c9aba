/**
 * Sets the labour namespace as this package's default XML schema namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/labour")
package melvefen.integration.jaxb.webservice.labour;

import javax.xml.bind.annotation.XmlSchema;
