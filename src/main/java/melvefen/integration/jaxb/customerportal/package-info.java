/**
 * Gives this package's JAXB types and root element their default XML namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/customerportal")
package melvefen.integration.jaxb.customerportal;

import javax.xml.bind.annotation.XmlSchema;
