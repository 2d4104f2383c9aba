package melvefen.integration.jaxb.customerportal;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>Java class for LoyaltyTransType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LoyaltyTransType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="accrue"/>
 *     &lt;enumeration value="redeem"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum LoyaltyTransType {

    /**
     * XmlEnumValue maps the lowercase XML text to the uppercase constants. The XML side must stay
     * lowercase.
     */
    @XmlEnumValue("accrue")
    ACCRUE("accrue"),
    @XmlEnumValue("redeem")
    REDEEM("redeem");
    private final String value;

    LoyaltyTransType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * The match is exact and case-sensitive, so "ACCRUE" is rejected. Any text that matches no
     * constant throws IllegalArgumentException carrying that text.
     */
    public static LoyaltyTransType fromValue(String v) {
        for (LoyaltyTransType c: LoyaltyTransType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v.toString());
    }

}
