/*
 * Binds the ValidationError XML type with no mapped fields, so it carries no data.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidationError")
public class ValidationError {


}
