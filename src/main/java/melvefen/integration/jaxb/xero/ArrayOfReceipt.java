/*
 * Binds ArrayOfReceipt: each repeated Receipt child element maps to one list entry, and JAXB reads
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
@XmlType(name = "ArrayOfReceipt", propOrder = { "receipt" })
public class ArrayOfReceipt {

    @XmlElement(name = "Receipt")
    protected List<Receipt> receipt;

    /**
     * The live list, created on first access.
     */
    public List<Receipt> getReceipt() {
        // There is no setter, so callers add receipts to the returned list; no Receipt elements
        // gives an empty list.
        if (receipt == null) {
            receipt = new ArrayList<Receipt>();
        }
        return this.receipt;
    }

}
