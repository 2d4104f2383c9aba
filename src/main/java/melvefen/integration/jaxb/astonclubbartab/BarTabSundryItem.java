/*
 * Binds no fields: it writes an empty element, and any content read into it is dropped.
 */
package melvefen.integration.jaxb.astonclubbartab;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabSundryItem")
public class BarTabSundryItem {


}
