/**
 * Assigns this package's XML types and elements to the integrated payment namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/integratedpayment")
package melvefen.integration.jaxb.integratedpayment;

import javax.xml.bind.annotation.XmlSchema;
