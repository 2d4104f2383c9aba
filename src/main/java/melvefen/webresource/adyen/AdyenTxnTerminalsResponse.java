/*
 * Wraps the terminal items returned by the terminals endpoint; toJson writes the array under the
 * key Terminals because of its JAXB element name.
 */
package melvefen.webresource.adyen;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenTxnTerminalsResponse", propOrder = {
        "terminals"
})

public class AdyenTxnTerminalsResponse {
    // Null until set; getTerminals always sets it, to an empty array when no terminal matches.
    @XmlElement(name = "Terminals")
    protected AdyenTxnTerminalItem[] terminals;

    public AdyenTxnTerminalItem[] getTerminals() {
        return terminals;
    }

    public void setTerminals(AdyenTxnTerminalItem[] terminals) {
        this.terminals = terminals;
    }
}
