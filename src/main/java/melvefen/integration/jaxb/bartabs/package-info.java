/**
 * Gives this package's JAXB types the bartabs namespace; local elements stay unqualified.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/bartabs")
package melvefen.integration.jaxb.bartabs;

import javax.xml.bind.annotation.XmlSchema;
