/*
 * Three change kinds, each bound to a capitalised XML literal.
 */
package au.com.melvefen.xmlintegration.humpback.versioning;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HMVersionChangeType")
@XmlEnum
public enum HMVersionChangeType {
    @XmlEnumValue("Creation")
    CREATION("Creation"),
    @XmlEnumValue("Update")
    UPDATE("Update"),
    @XmlEnumValue("Deletion")
    DELETION("Deletion");

    private final String value;

    HMVersionChangeType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Maps XML text back to a constant by an exact, case-sensitive match on the stored literal.
     * For example, "Update" returns UPDATE, but "UPDATE" or null throws IllegalArgumentException.
     */
    public static HMVersionChangeType fromValue(String v) {
        for (HMVersionChangeType c: HMVersionChangeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
