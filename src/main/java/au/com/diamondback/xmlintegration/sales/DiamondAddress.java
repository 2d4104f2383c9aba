/*
 * Holds an address split into apartment, house number, street name and type, suburb, state and
 * postcode, as a JAXB type in the sales package. It is a different class from the driver-tracking
 * address that shares its simple name, and its fields differ.
 */
package au.com.diamondback.xmlintegration.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondAddress", propOrder = {
    "aptNum",
    "houseNum",
    "streetName",
    "streetType",
    "suburb",
    "state",
    "postCode"
})
public class DiamondAddress {
    // Every part is a string, so values such as houseNum keep any letters or leading zeros. A
    // missing part is null and left out of the XML.
    protected String aptNum;
    protected String houseNum;
    protected String streetName;
    protected String streetType;
    protected String suburb;
    protected String state;
    protected String postCode;

    public String getAptNum() {
        return aptNum;
    }

    public void setAptNum(String value) {
        this.aptNum = value;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String value) {
        this.houseNum = value;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String value) {
        this.streetName = value;
    }

    public String getStreetType() {
        return streetType;
    }

    public void setStreetType(String value) {
        this.streetType = value;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String value) {
        this.suburb = value;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String value) {
        this.postCode = value;
    }

}
