/*
 * The two kinds a PosMenuModificationRef can carry. With no @XmlEnumValue, each is written in XML
 * as its own constant name.
 */
package au.com.melvefen.xmlintegration.system.posdatabase;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PosMenuModificationType")
@XmlEnum
public enum PosMenuModificationType {

    OPTION,
    PLUS;

}
