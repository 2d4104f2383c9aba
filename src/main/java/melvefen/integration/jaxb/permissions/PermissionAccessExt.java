/*
 * Access levels, written to XML as their constant names.
 */
package melvefen.integration.jaxb.permissions;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum PermissionAccessExt {
    DISABLED,
    ENABLED,
    HIDDEN;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive and throws on unknown or null text.
     */
    public static PermissionAccessExt fromValue(String v) {
        return valueOf(v);
    }
}
