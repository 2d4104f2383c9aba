/*
 * One user record, with scalar details as XML attributes and pay rates as repeated child elements.
 * JAXB fills the fields directly. The accessors only get and set, except getPayrates, which
 * creates its list on demand and returns it live. Each field is null when its attribute or element
 * is missing.
 */
package melvefen.integration.jaxb.webservice.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * payrates is the only child element, so it is the only entry in propOrder; attributes take no
 * part in element order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserEntry", propOrder = {
    "payrates"
})
public class UserEntry {

    // Marked required, but an empty list writes no payrates elements.
    @XmlElement(required = true)
    protected List<PayrateEntry> payrates;
    // This Boolean is read through isActive and is null when the attribute is absent, so unboxing
    // it to boolean would throw NullPointerException.
    @XmlAttribute
    protected Boolean active;
    @XmlAttribute(name = "card_id")
    protected String cardId;
    // XMLGregorianCalendar keeps the birth date as the XML gave it, which can be a date with no
    // time part.
    @XmlAttribute(name = "date_of_birth")
    protected XMLGregorianCalendar dateOfBirth;
    @XmlAttribute
    protected String email;
    @XmlAttribute
    protected String firstname;
    @XmlAttribute
    protected String mobile;
    // Written as the enum's XmlEnumValue text; for example, TEAM_LEADER appears as TeamLeader.
    @XmlAttribute(name = "permission_group")
    protected UserPermissionGroup permissionGroup;
    // staff_id and card_id are strings, so leading zeros or letters are kept as sent, unlike the
    // numeric user_id.
    @XmlAttribute(name = "staff_id")
    protected String staffId;
    @XmlAttribute
    protected String surname;
    @XmlAttribute(name = "user_id")
    protected Long userId;

    // Created lazily and never null. Each call returns the same list object, so changes to it
    // change this user.
    public List<PayrateEntry> getPayrates() {
        if (payrates == null) {
            payrates = new ArrayList<PayrateEntry>();
        }
        return this.payrates;
    }

    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String value) {
        this.cardId = value;
    }

    public XMLGregorianCalendar getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(XMLGregorianCalendar value) {
        this.dateOfBirth = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String value) {
        this.firstname = value;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String value) {
        this.mobile = value;
    }

    public UserPermissionGroup getPermissionGroup() {
        return permissionGroup;
    }

    public void setPermissionGroup(UserPermissionGroup value) {
        this.permissionGroup = value;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String value) {
        this.staffId = value;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String value) {
        this.surname = value;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long value) {
        this.userId = value;
    }

}
