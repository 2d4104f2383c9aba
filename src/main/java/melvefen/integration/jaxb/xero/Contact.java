/*
 * Binds the Contact XML type: a Name then an IsSupplier element, after whatever DataContractBase
 * maps, each read and written through its field.
 */
package melvefen.integration.jaxb.xero;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Contact", propOrder = { "name", "isSupplier" })
public class Contact extends DataContractBase {

    @XmlElement(name = "Name")
    protected String name;
    // Boolean rather than boolean, so a missing IsSupplier element stays null, and a null value is
    // left out when marshalling.
    @XmlElement(name = "IsSupplier")
    protected Boolean isSupplier;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Boolean getIsSupplier() {
        return isSupplier;
    }

    public void setIsSupplier(Boolean value) {
        this.isSupplier = value;
    }

}
