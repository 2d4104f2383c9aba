/**
 * Sets the user XML namespace for this package's types and global elements.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/public/user")
package melvefen.integration.jaxb.webservice.user;

import javax.xml.bind.annotation.XmlSchema;
