/*
 * Has no fields to bind: marshalling yields an element with no attributes, and any content read is
 * discarded.
 */
package melvefen.integration.jaxb.customerportal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerCategoryExt")
public class CustomerCategoryExt {


}
