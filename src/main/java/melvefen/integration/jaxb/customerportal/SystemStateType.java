package melvefen.integration.jaxb.customerportal;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>Java class for SystemStateType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SystemStateType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ACTIVE"/>
 *     &lt;enumeration value="ALL"/>
 *     &lt;enumeration value="DELETED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum SystemStateType {

    /**
     * There is no XmlEnumValue, so the XML text is the constant name. Renaming a constant changes
     * the value on the wire.
     */
    ACTIVE,
    ALL,
    DELETED;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive. It throws IllegalArgumentException for unknown text and
     * NullPointerException for null.
     */
    public static SystemStateType fromValue(String v) {
        return valueOf(v);
    }

}
