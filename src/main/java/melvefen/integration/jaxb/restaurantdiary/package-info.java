/**
 * Puts elements mapped by this package's classes into the declared namespace, namespace-qualified;
 * attributes stay unqualified.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/resdiary", elementFormDefault = XmlNsForm.QUALIFIED)
package melvefen.integration.jaxb.restaurantdiary;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
