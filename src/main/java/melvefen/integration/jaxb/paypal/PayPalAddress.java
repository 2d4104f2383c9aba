/*
 * Binds a postal address as six string attributes straight onto the fields. Under FIELD access
 * JAXB never calls the accessors, which serve Java code only.
 */
package melvefen.integration.jaxb.paypal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PayPalAddress")
public class PayPalAddress {

    /**
     * Every field is a String with no checks, so a missing attribute reads as null and is omitted
     * on write. Values such as postal or country codes pass through unvalidated.
     */
    @XmlAttribute(name = "line1")
    protected String line1;
    @XmlAttribute(name = "line2")
    protected String line2;
    @XmlAttribute(name = "city")
    protected String city;
    @XmlAttribute(name = "state")
    protected String state;
    @XmlAttribute(name = "postalCode")
    protected String postalCode;
    /**
     * Kept as plain text; no length or format rule is enforced here.
     */
    @XmlAttribute(name = "countryCode")
    protected String countryCode;

    public String getLine1() {
        return line1;
    }

    public void setLine1(String value) {
        this.line1 = value;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String value) {
        this.line2 = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String value) {
        this.postalCode = value;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String value) {
        this.countryCode = value;
    }

}
