/*
 * Describes one terminal as posId, label and location strings plus an active flag, bound to XML in
 * that order.
 */
package au.com.melvefen.xmlintegration.humpback.store;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMTerminal", propOrder = {
    "posId",
    "label",
    "location",
    "active"
})
public class HMTerminal {
    protected String posId;
    protected String label;
    protected String location;
    // Primitive, so an absent element unmarshals as false and marshalling always writes it,
    // whereas the three string fields are left out when null.
    protected boolean active;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

}
