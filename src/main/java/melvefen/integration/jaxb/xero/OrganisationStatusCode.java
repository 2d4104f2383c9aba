/*
 * Binds the XML enumeration organisationStatusCode to three constants, with each constant's name
 * as its XML text.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Organisation status codes.
 */
@XmlType(name = "organisationStatusCode")
@XmlEnum
public enum OrganisationStatusCode {

    ACTIVE,
    SUSPENDED,
    DELETED;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive; any other string makes valueOf throw IllegalArgumentException, and null
     * throws NullPointerException.
     */
    public static OrganisationStatusCode fromValue(String v) {
        return valueOf(v);
    }

}
