package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * <p>
 * Java class for WebKioskPageType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="WebKioskPageType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="GridOrdering"/>
 *     &lt;enumeration value="ImageAndText"/>
 *     &lt;enumeration value="TabbedOrdering"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlEnum
public enum WebKioskPageType {

	@XmlEnumValue("GridOrdering")
	GRID_ORDERING("GridOrdering"), @XmlEnumValue("ImageAndText")
	IMAGE_AND_TEXT("ImageAndText"), @XmlEnumValue("TabbedOrdering")
	TABBED_ORDERING("TabbedOrdering");
	private final String value;

	WebKioskPageType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Only the exact XML text matches; anything else throws IllegalArgumentException. Null throws
	 * NullPointerException from v.toString().
	 */
	public static WebKioskPageType fromValue(String v) {
		for (WebKioskPageType c : WebKioskPageType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v.toString());
	}

}
