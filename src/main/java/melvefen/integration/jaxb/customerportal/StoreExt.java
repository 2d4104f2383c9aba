/*
 * Binds nothing: it is written as an empty element, and any content read is dropped.
 */
package melvefen.integration.jaxb.customerportal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StoreExt")
public class StoreExt {


}
