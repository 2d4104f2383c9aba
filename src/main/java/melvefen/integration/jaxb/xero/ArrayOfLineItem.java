/*
 * Binds ArrayOfLineItem: each repeated LineItem child element becomes one list entry, in document
 * order, read and filled through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfLineItem", propOrder = { "lineItem" })
public class ArrayOfLineItem {

    @XmlElement(name = "LineItem")
    protected List<LineItem> lineItem;

    /**
     * The live list, created on first access.
     */
    public List<LineItem> getLineItem() {
        // Callers add line items through the returned list, as there is no setter; no LineItem
        // elements yields an empty list.
        if (lineItem == null) {
            lineItem = new ArrayList<LineItem>();
        }
        return this.lineItem;
    }

}
