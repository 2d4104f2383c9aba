package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>
 * Java class for WebKioskType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="WebKioskType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Freestanding"/>
 *     &lt;enumeration value="Mobile"/>
 *     &lt;enumeration value="TableLocked"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum WebKioskType {

	@XmlEnumValue("Freestanding")
	FREESTANDING("Freestanding"), @XmlEnumValue("Mobile")
	MOBILE("Mobile"), @XmlEnumValue("TableLocked")
	TABLE_LOCKED("TableLocked");
	private final String value;

	WebKioskType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Lookup is case-sensitive and exact. Unknown text throws IllegalArgumentException, and null
	 * throws NullPointerException from v.toString().
	 */
	public static WebKioskType fromValue(String v) {
		for (WebKioskType c : WebKioskType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v.toString());
	}

}
