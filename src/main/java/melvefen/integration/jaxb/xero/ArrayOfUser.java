/*
 * Binds ArrayOfUser: each repeated User child element becomes one list entry, read and filled by
 * JAXB through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfUser", propOrder = { "user" })
public class ArrayOfUser {

    @XmlElement(name = "User")
    protected List<User> user;

    /**
     * The live list, created on first access.
     */
    public List<User> getUser() {
        // With no setter, callers fill the returned list; no User elements yields an empty list.
        if (user == null) {
            user = new ArrayList<User>();
        }
        return this.user;
    }

}
