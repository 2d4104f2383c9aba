package melvefen.integration.jaxb.onetabbartabs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the fields directly, so JAXB never calls the getters or setters below. An
 * attribute with no explicit name takes the field name, so renaming such a field changes the XML.
 * An element field left out of propOrder makes context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OneTabBarTab", propOrder = { "items" })
public class OneTabBarTab {

	// The package schema leaves local elements unqualified, so this explicit namespace is what
	// qualifies each items element. No name is given, so each OneTabItem is written as an element
	// called items.
	@XmlElement(namespace="http://www.melvefen.com.au/xmlintegration/onetabbartabs", required = true)
	protected List<OneTabItem> items;
	// The attribute is spelled ACK in the XML, which is why the accessors are getACK and setACK
	// rather than following the field name.
	@XmlAttribute(name = "ACK")
	protected Integer ack;
	// Money is BigDecimal so the decimal digits in the XML are kept exactly when read and written.
	@XmlAttribute
	protected BigDecimal balance;
	@XmlAttribute
	protected String bartabCode;
	@XmlAttribute
	protected String cardId;
	// Dates stay as the raw attribute text; nothing here parses or checks their format.
	@XmlAttribute
	protected String dateCreated;
	// The required flag marks the attribute in a generated schema. Reading without a schema still
	// accepts a document that lacks it and leaves the field null.
	@XmlAttribute(required = true)
	protected String id;
	@XmlAttribute
	protected String lastUpdated;
	@XmlAttribute
	protected Integer maxLimit;
	@XmlAttribute
	protected BigDecimal tipAmount;
	// As with id, a missing merchantId is not rejected when reading without a schema.
	@XmlAttribute(required = true)
	protected String merchantId;
	@XmlAttribute
	protected String paymentId;
	// As with id, a missing receiptNo is not rejected when reading without a schema.
	@XmlAttribute(required = true)
	protected String receiptNo;
	// The wrapper type lets a missing attribute stay null instead of reading as 0.
	@XmlAttribute
	protected Integer status;
	@XmlAttribute
	protected String tableId;
	@XmlAttribute
	protected String transactionId;

	/**
	 * Gets the value of the items property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the items property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getItems().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link OneTabItem }
	 * 
	 * 
	 */
	public List<OneTabItem> getItems() {
		// The list is created on first call, so callers never get null. A tab read with no items
		// elements yields an empty list, which marshals as no items elements.
		if (this.items == null) {
			this.items = new ArrayList<OneTabItem>();
		}
		return this.items;
	}

	/**
	 * Gets the value of the ack property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getACK() {
		return ack;
	}

	/**
	 * Sets the value of the ack property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setACK(Integer value) {
		this.ack = value;
	}

	/**
	 * Gets the value of the balance property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getBalance() {
		return balance;
	}

	/**
	 * Sets the value of the balance property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setBalance(BigDecimal value) {
		this.balance = value;
	}

	/**
	 * Gets the value of the bartabCode property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getBartabCode() {
		return bartabCode;
	}

	/**
	 * Sets the value of the bartabCode property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setBartabCode(String value) {
		this.bartabCode = value;
	}

	/**
	 * Gets the value of the cardId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCardId() {
		return cardId;
	}

	/**
	 * Sets the value of the cardId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCardId(String value) {
		this.cardId = value;
	}

	/**
	 * Gets the value of the dateCreated property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDateCreated() {
		return dateCreated;
	}

	/**
	 * Sets the value of the dateCreated property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDateCreated(String value) {
		this.dateCreated = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the lastUpdated property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastUpdated() {
		return lastUpdated;
	}

	/**
	 * Sets the value of the lastUpdated property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastUpdated(String value) {
		this.lastUpdated = value;
	}

	/**
	 * Gets the value of the maxLimit property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getMaxLimit() {
		return maxLimit;
	}

	/**
	 * Sets the value of the maxLimit property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setMaxLimit(Integer value) {
		this.maxLimit = value;
	}

	/**
	 * Gets the value of the tipAmount property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getTipAmount() {
		return tipAmount;
	}

	/**
	 * Sets the value of the tipAmount property.
	 * 
	 * @param value
	 *            allowed object is {@link BigDecimal }
	 * 
	 */
	public void setTipAmount(BigDecimal value) {
		this.tipAmount = value;
	}

	/**
	 * Gets the value of the merchantId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMerchantId() {
		return merchantId;
	}

	/**
	 * Sets the value of the merchantId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMerchantId(String value) {
		this.merchantId = value;
	}

	/**
	 * Gets the value of the paymentId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPaymentId() {
		return paymentId;
	}

	/**
	 * Sets the value of the paymentId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPaymentId(String value) {
		this.paymentId = value;
	}

	/**
	 * Gets the value of the receiptNo property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getReceiptNo() {
		return receiptNo;
	}

	/**
	 * Sets the value of the receiptNo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setReceiptNo(String value) {
		this.receiptNo = value;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setStatus(Integer value) {
		this.status = value;
	}

	/**
	 * Gets the value of the tableId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTableId() {
		return tableId;
	}

	/**
	 * Sets the value of the tableId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTableId(String value) {
		this.tableId = value;
	}

	/**
	 * Gets the value of the transactionId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * Sets the value of the transactionId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setTransactionId(String value) {
		this.transactionId = value;
	}

}
