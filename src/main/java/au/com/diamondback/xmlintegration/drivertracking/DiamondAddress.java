/*
 * Holds a delivery destination as address parts plus optional coordinates, bound by JAXB as the
 * delivery's deliverTo child element.
 */
package au.com.diamondback.xmlintegration.drivertracking;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondAddress", propOrder = {
    "number",
    "street",
    "city",
    "postCode",
    "state",
    "country",
    "lat",
    "_long"
})
public class DiamondAddress {
    // number is text, not numeric, so letters or leading zeros in it are kept as given.
    protected String number;
    protected String street;
    protected String city;
    protected String postCode;
    protected String state;
    protected String country;
    // Double wrappers let lat and _long be null and left out of the XML when unknown, instead of
    // being written as 0.0.
    protected Double lat;
    // The field can't be named long because that is a Java keyword, so the annotation names the
    // XML element long while the field stays _long. The propOrder entry must use the field name
    // _long, not the element name.
    @XmlElement(name = "long")
    protected Double _long;

    public String getNumber() {
        return number;
    }

    public void setNumber(String value) {
        this.number = value;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String value) {
        this.street = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String value) {
        this.postCode = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String value) {
        this.country = value;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double value) {
        this.lat = value;
    }

    // The accessors are named getLong and setLong after the element, not the underscored field.
    public Double getLong() {
        return _long;
    }

    public void setLong(Double value) {
        this._long = value;
    }

}
