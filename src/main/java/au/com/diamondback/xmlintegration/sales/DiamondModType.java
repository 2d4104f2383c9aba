/*
 * Lists modifier kinds; each constant name is the exact text used in the XML.
 */
package au.com.diamondback.xmlintegration.sales;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DiamondModType")
@XmlEnum
public enum DiamondModType {
    OPTION,
    ADD,
    REMOVE,
    INGREDIENT_REMOVE;

}
