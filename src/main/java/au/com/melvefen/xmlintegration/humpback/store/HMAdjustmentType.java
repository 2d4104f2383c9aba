/*
 * Two adjustment kinds, DOLLAR and PERCENT, bound to XML by their constant names.
 */
package au.com.melvefen.xmlintegration.humpback.store;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HMAdjustmentType")
@XmlEnum
public enum HMAdjustmentType {
    DOLLAR,
    PERCENT;

}
