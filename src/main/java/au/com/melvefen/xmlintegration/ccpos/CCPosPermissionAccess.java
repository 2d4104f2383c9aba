/*
 * JAXB enum of three access levels bound by constant name; fromValue uses valueOf, so an unknown
 * name throws IllegalArgumentException and null throws NullPointerException.
 */
package au.com.melvefen.xmlintegration.ccpos;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "CCPosPermissionAccess")
@XmlEnum
public enum CCPosPermissionAccess {
    HIDDEN,
    DISABLED,
    ENABLED;

    public String value() {
        return name();
    }

    public static CCPosPermissionAccess fromValue(String v) {
        return valueOf(v);
    }

}
