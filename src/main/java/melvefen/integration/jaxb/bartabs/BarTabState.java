/*
 * Tab state enum whose XML text is exactly OPEN or CLOSED.
 */
package melvefen.integration.jaxb.bartabs;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BarTabState")
@XmlEnum
public enum BarTabState {

    OPEN,
    CLOSED;

}
