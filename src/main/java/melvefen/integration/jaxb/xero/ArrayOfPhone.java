/*
 * Binds ArrayOfPhone: each repeated Phone child element becomes one list entry, and JAXB reads and
 * fills the list through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfPhone", propOrder = { "phone" })
public class ArrayOfPhone {

    @XmlElement(name = "Phone")
    protected List<Phone> phone;

    /**
     * The live list, created on first access.
     */
    public List<Phone> getPhone() {
        // With no setter, callers fill the returned list; no Phone elements yields an empty list.
        if (phone == null) {
            phone = new ArrayList<Phone>();
        }
        return this.phone;
    }

}
