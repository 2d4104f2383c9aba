package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for expenseClaimStatus.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="expenseClaimStatus">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SUBMITTED"/>
 *     &lt;enumeration value="AUTHORISED"/>
 *     &lt;enumeration value="DELETED"/>
 *     &lt;enumeration value="VOIDED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "expenseClaimStatus")
@XmlEnum
public enum ExpenseClaimStatus {

    SUBMITTED,
    AUTHORISED,
    DELETED,
    VOIDED;

    /**
     * The constant name is the exact XML text, case included.
     */
    public String value() {
        return name();
    }

    public static ExpenseClaimStatus fromValue(String v) {
        // valueOf throws IllegalArgumentException for unlisted text such as "submitted", and
        // NullPointerException for null.
        return valueOf(v);
    }

}
