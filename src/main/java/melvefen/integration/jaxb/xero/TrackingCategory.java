/*
 * Binds the TrackingCategory XML type: a Name then an Option element, after whatever
 * DataContractBase maps, each read and written through its field.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrackingCategory", propOrder = { "name", "option" })
public class TrackingCategory extends DataContractBase {

    @XmlElement(name = "Name")
    protected String name;
    // Holds a single Option element as plain text, not a list of TrackingCategoryOption objects.
    @XmlElement(name = "Option")
    protected String option;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String value) {
        this.option = value;
    }

}
