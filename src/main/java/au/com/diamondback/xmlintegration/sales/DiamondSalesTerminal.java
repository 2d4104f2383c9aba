/*
 * Identifies a terminal by an id and a label. JAXB reads and writes these two plain strings
 * directly in propOrder order.
 */
package au.com.diamondback.xmlintegration.sales;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesTerminal", propOrder = {
    "terminalId",
    "terminalLabel"
})
public class DiamondSalesTerminal {
    // This is a free string, like the terminalId fields on the other sales types. Nothing here
    // links them.
    protected String terminalId;
    protected String terminalLabel;

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String value) {
        this.terminalId = value;
    }

    public String getTerminalLabel() {
        return terminalLabel;
    }

    public void setTerminalLabel(String value) {
        this.terminalLabel = value;
    }

}
