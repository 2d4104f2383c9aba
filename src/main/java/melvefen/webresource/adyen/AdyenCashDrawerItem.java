/*
 * JAXB bean for one cash drawer, marshalled as CashdrawerId then Label. FIELD access means the
 * annotated fields, not the getters, drive marshalling.
 */
package melvefen.webresource.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenCashDrawerItem", propOrder = {"cashdrawerId", "label"})
public class AdyenCashDrawerItem {

    @XmlElement(name = "CashdrawerId")
    protected Long cashdrawerId;

    @XmlElement(name = "Label")
    protected String label;

    public AdyenCashDrawerItem() {
    }

    // The argument order is label first, then id, the reverse of the element order in propOrder.
    public AdyenCashDrawerItem(String label, Long cashdrawerId) {
        this.label = label;
        this.cashdrawerId = cashdrawerId;
    }

    public Long getCashdrawerId() {
        return cashdrawerId;
    }

    public String getLabel() {
        return label;
    }

    public void setCashdrawerId(Long cashdrawerId) {
        this.cashdrawerId = cashdrawerId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
