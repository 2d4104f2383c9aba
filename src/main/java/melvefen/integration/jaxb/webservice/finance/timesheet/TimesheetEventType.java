/*
 * Maps the two clock event kinds to their exact attribute texts, Login and Logout, which JAXB uses
 * through @XmlEnumValue and fromValue uses for lookup in code.
 */
package melvefen.integration.jaxb.webservice.finance.timesheet;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum TimesheetEventType
{
    @XmlEnumValue("Login")
    LOGIN("Login"),
    @XmlEnumValue("Logout")
    LOGOUT("Logout");
    private final String value;

    TimesheetEventType(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * A linear, case-sensitive scan: "Login" returns LOGIN, while "login" or null throws
     * IllegalArgumentException.
     */
    public static TimesheetEventType fromValue(String v)
    {
        for (TimesheetEventType c : TimesheetEventType.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
