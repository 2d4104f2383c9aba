package melvefen.integration.jaxb.customerportal;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CustomerPortalResult complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CustomerPortalResult">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CustomerExtList" type="CustomerExtList" minOccurs="0"/>
 *         &lt;element name="CustomerGroupExtList" type="CustomerGroupExtList" minOccurs="0"/>
 *         &lt;element name="CustomerCategoryExtList" type="CustomerCategoryExtList" minOccurs="0"/>
 *         &lt;element name="StoreExtList" type="StoreExtList" minOccurs="0"/>
 *         &lt;element name="StoreGroupExtList" type="StoreGroupExtList" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="resultCode" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="resultDesc" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerPortalResult", propOrder = {
    "customerExtList",
    "customerGroupExtList",
    "customerCategoryExtList",
    "storeExtList",
    "storeGroupExtList"
})
@XmlRootElement
public class CustomerPortalResult {

    // This is the top-level response. All five lists are optional and may each be null. When
    // present they are written in propOrder sequence, so editing propOrder changes the output
    // order but reordering fields does not. The bare XmlRootElement takes its element name from
    // the class name by default naming. ObjectFactory's createCustomerPortalResult(value) instead
    // wraps it as CustomerPortalResult in the package namespace.
    @XmlElement(name = "CustomerExtList")
    protected CustomerExtList customerExtList;
    @XmlElement(name = "CustomerGroupExtList")
    protected CustomerGroupExtList customerGroupExtList;
    @XmlElement(name = "CustomerCategoryExtList")
    protected CustomerCategoryExtList customerCategoryExtList;
    @XmlElement(name = "StoreExtList")
    protected StoreExtList storeExtList;
    @XmlElement(name = "StoreGroupExtList")
    protected StoreGroupExtList storeGroupExtList;
    // xs:integer has no bound, hence BigInteger. It is required by the schema, but no validation
    // happens during binding, so it can be null if the attribute was missing. Check before
    // comparing.
    @XmlAttribute(name = "resultCode", required = true)
    protected BigInteger resultCode;
    // This is required by the schema but may still be null after reading. A null value makes the
    // attribute disappear from the output.
    @XmlAttribute(name = "resultDesc", required = true)
    protected String resultDesc;

    /**
     * Gets the value of the customerExtList property.
     * 
     * @return
     *     possible object is
     *     {@link CustomerExtList }
     *     
     */
    public CustomerExtList getCustomerExtList() {
        // This is null when the response carried no CustomerExtList. Check it before calling
        // getCustomerExt on it. The other list getters below behave the same way.
        return customerExtList;
    }

    /**
     * Sets the value of the customerExtList property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomerExtList }
     *     
     */
    public void setCustomerExtList(CustomerExtList value) {
        this.customerExtList = value;
    }

    /**
     * Gets the value of the customerGroupExtList property.
     * 
     * @return
     *     possible object is
     *     {@link CustomerGroupExtList }
     *     
     */
    public CustomerGroupExtList getCustomerGroupExtList() {
        return customerGroupExtList;
    }

    /**
     * Sets the value of the customerGroupExtList property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomerGroupExtList }
     *     
     */
    public void setCustomerGroupExtList(CustomerGroupExtList value) {
        this.customerGroupExtList = value;
    }

    /**
     * Gets the value of the customerCategoryExtList property.
     * 
     * @return
     *     possible object is
     *     {@link CustomerCategoryExtList }
     *     
     */
    public CustomerCategoryExtList getCustomerCategoryExtList() {
        return customerCategoryExtList;
    }

    /**
     * Sets the value of the customerCategoryExtList property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomerCategoryExtList }
     *     
     */
    public void setCustomerCategoryExtList(CustomerCategoryExtList value) {
        this.customerCategoryExtList = value;
    }

    /**
     * Gets the value of the storeExtList property.
     * 
     * @return
     *     possible object is
     *     {@link StoreExtList }
     *     
     */
    public StoreExtList getStoreExtList() {
        return storeExtList;
    }

    /**
     * Sets the value of the storeExtList property.
     * 
     * @param value
     *     allowed object is
     *     {@link StoreExtList }
     *     
     */
    public void setStoreExtList(StoreExtList value) {
        this.storeExtList = value;
    }

    /**
     * Gets the value of the storeGroupExtList property.
     * 
     * @return
     *     possible object is
     *     {@link StoreGroupExtList }
     *     
     */
    public StoreGroupExtList getStoreGroupExtList() {
        return storeGroupExtList;
    }

    /**
     * Sets the value of the storeGroupExtList property.
     * 
     * @param value
     *     allowed object is
     *     {@link StoreGroupExtList }
     *     
     */
    public void setStoreGroupExtList(StoreGroupExtList value) {
        this.storeGroupExtList = value;
    }

    /**
     * Gets the value of the resultCode property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getResultCode() {
        // This may be null. Compare with compareTo or equals on BigInteger, never with ==.
        return resultCode;
    }

    /**
     * Sets the value of the resultCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setResultCode(BigInteger value) {
        this.resultCode = value;
    }

    /**
     * Gets the value of the resultDesc property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResultDesc() {
        return resultDesc;
    }

    /**
     * Sets the value of the resultDesc property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResultDesc(String value) {
        this.resultDesc = value;
    }

}
