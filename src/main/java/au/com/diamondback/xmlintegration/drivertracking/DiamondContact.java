/*
 * Holds the name, email and phone of a delivery's contact, as a JAXB type nested in the delivery
 * element. All three are plain strings, and binding checks none of their formats.
 */
package au.com.diamondback.xmlintegration.drivertracking;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondContact", propOrder = {
    "contactName",
    "email",
    "phone"
})
public class DiamondContact {
    protected String contactName;
    protected String email;
    protected String phone;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String value) {
        this.contactName = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

}
