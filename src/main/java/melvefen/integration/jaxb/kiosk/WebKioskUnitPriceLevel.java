package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * <p>
 * Java class for WebKioskUnitPriceLevel complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WebKioskUnitPriceLevel">
 *   &lt;complexContent>
 *     &lt;extension base="ExportEntity">
 *       &lt;attribute name="unit_id" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="price_level_id" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="icon" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="item_alias" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WebKioskUnitPriceLevel
	extends ExportEntity
{

	@XmlAttribute(name = "unit_id")
	protected Long unitId;
	@XmlAttribute(name = "price_level_id")
	protected Long priceLevelId;
	/**
	 * icon and item_alias are plain strings with no format or length check here. Null omits the
	 * attribute.
	 */
	@XmlAttribute(name = "icon")
	protected String icon;
	@XmlAttribute(name = "item_alias")
	protected String itemAlias;

	/**
	 * Gets the value of the unitId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getUnitId() {
		return unitId;
	}

	/**
	 * Sets the value of the unitId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setUnitId(Long value) {
		this.unitId = value;
	}

	/**
	 * Gets the value of the priceLevelId property.
	 * 
	 * @return possible object is {@link Long }
	 * 
	 */
	public Long getPriceLevelId() {
		return priceLevelId;
	}

	/**
	 * Sets the value of the priceLevelId property.
	 * 
	 * @param value
	 *            allowed object is {@link Long }
	 * 
	 */
	public void setPriceLevelId(Long value) {
		this.priceLevelId = value;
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

	/**
	 * Gets the value of the itemAlias property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getItemAlias() {
		return itemAlias;
	}

	/**
	 * Sets the value of the itemAlias property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setItemAlias(String value) {
		this.itemAlias = value;
	}

}
