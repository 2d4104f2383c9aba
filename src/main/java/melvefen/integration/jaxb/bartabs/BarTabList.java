package melvefen.integration.jaxb.bartabs;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds repeated BarTab elements. It has no root element annotation, so it only appears nested in
 * another document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BarTabList", propOrder = {
        "barTab"
})
public class BarTabList {

    @XmlElement(name = "BarTab", required = true)
    protected List<BarTab> barTab;

    /**
     * Gets the value of the barTab property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the barTab property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getBarTab().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BarTab }
     *
     *
     */
    public List<BarTab> getBarTab() {
        // Lazily created, so a list with no tabs still returns an empty, writable list.
        if (barTab == null) {
            barTab = new ArrayList<BarTab>();
        }
        return this.barTab;
    }

}
