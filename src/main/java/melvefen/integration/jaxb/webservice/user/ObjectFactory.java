/*
 * Registry that JAXB uses to create the user-list classes. The plain factories return empty beans,
 * and the element factory wraps a UserList in its namespaced global element for marshalling.
 */
package melvefen.integration.jaxb.webservice.user;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Used by the element declaration below; its namespace matches the one set for this package.
     */
    private final static QName _UserList_QNAME = new QName("http://www.melvefen.com.au/xmlintegration/public/user", "UserList");

    public ObjectFactory() {
    }

    public PayrateEntry createPayrateEntry() {
        return new PayrateEntry();
    }

    public UserEntry createUserEntry() {
        return new UserEntry();
    }

    public UserList createUserList() {
        return new UserList();
    }

    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/public/user", name = "UserList")
    public JAXBElement<UserList> createUserList(UserList value) {
        return new JAXBElement<UserList>(_UserList_QNAME, UserList.class, null, value);
    }

}
