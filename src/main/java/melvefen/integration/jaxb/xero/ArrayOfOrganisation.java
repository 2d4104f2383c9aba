/*
 * Binds ArrayOfOrganisation: each repeated Organisation child element becomes one list entry, and
 * JAXB reads and fills the list directly through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfOrganisation", propOrder = { "organisation" })
public class ArrayOfOrganisation {

    @XmlElement(name = "Organisation")
    protected List<Organisation> organisation;

    /**
     * The live list, created on first access.
     */
    public List<Organisation> getOrganisation() {
        // With no setter, callers fill the returned list; no Organisation elements read yields an
        // empty list, never null.
        if (organisation == null) {
            organisation = new ArrayList<Organisation>();
        }
        return this.organisation;
    }

}
