/**
 * Puts the types and root elements of this package in the permissions namespace.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/permissions")
package melvefen.integration.jaxb.permissions;

import javax.xml.bind.annotation.XmlSchema;
