package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WebKioskPageUnitPrice complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WebKioskPageUnitPrice">
 *   &lt;complexContent>
 *     &lt;extension base="WebKioskPageItem">
 *       &lt;attribute name="WebKioskMenuUnitPriceLevelId" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebKioskPageUnitPrice")
public class WebKioskPageUnitPrice
	extends WebKioskPageItem
{

	/**
	 * The attribute name is capitalised and matched exactly as WebKioskMenuUnitPriceLevelId. It is
	 * nullable. The other attributes of the entry come from WebKioskPageItem.
	 */
	@XmlAttribute(name = "WebKioskMenuUnitPriceLevelId")
	protected Long webKioskMenuUnitPriceLevelId;

	/**
	 * Gets the value of the webKioskMenuUnitPriceLevelId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getWebKioskMenuUnitPriceLevelId() {
		return webKioskMenuUnitPriceLevelId;
	}

	/**
	 * Sets the value of the webKioskMenuUnitPriceLevelId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setWebKioskMenuUnitPriceLevelId(Long value) {
		this.webKioskMenuUnitPriceLevelId = value;
	}

}
