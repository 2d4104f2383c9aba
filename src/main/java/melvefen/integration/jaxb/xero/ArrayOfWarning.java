/*
 * Binds ArrayOfWarning: each repeated Warning child element becomes one list entry, and JAXB reads
 * and fills the list through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfWarning", propOrder = { "warning" })
public class ArrayOfWarning {

    @XmlElement(name = "Warning")
    protected List<Warning> warning;

    /**
     * The live list, created on first access.
     */
    public List<Warning> getWarning() {
        // With no setter, callers fill the returned list; no Warning elements read means an empty
        // list rather than null.
        if (warning == null) {
            warning = new ArrayList<Warning>();
        }
        return this.warning;
    }

}
