/*
 * Root of the user document: one business_name attribute and any number of users child elements,
 * each bound to UserEntry.
 */
package melvefen.integration.jaxb.webservice.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserList", propOrder = {
    "users"
})
@XmlRootElement
public class UserList {

    @XmlElement(required = true)
    protected List<UserEntry> users;
    @XmlAttribute(name = "business_name")
    protected String businessName;

    // Creates the list on first use and returns the field itself. With no setter, callers add
    // users to this list, and JAXB adds to it while reading.
    public List<UserEntry> getUsers() {
        if (users == null) {
            users = new ArrayList<UserEntry>();
        }
        return this.users;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String value) {
        this.businessName = value;
    }

}
