/*
 * Collects repeated Contact child elements into one list.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfContact", propOrder = { "contact" })
public class ArrayOfContact {

    // JAXB sets this field directly on read. A null or empty list writes no Contact elements.
    @XmlElement(name = "Contact")
    protected List<Contact> contact;

    /**
     * The live list, created on first access.
     */
    public List<Contact> getContact() {
        // No setter exists, so callers add through this list.
        if (contact == null) {
            contact = new ArrayList<Contact>();
        }
        return this.contact;
    }

}
