package melvefen.integration.jaxb.webservice.customer;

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
 * Represents customer sales list.
 * 
 * <p>Java class for CustomerSalesList complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomerSalesList">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="customer_category" type="CustomerCategoryEntry" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="stock_area" type="StockAreaEntry" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="customer" type="CustomerEntry" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="business_name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="from_date" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="to_date" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="area" type="{http://www.w3.org/2001/XMLSchema}long" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlRootElement(name = "customerSalesList")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerSalesList", propOrder = {
    "customerCategory",
    "stockArea",
    "customer"
})
public class CustomerSalesList {

    // propOrder fixes the children as categories, then stock areas, then customers. Marshalling
    // writes them in that order whatever the order of the calls that filled them. The class is the
    // root element customerSalesList.
    @XmlElement(name = "customer_category")
    protected List<CustomerCategoryEntry> customerCategory;
    // The XML name stock_area matches the attribute name on CustomerSalesComponentEntry, but here
    // it is a list of StockAreaEntry elements.
    @XmlElement(name = "stock_area")
    protected List<StockAreaEntry> stockArea;
    // No name is given, so the element is called after the field, customer, and renaming the field
    // renames the element. The schema asks for at least one customer.
    @XmlElement(required = true)
    protected List<CustomerEntry> customer;
    @XmlAttribute(name = "business_name")
    protected String businessName;
    // Both bounds are xs:dateTime and optional. Nothing here checks that fromDate comes before
    // toDate.
    @XmlAttribute(name = "from_date")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fromDate;
    @XmlAttribute(name = "to_date")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar toDate;
    // Optional: null means no area attribute was sent.
    @XmlAttribute(name = "area")
    protected Long area;

    /**
     * Gets the value of the customerCategory property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customerCategory property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomerCategory().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CustomerCategoryEntry }
     * 
     * 
     */
    public List<CustomerCategoryEntry> getCustomerCategory() {
        // Created lazily, so a list with no customer_category elements gives an empty list, not
        // null.
        if (customerCategory == null) {
            customerCategory = new ArrayList<CustomerCategoryEntry>();
        }
        return this.customerCategory;
    }

    /**
     * Gets the value of the stockArea property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the stockArea property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getStockArea().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StockAreaEntry }
     * 
     * 
     */
    public List<StockAreaEntry> getStockArea() {
        // Created lazily in the same way, so it is never null for callers.
        if (stockArea == null) {
            stockArea = new ArrayList<StockAreaEntry>();
        }
        return this.stockArea;
    }

    /**
     * Gets the value of the customer property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the customer property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCustomer().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CustomerEntry }
     * 
     * 
     */
    public List<CustomerEntry> getCustomer() {
        // Created lazily. An empty list marshals to no customer elements at all, which the
        // schema's minimum of one rejects if validation is on.
        if (customer == null) {
            customer = new ArrayList<CustomerEntry>();
        }
        // This is the field itself, not a copy, so callers fill the list through the returned
        // reference.
        return this.customer;
    }

    /**
     * Gets the value of the businessName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBusinessName() {
        return businessName;
    }

    /**
     * Sets the value of the businessName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBusinessName(String value) {
        this.businessName = value;
    }

    /**
     * Gets the value of the fromDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getFromDate() {
        return fromDate;
    }

    /**
     * Sets the value of the fromDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setFromDate(XMLGregorianCalendar value) {
        this.fromDate = value;
    }

    /**
     * Gets the value of the toDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getToDate() {
        return toDate;
    }

    /**
     * Sets the value of the toDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setToDate(XMLGregorianCalendar value) {
        this.toDate = value;
    }

    /**
     * Gets the value of the area property.
     * 
     * @return
     *     possible object is
     *     {@link Long }
     *     
     */
    public Long getArea() {
        return area;
    }

    /**
     * Sets the value of the area property.
     * 
     * @param value
     *     allowed object is
     *     {@link Long }
     *     
     */
    public void setArea(Long value) {
        this.area = value;
    }

}
