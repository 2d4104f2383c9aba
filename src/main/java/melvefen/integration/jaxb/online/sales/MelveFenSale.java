package melvefen.integration.jaxb.online.sales;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for ExportSaleOrder complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ExportSaleOrder">
 *   &lt;complexContent>
 *     &lt;extension base="{}ExportEntity">
 *       &lt;sequence>
 *         &lt;element name="customer" type="{}ExportCustomer"/>
 *         &lt;element name="extra-customer" type="{}ExportCustomer" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="LineItem" type="{}LineItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="payment" type="{}OnlinePrePayment" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="priceAdjustments" type="{}ExportSalesPriceAdjustment" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="isPaid" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="isDelivery" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="orderDate" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="totalPrice" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="totalTip" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="extWebTableID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="extWebTableName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="extOrderID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="extHRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="extXMLDocketHRef" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="extSourceName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="extChannelName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="timeDue" type="{http://www.w3.org/2001/XMLSchema}time" />
 *       &lt;attribute name="dateDue" type="{http://www.w3.org/2001/XMLSchema}date" />
 *       &lt;attribute name="dateTimeDue" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="cashdrawerName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="receiptPrinterName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="accountType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="accountName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="paymentType" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportSaleOrder", propOrder = { "customer", "extraCustomers", "lineItems", "payments", "priceAdjustments" })
@XmlRootElement(name = "MelveFenSale")
public class MelveFenSale extends ExportEntity {

    // The type is named ExportSaleOrder but the root element is MelveFenSale, which takes the
    // package namespace while these child elements stay unqualified. customer has no annotation,
    // so under field access it is an element named customer. propOrder lists field names, not XML
    // names, and must name every element field. Adding an element field without listing it makes
    // JAXBContext creation fail. Elements inherited from ExportEntity are written before these.
    protected ExportCustomer customer;
    // The XML name extra-customer contains a hyphen and differs from the field name, so the
    // explicit name is required. The list stays null until it is read or unmarshalled, and an
    // empty list writes no elements.
    @XmlElement(name = "extra-customer")
    protected List<ExportCustomer> extraCustomers;
    // The element name LineItem is capitalised, unlike the field. Repeated LineItem elements fill
    // this one list in document order.
    @XmlElement(name = "LineItem")
    protected List<LineItem> lineItems;
    // Each payment element becomes one OnlinePrePayment. Their amounts are not summed here or
    // checked against totalPrice or amountPaid.
    @XmlElement(name = "payment")
    protected List<OnlinePrePayment> payments;
    // Without @XmlElement the element name is the field name priceAdjustments, so renaming the
    // field changes the XML.
    protected List<ExportSalesPriceAdjustment> priceAdjustments;
    // Boolean rather than boolean, so an absent attribute stays null and is not written. Callers
    // must test for null before unboxing. The getter is named isIsPaid, which does not matter to
    // JAXB because binding uses the field.
    @XmlAttribute(name = "isPaid")
    protected Boolean isPaid;
    @XmlAttribute(name = "isDelivery")
    protected Boolean isDelivery;
    // @XmlSchemaType fixes the lexical form as xs:dateTime. A timezone offset is written only when
    // the calendar has one set.
    @XmlAttribute(name = "orderDate")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar orderDate;
    // BigDecimal keeps its scale on output, so 12.50 is written as 12.50. totalPrice is stored as
    // given and is not derived from the line items.
    @XmlAttribute(name = "totalPrice")
    protected BigDecimal totalPrice;
    // totalTip is held apart from the tip on each payment. No sum of payment tips is kept here.
    @XmlAttribute(name = "totalTip")
    protected BigDecimal totalTip;
    // The ext attributes are stored as given with no format check, and null omits the attribute.
    @XmlAttribute(name = "extWebTableID")
    protected String extWebTableID;
    @XmlAttribute(name = "extWebTableName")
    protected String extWebTableName;
    // extOrderID is a string, so leading zeros and letters survive. It is not checked for
    // uniqueness here.
    @XmlAttribute(name = "extOrderID")
    protected String extOrderID;
    @XmlAttribute(name = "extHRef")
    protected String extHRef;
    @XmlAttribute(name = "extXMLDocketHRef")
    protected String extXMLDocketHRef;
    @XmlAttribute(name = "extSourceName")
    protected String extSourceName;
    @XmlAttribute(name = "extChannelName")
    protected String extChannelName;
    // Forced to xs:time, so only the time-of-day fields are written.
    @XmlAttribute(name = "timeDue")
    @XmlSchemaType(name = "time")
    protected XMLGregorianCalendar timeDue;
    // Forced to xs:date, so any time of day set on the calendar is not written.
    @XmlAttribute(name = "dateDue")
    @XmlSchemaType(name = "date")
    protected XMLGregorianCalendar dateDue;
    // timeDue, dateDue and dateTimeDue are set independently. Nothing in this class keeps them
    // consistent or fills one from the others.
    @XmlAttribute(name = "dateTimeDue")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateTimeDue;
    // cashdrawerName is held both here and on each payment, with no link between the two.
    @XmlAttribute(name = "cashdrawerName")
    protected String cashdrawerName;
    @XmlAttribute(name = "receiptPrinterName")
    protected String receiptPrinterName;
    @XmlAttribute(name = "accountType")
    protected String accountType;
    @XmlAttribute(name = "accountName")
    protected String accountName;
    // This is the sale-level paymentType. Each OnlinePrePayment has its own paymentType, and the
    // two are independent.
    @XmlAttribute(name = "paymentType")
    protected String paymentType;
    @XmlAttribute(name = "comment")
    protected String comment;
    // creditLimit, amountPaid and balance are stored as given, and balance is not computed here.
    // For example, totalPrice 20.00 with amountPaid 15.00 does not set balance to 5.00.
    @XmlAttribute(name = "creditLimit")
    protected BigDecimal creditLimit;
    @XmlAttribute(name = "amountPaid")
    protected BigDecimal amountPaid;
    @XmlAttribute(name = "balance")
    protected BigDecimal balance;
    // isOpen returns the boxed value, so null means the attribute was absent, not false.
    @XmlAttribute(name = "open")
    protected Boolean open;
    // This is a separate DeliveryStatus attribute named delivery, distinct from the Boolean
    // isDelivery. The two are not kept in step here.
    @XmlAttribute(name = "delivery")
    protected DeliveryStatus delivery;
    // BigInteger matches an unbounded integer. Nothing here rejects a zero or negative count.
    @XmlAttribute(name = "patrons")
    protected BigInteger patrons;

    /**
     * Gets the value of the customer property.
     * 
     * @return
     *     possible object is
     *     {@link ExportCustomer }
     *     
     */
    public ExportCustomer getCustomer() {
        return customer;
    }

    /**
     * Sets the value of the customer property.
     * 
     * @param value
     *     allowed object is
     *     {@link ExportCustomer }
     *     
     */
    public void setCustomer(ExportCustomer value) {
        this.customer = value;
    }

    /**
     * Gets the value of the extraCustomers property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the extraCustomers property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getExtraCustomers().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ExportCustomer }
     * 
     * 
     */
    public List<ExportCustomer> getExtraCustomers() {
        // Lazy creation means the first get call on a new object allocates the list. After that,
        // there is no setter, so changes through the returned reference are the only way to edit
        // it.
        if (extraCustomers == null) {
            extraCustomers = new ArrayList<ExportCustomer>();
        }
        return this.extraCustomers;
    }

    /**
     * Gets the value of the lineItems property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the lineItems property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLineItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LineItem }
     * 
     * 
     */
    public List<LineItem> getLineItems() {
        // This is the same lazy list as extraCustomers. Code that only reads line items still
        // creates an empty list, which marshals to nothing.
        if (lineItems == null) {
            lineItems = new ArrayList<LineItem>();
        }
        return this.lineItems;
    }

    /**
     * Gets the value of the payments property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the payments property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPayments().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OnlinePrePayment }
     * 
     * 
     */
    public List<OnlinePrePayment> getPayments() {
        if (payments == null) {
            payments = new ArrayList<OnlinePrePayment>();
        }
        return this.payments;
    }

    /**
     * Gets the value of the priceAdjustments property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the priceAdjustments property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPriceAdjustments().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ExportSalesPriceAdjustment }
     * 
     * 
     */
    public List<ExportSalesPriceAdjustment> getPriceAdjustments() {
        if (priceAdjustments == null) {
            priceAdjustments = new ArrayList<ExportSalesPriceAdjustment>();
        }
        return this.priceAdjustments;
    }

    /**
     * Gets the value of the isPaid property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsPaid() {
        return isPaid;
    }

    /**
     * Sets the value of the isPaid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsPaid(Boolean value) {
        this.isPaid = value;
    }

    /**
     * Gets the value of the isDelivery property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsDelivery() {
        return isDelivery;
    }

    /**
     * Sets the value of the isDelivery property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsDelivery(Boolean value) {
        this.isDelivery = value;
    }

    /**
     * Gets the value of the orderDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getOrderDate() {
        return orderDate;
    }

    /**
     * Sets the value of the orderDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setOrderDate(XMLGregorianCalendar value) {
        this.orderDate = value;
    }

    /**
     * Gets the value of the totalPrice property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    /**
     * Sets the value of the totalPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalPrice(BigDecimal value) {
        this.totalPrice = value;
    }

    /**
     * Gets the value of the totalTip property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTotalTip() {
        return totalTip;
    }

    /**
     * Sets the value of the totalTip property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTotalTip(BigDecimal value) {
        this.totalTip = value;
    }

    /**
     * Gets the value of the extWebTableID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtWebTableID() {
        return extWebTableID;
    }

    /**
     * Sets the value of the extWebTableID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtWebTableID(String value) {
        this.extWebTableID = value;
    }

    /**
     * Gets the value of the extWebTableName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtWebTableName() {
        return extWebTableName;
    }

    /**
     * Sets the value of the extWebTableName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtWebTableName(String value) {
        this.extWebTableName = value;
    }

    /**
     * Gets the value of the extOrderID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtOrderID() {
        return extOrderID;
    }

    /**
     * Sets the value of the extOrderID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtOrderID(String value) {
        this.extOrderID = value;
    }

    /**
     * Gets the value of the extHRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtHRef() {
        return extHRef;
    }

    /**
     * Sets the value of the extHRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtHRef(String value) {
        this.extHRef = value;
    }

    /**
     * Gets the value of the extXMLDocketHRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtXMLDocketHRef() {
        return extXMLDocketHRef;
    }

    /**
     * Sets the value of the extXMLDocketHRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtXMLDocketHRef(String value) {
        this.extXMLDocketHRef = value;
    }

    /**
     * Gets the value of the extSourceName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtSourceName() {
        return extSourceName;
    }

    /**
     * Sets the value of the extSourceName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtSourceName(String value) {
        this.extSourceName = value;
    }

    /**
     * Gets the value of the extChannelName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExtChannelName() {
        return extChannelName;
    }

    /**
     * Sets the value of the extChannelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExtChannelName(String value) {
        this.extChannelName = value;
    }

    /**
     * Gets the value of the timeDue property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getTimeDue() {
        return timeDue;
    }

    /**
     * Sets the value of the timeDue property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setTimeDue(XMLGregorianCalendar value) {
        this.timeDue = value;
    }

    /**
     * Gets the value of the dateDue property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateDue() {
        return dateDue;
    }

    /**
     * Sets the value of the dateDue property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateDue(XMLGregorianCalendar value) {
        this.dateDue = value;
    }

    /**
     * Gets the value of the dateTimeDue property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateTimeDue() {
        return dateTimeDue;
    }

    /**
     * Sets the value of the dateTimeDue property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateTimeDue(XMLGregorianCalendar value) {
        this.dateTimeDue = value;
    }

    /**
     * Gets the value of the cashdrawerName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCashdrawerName() {
        return cashdrawerName;
    }

    /**
     * Sets the value of the cashdrawerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCashdrawerName(String value) {
        this.cashdrawerName = value;
    }

    /**
     * Gets the value of the receiptPrinterName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReceiptPrinterName() {
        return receiptPrinterName;
    }

    /**
     * Sets the value of the receiptPrinterName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReceiptPrinterName(String value) {
        this.receiptPrinterName = value;
    }

    /**
     * Gets the value of the accountType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountType() {
        return accountType;
    }

    /**
     * Sets the value of the accountType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccountType(String value) {
        this.accountType = value;
    }

    /**
     * Gets the value of the accountName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * Sets the value of the accountName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccountName(String value) {
        this.accountName = value;
    }

    /**
     * Gets the value of the paymentType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPaymentType() {
        return paymentType;
    }

    /**
     * Sets the value of the paymentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPaymentType(String value) {
        this.paymentType = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public BigDecimal getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(BigDecimal creditLimit) {
        this.creditLimit = creditLimit;
    }

    public BigDecimal getAmountPaid() {
        return amountPaid;
    }

    public void setAmountPaid(BigDecimal amountPaid) {
        this.amountPaid = amountPaid;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public Boolean isOpen() {
        return open;
    }

    public void setOpen(Boolean open) {
        this.open = open;
    }
    
	public DeliveryStatus getDelivery() {
		return delivery;
	}

	public void setDelivery(DeliveryStatus delivery) {
		this.delivery = delivery;
	}


    /**
     * The number of patrons in the dining party
     * @param value
     */
    public void setPatrons(BigInteger value) {
        this.patrons = value;
	}
    
    /**
     * The number of patrons in the dining party
     * @return
     */
    public BigInteger getPatrons() {
        return patrons;
	}
}
