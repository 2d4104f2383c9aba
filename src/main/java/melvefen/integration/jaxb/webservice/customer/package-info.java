/**
 * Sets the customer namespace as this package's default XML schema namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/customer")
package melvefen.integration.jaxb.webservice.customer;

import javax.xml.bind.annotation.XmlSchema;
