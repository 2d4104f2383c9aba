/**
 * Sets the XML namespace for the root elements and types declared in this package.
 */
@XmlSchema(namespace = "http://www.vendor.example/xmlintegration/smreport")
package melvefen.integration.jaxb.smreport;

import javax.xml.bind.annotation.XmlSchema;
