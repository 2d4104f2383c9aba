/**
 * Puts the elements of this package's bound types in this namespace, qualified; attributes stay
 * unqualified.
 */
@XmlSchema(namespace = "http://www.melvefen.com.au/xmlintegration/paypal", elementFormDefault = XmlNsForm.QUALIFIED)
package melvefen.integration.jaxb.paypal;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
