package melvefen.integration.jaxb.bartabs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabItemList", propOrder = {
        "barTabItem"
})
public class BarTabItemList {

    // Each item is its own BarTabItem element directly inside BarTabItemList, with no further
    // wrapper around the list.
    @XmlElement(name = "BarTabItem", required = true)
    protected List<BarTabItem> barTabItem;

    /**
     * Gets the value of the barTabItem property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the barTabItem property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBarTabItem().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BarTabItem }
     *
     *
     */
    public List<BarTabItem> getBarTabItem() {
        // Lazily created so this never returns null, even when the list element held no items.
        if (barTabItem == null) {
            barTabItem = new ArrayList<BarTabItem>();
        }
        return this.barTabItem;
    }
}
