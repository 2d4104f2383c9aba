/**
 * Puts this package's XML types and root elements in the online-order schema namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/onlineorder")
package melvefen.integration.jaxb.online.order;

import javax.xml.bind.annotation.XmlSchema;
