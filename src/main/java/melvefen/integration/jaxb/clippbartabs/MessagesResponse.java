/*
 * Binds no fields, so it writes an empty element and drops whatever content it reads.
 */
package melvefen.integration.jaxb.clippbartabs;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessagesResponse")
public class MessagesResponse {


}
