/*
 * Permission groups a user can hold. Each constant maps to the exact text used in XML, and value()
 * and fromValue convert between the two.
 */
package melvefen.integration.jaxb.webservice.user;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum UserPermissionGroup {

    @XmlEnumValue("Administrator")
    ADMINISTRATOR("Administrator"),
    @XmlEnumValue("Manager")
    MANAGER("Manager"),
    @XmlEnumValue("TeamLeader")
    TEAM_LEADER("TeamLeader"),
    @XmlEnumValue("Trainee")
    TRAINEE("Trainee"),
    @XmlEnumValue("Waiter1")
    WAITER_1("Waiter1"),
    @XmlEnumValue("Waiter2")
    WAITER_2("Waiter2");
    private final String value;

    UserPermissionGroup(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Searches all six constants in order with case-sensitive equals. For example, "Manager" gives
     * MANAGER, but "manager" throws IllegalArgumentException carrying the given text.
     */
    public static UserPermissionGroup fromValue(String v) {
        for (UserPermissionGroup c: UserPermissionGroup.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v.toString());
    }

}
