package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>
 * Java class for WebKioskPaymentIntegrationType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="WebKioskPaymentIntegrationType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="None"/>
 *     &lt;enumeration value="ServerMate"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum WebKioskPaymentIntegrationType {

	/**
	 * Marshalled as None or ServerMate. NONE is a real enum value, which is different from the
	 * attribute being absent.
	 */
	@XmlEnumValue("None")
	NONE("None"), @XmlEnumValue("ServerMate")
	SERVER_MATE("ServerMate");
	private final String value;

	WebKioskPaymentIntegrationType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Only exact text matches; "none" throws IllegalArgumentException. A null argument throws
	 * NullPointerException.
	 */
	public static WebKioskPaymentIntegrationType fromValue(String v) {
		for (WebKioskPaymentIntegrationType c : WebKioskPaymentIntegrationType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v.toString());
	}

}
