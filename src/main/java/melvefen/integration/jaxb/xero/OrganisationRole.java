/*
 * Binds the XML enumeration organisationRole to Java constants, using each constant's name as its
 * XML text in both directions.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "organisationRole")
@XmlEnum
public enum OrganisationRole {

    FINANCIALADVISER,
    STANDARD,
    INVOICEONLY,
    READONLY,
    UNKNOWN,
    MANAGEDCLIENT;

    public String value() {
        return name();
    }

    /**
     * Exact, case-sensitive match; unknown text makes valueOf throw IllegalArgumentException.
     */
    public static OrganisationRole fromValue(String v) {
        return valueOf(v);
    }

}
