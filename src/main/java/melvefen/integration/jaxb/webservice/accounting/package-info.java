/**
 * Places the JAXB types of this package in the accounting schema's XML namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/accounting")
package melvefen.integration.jaxb.webservice.accounting;

import javax.xml.bind.annotation.XmlSchema;
