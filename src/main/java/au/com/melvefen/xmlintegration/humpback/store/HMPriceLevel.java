/*
 * Holds a price level's posId and label plus a defaultLevel flag, bound to XML in that order.
 */
package au.com.melvefen.xmlintegration.humpback.store;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMPriceLevel", propOrder = {
    "posId",
    "label",
    "defaultLevel"
})
public class HMPriceLevel {
    protected String posId;
    protected String label;
    // A primitive boolean, so it reads false when the element is absent and is always written when
    // marshalling, whereas the two strings are omitted when null.
    protected boolean defaultLevel;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String value) {
        this.posId = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public boolean isDefaultLevel() {
        return defaultLevel;
    }

    public void setDefaultLevel(boolean value) {
        this.defaultLevel = value;
    }

}
