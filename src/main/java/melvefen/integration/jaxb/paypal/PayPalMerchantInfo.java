package melvefen.integration.jaxb.paypal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PayPalMerchantInfo complex type.
 * <p/>
 * <p/>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p/>
 * <pre>
 * &lt;complexType name="PayPalMerchantInfo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.melvefen.com.au/xmlintegration/paypal}address"/>
 *       &lt;/sequence>
 *       &lt;attribute name="firstName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="lastName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="businessName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="phoneNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="faxNumber" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="website" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * <p/>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalMerchantInfo", propOrder = {
        "address"
})
public class PayPalMerchantInfo {

    // This is the only child element. It is mandatory in the schema fragment above, but the setter
    // accepts null and nothing in this class checks it. Marshalling a null address leaves the
    // element out unless a schema is set on the Marshaller.
    @XmlElement(required = true)
    protected PayPalAddress address;
    // The six name and contact fields are optional attributes, each named after its field. Null
    // leaves an attribute out of the output.
    @XmlAttribute
    protected String firstName;
    @XmlAttribute
    protected String lastName;
    @XmlAttribute
    protected String businessName;
    // Phone and fax numbers are free strings, written as given with no format check.
    @XmlAttribute
    protected String phoneNumber;
    @XmlAttribute
    protected String faxNumber;
    // Written as given. Nothing in this class checks that the value is a valid address.
    @XmlAttribute
    protected String website;

    /**
     * Gets the value of the address property.
     *
     * @return possible object is {@link PayPalAddress }
     *
     */
    public PayPalAddress getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     *
     * @param value allowed object is {@link PayPalAddress }
     *
     */
    public void setAddress(PayPalAddress value) {
        // Stores the caller's address object itself, not a copy. Later changes to that object
        // appear here and in the next marshal.
        this.address = value;
    }

    /**
     * Gets the value of the firstName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the value of the firstName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Gets the value of the lastName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Gets the value of the businessName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getBusinessName() {
        return businessName;
    }

    /**
     * Sets the value of the businessName property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setBusinessName(String value) {
        this.businessName = value;
    }

    /**
     * Gets the value of the phoneNumber property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sets the value of the phoneNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    /**
     * Gets the value of the faxNumber property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getFaxNumber() {
        return faxNumber;
    }

    /**
     * Sets the value of the faxNumber property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setFaxNumber(String value) {
        this.faxNumber = value;
    }

    /**
     * Gets the value of the website property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getWebsite() {
        return website;
    }

    /**
     * Sets the value of the website property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setWebsite(String value) {
        this.website = value;
    }

}
