/**
 * Sets the XML namespace that JAXB uses for names declared in this package.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/onetabbartabs")
package melvefen.integration.jaxb.onetabbartabs;

import javax.xml.bind.annotation.XmlSchema;
