/*
 * value() returns the constant's name and fromValue delegates to valueOf, so lookup is by exact
 * name and an unknown name raises IllegalArgumentException.
 */
package au.com.melvefen.xmlintegration.humpback.versioning;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HMVersionName")
@XmlEnum
public enum HMVersionName {
    ;

    public String value() {
        return name();
    }

    public static HMVersionName fromValue(String v) {
        return valueOf(v);
    }

}
