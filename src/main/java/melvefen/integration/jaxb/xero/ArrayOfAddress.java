/*
 * Collects repeated Address child elements into a single list.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfAddress", propOrder = { "address" })
public class ArrayOfAddress {

    // Set directly by JAXB when reading. A null or empty list produces no Address elements on
    // write.
    @XmlElement(name = "Address")
    protected List<Address> address;

    /**
     * The live list, created on first access.
     */
    public List<Address> getAddress() {
        // With no setter present, callers fill the list returned here.
        if (address == null) {
            address = new ArrayList<Address>();
        }
        return this.address;
    }

}
