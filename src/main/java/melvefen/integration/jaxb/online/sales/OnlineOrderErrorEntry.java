package melvefen.integration.jaxb.online.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for OnlineOrderErrorEntry complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="OnlineOrderErrorEntry">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="IdFailedSaleOrder" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="date" type="{http://www.w3.org/2001/XMLSchema}date" />
 *       &lt;attribute name="description" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="errorCode" type="{}ErrorCodeType" />
 *       &lt;attribute name="label" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="location" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="time" type="{http://www.w3.org/2001/XMLSchema}time" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OnlineOrderErrorEntry")
public class OnlineOrderErrorEntry {

	/**
	 * The XML name starts with a capital letter while the field does not, so the explicit name is
	 * what keeps the attribute as IdFailedSaleOrder. Dropping it would bind idFailedSaleOrder
	 * instead. A boxed Long lets an absent attribute read as null rather than 0.
	 */
	@XmlAttribute(name = "IdFailedSaleOrder")
	protected Long idFailedSaleOrder;
	@XmlAttribute
	protected XMLGregorianCalendar date;
	@XmlAttribute
	protected String description;
	/**
	 * As with every field here, a null value omits the attribute when marshalled.
	 */
	@XmlAttribute
	protected ErrorCodeType errorCode;
	@XmlAttribute
	protected String label;
	@XmlAttribute
	protected String location;
	/**
	 * As with date, the output form depends on which calendar fields are set. Leave year, month
	 * and day undefined to write an xs:time value.
	 */
	@XmlAttribute
	protected XMLGregorianCalendar time;

	/**
	 * Gets the value of the idFailedSaleOrder property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Long }
	 *     
	 */
	public Long getIdFailedSaleOrder() {
		return idFailedSaleOrder;
	}

	/**
	 * Sets the value of the idFailedSaleOrder property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Long }
	 *     
	 */
	public void setIdFailedSaleOrder(Long value) {
		this.idFailedSaleOrder = value;
	}

	/**
	 * Gets the value of the date property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public XMLGregorianCalendar getDate() {
		return date;
	}

	/**
	 * Sets the value of the date property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public void setDate(XMLGregorianCalendar value) {
		this.date = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDescription(String value) {
		this.description = value;
	}

	/**
	 * Gets the value of the errorCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ErrorCodeType }
	 *     
	 */
	public ErrorCodeType getErrorCode() {
		return errorCode;
	}

	/**
	 * Sets the value of the errorCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ErrorCodeType }
	 *     
	 */
	public void setErrorCode(ErrorCodeType value) {
		this.errorCode = value;
	}

	/**
	 * Gets the value of the label property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Sets the value of the label property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLabel(String value) {
		this.label = value;
	}

	/**
	 * Gets the value of the location property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the value of the location property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLocation(String value) {
		this.location = value;
	}

	/**
	 * Gets the value of the time property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public XMLGregorianCalendar getTime() {
		return time;
	}

	/**
	 * Sets the value of the time property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link XMLGregorianCalendar }
	 *     
	 */
	public void setTime(XMLGregorianCalendar value) {
		this.time = value;
	}

}
