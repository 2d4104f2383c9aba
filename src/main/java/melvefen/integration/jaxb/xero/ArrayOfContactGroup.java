/*
 * Holds repeated ContactGroup child elements in a single list.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfContactGroup", propOrder = { "contactGroup" })
public class ArrayOfContactGroup {

    // Assigned directly by JAXB during unmarshalling. Marshalling a null or empty list emits no
    // ContactGroup elements.
    @XmlElement(name = "ContactGroup")
    protected List<ContactGroup> contactGroup;

    /**
     * The live list, created on first access.
     */
    public List<ContactGroup> getContactGroup() {
        // With no setter available, callers change the contents through the list returned here.
        if (contactGroup == null) {
            contactGroup = new ArrayList<ContactGroup>();
        }
        return this.contactGroup;
    }

}
