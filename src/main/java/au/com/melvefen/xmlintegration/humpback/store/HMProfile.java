/*
 * Minimal JAXB type pairing a posId string with a label string, marshalled in that order. It has
 * no @XmlRootElement and serves as a nested type, as in HMStoreSetup's profiles list.
 */
package au.com.melvefen.xmlintegration.humpback.store;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMProfile", propOrder = {
    "posId",
    "label"
})
public class HMProfile {
    protected String posId;
    protected String label;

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

}
