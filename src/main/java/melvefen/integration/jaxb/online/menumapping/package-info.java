/**
 * Puts this package's XML types and root elements in the menu-mapping schema namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/menumapping")
package melvefen.integration.jaxb.online.menumapping;

import javax.xml.bind.annotation.XmlSchema;
