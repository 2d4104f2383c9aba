/*
 * Binds ArrayOfEmployee: each repeated Employee child element becomes one list entry, and JAXB
 * reads and fills the list through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfEmployee", propOrder = { "employee" })
public class ArrayOfEmployee {

    @XmlElement(name = "Employee")
    protected List<Employee> employee;

    /**
     * The live list, created on first access.
     */
    public List<Employee> getEmployee() {
        // There is no setter, so callers add employees to the returned list; no Employee elements
        // yields an empty list.
        if (employee == null) {
            employee = new ArrayList<Employee>();
        }
        return this.employee;
    }

}
