/**
 * Puts this package's XML types and root elements in the menu schema namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/menu")
package melvefen.integration.jaxb.online.menu;

import javax.xml.bind.annotation.XmlSchema;
