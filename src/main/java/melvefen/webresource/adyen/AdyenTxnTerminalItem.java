/*
 * JAXB bean for one Adyen terminal in the terminals list, holding its label and terminal ID.
 * Fields are serialized directly, TerminalID before Label, and getTerminals fills each one through
 * the two-argument constructor.
 */
package melvefen.webresource.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenTxnTerminalItem", propOrder = {
    "terminalId",
        "label"
})

public class AdyenTxnTerminalItem {
    // No-argument constructor needed for JAXB binding.
    public AdyenTxnTerminalItem() {
    }

    // Label comes first here, the reverse of the element order.
    public AdyenTxnTerminalItem(String label, String terminalId) {
        this.label = label;
        this.terminalId = terminalId;
    }

    @XmlElement(name = "TerminalID")
    protected String terminalId;
    @XmlElement(name = "Label")
    protected String label;

    public String getTerminalID() {
        return terminalId;
    }

    public String getLabel() {
        return label;
    }

    public void setTerminalID(String terminalID) {
        this.terminalId = terminalID;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
