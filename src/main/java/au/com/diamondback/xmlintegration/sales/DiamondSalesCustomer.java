/*
 * Holds the customer details attached to a sale: two identifiers, title and names, phone, email, a
 * card number and a nested DiamondAddress. JAXB reads and writes the fields directly, and the
 * accessors are plain pass-throughs with no validation or formatting.
 */
package au.com.diamondback.xmlintegration.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists all nine fields in output order. A new field has to be added here as well, or
 * the JAXB context fails to build.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesCustomer", propOrder = {
    "id",
    "extId",
    "title",
    "firstName",
    "lastName",
    "phone",
    "email",
    "cardNo",
    "address"
})
public class DiamondSalesCustomer {
    // id and extId are separate strings, and nothing here links one to the other or requires
    // either to be set.
    protected String id;
    protected String extId;
    protected String title;
    protected String firstName;
    protected String lastName;
    protected String phone;
    protected String email;
    protected String cardNo;
    protected DiamondAddress address;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String value) {
        this.extId = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String value) {
        this.cardNo = value;
    }

    public DiamondAddress getAddress() {
        return address;
    }

    // Stores the reference as given, so later changes made to the same DiamondAddress object show
    // up when this customer is marshalled.
    public void setAddress(DiamondAddress value) {
        this.address = value;
    }

}
