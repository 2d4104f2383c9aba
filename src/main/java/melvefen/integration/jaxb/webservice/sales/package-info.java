/**
 * Sets the sales-by-time XML namespace for this package's types and global elements.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/salesbytime")
package melvefen.integration.jaxb.webservice.sales;

import javax.xml.bind.annotation.XmlSchema;
