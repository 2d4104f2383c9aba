/*
 * Binds ArrayOfItem: each repeated Item child element maps to one list entry, read and filled by
 * JAXB through the field.
 */
package melvefen.integration.jaxb.xero;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayOfItem", propOrder = { "item" })
public class ArrayOfItem {

    @XmlElement(name = "Item")
    protected List<Item> item;

    /**
     * The live list, created on first access.
     */
    public List<Item> getItem() {
        // With no setter, callers fill the returned list; no Item elements yields an empty list.
        if (item == null) {
            item = new ArrayList<Item>();
        }
        return this.item;
    }

}
