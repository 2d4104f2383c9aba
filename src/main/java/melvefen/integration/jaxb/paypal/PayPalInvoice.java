package melvefen.integration.jaxb.paypal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PayPalInvoice complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalInvoice", propOrder = {
    "merchantInfo",
    "items"
})
public class PayPalInvoice {

    // required=true makes the element mandatory in a generated schema. A null merchantInfo still
    // leaves the element out unless a schema is set on the Marshaller.
    @XmlElement(required = true)
    protected PayPalMerchantInfo merchantInfo;
    // Written after merchantInfo, as in propOrder, as repeated items elements. It may be null;
    // read it through getItems.
    protected List<PayPalItem> items;

    // An attribute with no explicit name takes its field name exactly. So this one is "invoiceID",
    // while PayPalPayment uses "invoiceId". Renaming a field renames the attribute.
    @XmlAttribute
    protected String invoiceID;
    @XmlAttribute
    protected String number;
    @XmlAttribute
    protected String merchantEmail;
    @XmlAttribute
    protected String currencyCode;
    // Both dates are plain strings. They are written and read as given, with no format check.
    @XmlAttribute
    protected String invoiceDate;
    @XmlAttribute
    protected String dueDate;
    @XmlAttribute
    protected String paymentTerms;
    // BigDecimal keeps its scale in the output, so 12.50 is written as 12.50, not 12.5. Null
    // leaves the attribute out. The same applies to gratuityAmount.
    @XmlAttribute
    protected BigDecimal total;
    @XmlAttribute
    protected String payerEmail;
    @XmlAttribute
    protected BigDecimal gratuityAmount;
    
    
    /**
     * Gets the value of the merchantInfo property.
     * 
     * @return
     *     possible object is
     *     {@link PayPalMerchantInfo }
     *     
     */
    public PayPalMerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    /**
     * Sets the value of the merchantInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link PayPalMerchantInfo }
     *     
     */
    public void setMerchantInfo(PayPalMerchantInfo value) {
        this.merchantInfo = value;
    }

    /**
     * Gets the value of the items property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the items property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getItems().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PayPalItem }
     * 
     * 
     */
    public List<PayPalItem> getItems() {
        // Never returns null. The list is created on first access and kept, so callers add items
        // to it directly.
        if (items == null) {
            items = new ArrayList<PayPalItem>();
        }
        return this.items;
    }

    /**
     * Gets the value of the invoiceID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInvoiceID() {
        return invoiceID;
    }

    /**
     * Sets the value of the invoiceID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInvoiceID(String value) {
        this.invoiceID = value;
    }

    /**
     * Gets the value of the number property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets the value of the number property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumber(String value) {
        this.number = value;
    }

    /**
     * Gets the value of the merchantEmail property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMerchantEmail() {
        return merchantEmail;
    }

    /**
     * Sets the value of the merchantEmail property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMerchantEmail(String value) {
        this.merchantEmail = value;
    }

    /**
     * Gets the value of the currencyCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Sets the value of the currencyCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCurrencyCode(String value) {
        this.currencyCode = value;
    }

    /**
     * Gets the value of the invoiceDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * Sets the value of the invoiceDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInvoiceDate(String value) {
        this.invoiceDate = value;
    }

    /**
     * Gets the value of the dueDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDueDate() {
        return dueDate;
    }

    /**
     * Sets the value of the dueDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDueDate(String value) {
        this.dueDate = value;
    }

    /**
     * Gets the value of the paymentTerms property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPaymentTerms() {
        return paymentTerms;
    }

    /**
     * Sets the value of the paymentTerms property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPaymentTerms(String value) {
        this.paymentTerms = value;
    }

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

	public String getPayerEmail() {
		return payerEmail;
	}

	public void setPayerEmail(String payerEmail) {
		this.payerEmail = payerEmail;
	}

	public BigDecimal getGratuityAmount() {
		return gratuityAmount;
	}

	// The XML name comes from the field, gratuityAmount, not from this parameter name.
	public void setGratuityAmount(BigDecimal gratuity) {
		this.gratuityAmount = gratuity;
	}

}
