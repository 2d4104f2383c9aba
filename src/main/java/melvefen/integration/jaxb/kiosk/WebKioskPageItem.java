package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WebKioskPageItem complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WebKioskPageItem">
 *   &lt;complexContent>
 *     &lt;extension base="ExportEntity">
 *       &lt;attribute name="NextPageId" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="sequence" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="icon" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebKioskPageItem")
public class WebKioskPageItem
	extends ExportEntity
{

	/**
	 * This is the shared base for unit price, combo and clickable page entries; a clickable adds
	 * nothing to it. NextPageId is capitalised and must match the XML exactly.
	 */
	@XmlAttribute(name = "NextPageId")
	protected Long nextPageId;
	/**
	 * Each field here is a nullable wrapper, and null means the attribute was absent. Unboxing it
	 * without a check throws NullPointerException.
	 */
	@XmlAttribute(name = "sequence")
	protected Integer sequence;
	@XmlAttribute(name = "icon")
	protected String icon;

	/**
	 * Gets the value of the nextPageId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getNextPageId() {
		return nextPageId;
	}

	/**
	 * Sets the value of the nextPageId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setNextPageId(Long value) {
		this.nextPageId = value;
	}

	/**
	 * Gets the value of the sequence property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * Sets the value of the sequence property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSequence(Integer value) {
		this.sequence = value;
	}

	/**
	 * Gets the value of the icon property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Sets the value of the icon property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIcon(String value) {
		this.icon = value;
	}

}
