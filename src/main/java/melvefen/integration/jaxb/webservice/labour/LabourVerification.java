/*
 * Binds the two verification states to the texts verified and not_verified; JAXB reads them from
 * @XmlEnumValue, and fromValue gives the same mapping in code.
 */
package melvefen.integration.jaxb.webservice.labour;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum LabourVerification
{
    @XmlEnumValue("verified")
    Verified("verified"),
    @XmlEnumValue("not_verified")
    Not_Verified("not_verified");
    private final String value;

    LabourVerification(String v)
    {
        value = v;
    }

    public String value()
    {
        return value;
    }

    /**
     * An exact, case-sensitive match: "verified" gives Verified, while "Verified" or null throws
     * IllegalArgumentException.
     */
    public static LabourVerification fromValue(String v)
    {
        for (LabourVerification c : LabourVerification.values())
        {
            if (c.value.equals(v))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
