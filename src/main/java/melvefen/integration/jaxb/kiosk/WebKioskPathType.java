package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>
 * Java class for WebKioskPathType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="WebKioskPathType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="KioskTable"/>
 *     &lt;enumeration value="KioskTakeaway"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum WebKioskPathType {

	/**
	 * The XML text, such as KioskTakeaway, is what gets read and written; the constant name is
	 * not.
	 */
	@XmlEnumValue("KioskTable")
	KIOSK_TABLE("KioskTable"), @XmlEnumValue("KioskTakeaway")
	KIOSK_TAKEAWAY("KioskTakeaway");
	private final String value;

	WebKioskPathType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * The match is case-sensitive, and unknown text throws IllegalArgumentException. A null
	 * argument throws NullPointerException from v.toString().
	 */
	public static WebKioskPathType fromValue(String v) {
		for (WebKioskPathType c : WebKioskPathType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v.toString());
	}

}
