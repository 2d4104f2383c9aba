/*
 * Binds ArrayOfExpenseClaim: each repeated ExpenseClaim child element maps to one list entry, and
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
@XmlType(name = "ArrayOfExpenseClaim", propOrder = { "expenseClaim" })
public class ArrayOfExpenseClaim {

    @XmlElement(name = "ExpenseClaim")
    protected List<ExpenseClaim> expenseClaim;

    /**
     * The live list, created on first access.
     */
    public List<ExpenseClaim> getExpenseClaim() {
        // With no setter, callers fill the returned list; no ExpenseClaim elements read means an
        // empty list, never null.
        if (expenseClaim == null) {
            expenseClaim = new ArrayList<ExpenseClaim>();
        }
        return this.expenseClaim;
    }

}
