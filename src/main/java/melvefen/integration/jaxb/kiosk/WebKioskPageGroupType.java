package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>
 * Java class for WebKioskPageGroupType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="WebKioskPageGroupType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Individual"/>
 *     &lt;enumeration value="Grouped"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum WebKioskPageGroupType {

	@XmlEnumValue("Individual")
	INDIVIDUAL("Individual"), @XmlEnumValue("Grouped")
	GROUPED("Grouped");
	private final String value;

	WebKioskPageGroupType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive, so "grouped" throws IllegalArgumentException. A null
	 * argument throws NullPointerException from v.toString().
	 */
	public static WebKioskPageGroupType fromValue(String v) {
		for (WebKioskPageGroupType c : WebKioskPageGroupType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v.toString());
	}

}
