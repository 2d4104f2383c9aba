/*
 * Carries the booking customer's name, email, phone and notes as plain strings, written as a child
 * element of the booking in propOrder sequence.
 */
package au.com.diamondback.xmlintegration.booking;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondCustomer", propOrder = {
    "firstName",
    "lastName",
    "email",
    "phone",
    "notes"
})
public class DiamondCustomer {
    protected String firstName;
    protected String lastName;
    protected String email;
    protected String phone;
    // These notes are separate from the booking's own notes field; the two are written as
    // different elements, one inside the customer and one on the booking.
    protected String notes;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String value) {
        this.firstName = value;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String value) {
        this.lastName = value;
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

    public String getNotes() {
        return notes;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

}
