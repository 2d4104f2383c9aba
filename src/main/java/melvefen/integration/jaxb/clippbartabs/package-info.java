/**
 * Places this package's JAXB types in the clippbartabs namespace; QUALIFIED also namespaces local
 * elements.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/clippbartabs", elementFormDefault = XmlNsForm.QUALIFIED)
package melvefen.integration.jaxb.clippbartabs;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
