package melvefen.integration.jaxb.customerportal;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for LoyaltyTransactionExt complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoyaltyTransactionExt">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="date" use="required" type="{http://www.w3.org/2001/XMLSchema}dateTime" />
 *       &lt;attribute name="id" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="points" use="required" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="store" use="required" type="{http://www.w3.org/2001/XMLSchema}long" />
 *       &lt;attribute name="type" use="required" type="LoyaltyTransType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoyaltyTransactionExt")
public class LoyaltyTransactionExt {

    /**
     * Every attribute of a transaction is required and there are no child elements, so no
     * propOrder is needed. This date can still be null after reading if the attribute was absent.
     */
    @XmlAttribute(required = true)
    protected XMLGregorianCalendar date;
    /**
     * id and store are primitives. They are always written, and a missing attribute reads as 0
     * rather than failing.
     */
    @XmlAttribute(required = true)
    protected long id;
    /**
     * This is unbounded, hence BigInteger. No check in this class ties its sign or size to the
     * transaction type.
     */
    @XmlAttribute(required = true)
    protected BigInteger points;
    @XmlAttribute(required = true)
    protected long store;
    /**
     * Whether points were accrued or redeemed is carried here as a separate attribute. This is
     * null if absent on input, even though the schema marks it required.
     */
    @XmlAttribute(required = true)
    protected LoyaltyTransType type;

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
     * Gets the value of the id property.
     * 
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(long value) {
        this.id = value;
    }

    /**
     * Gets the value of the points property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPoints() {
        return points;
    }

    /**
     * Sets the value of the points property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPoints(BigInteger value) {
        this.points = value;
    }

    /**
     * Gets the value of the store property.
     * 
     */
    public long getStore() {
        return store;
    }

    /**
     * Sets the value of the store property.
     * 
     */
    public void setStore(long value) {
        // There is no null option: a store is always written, and 0 is written if it was never
        // set.
        this.store = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link LoyaltyTransType }
     *     
     */
    public LoyaltyTransType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link LoyaltyTransType }
     *     
     */
    public void setType(LoyaltyTransType value) {
        this.type = value;
    }

}
