package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WebKioskPageCombo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WebKioskPageCombo">
 *   &lt;complexContent>
 *     &lt;extension base="WebKioskPageItem">
 *       &lt;attribute name="WebKioskMenuComboId" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebKioskPageCombo")
public class WebKioskPageCombo
	extends WebKioskPageItem
{

	/**
	 * The attribute name is matched case-sensitively as WebKioskMenuComboId. Null means it was
	 * absent. NextPageId, sequence and icon come from WebKioskPageItem.
	 */
	@XmlAttribute(name = "WebKioskMenuComboId")
	protected Long webKioskMenuComboId;

	/**
	 * Gets the value of the webKioskMenuComboId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getWebKioskMenuComboId() {
		return webKioskMenuComboId;
	}

	/**
	 * Sets the value of the webKioskMenuComboId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setWebKioskMenuComboId(Long value) {
		this.webKioskMenuComboId = value;
	}

}
