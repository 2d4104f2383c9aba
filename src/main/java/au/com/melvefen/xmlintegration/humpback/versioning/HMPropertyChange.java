/*
 * One changed property within an HMObjectDiff, carrying the property name, its value as a string
 * and the version number at which it changed.
 */
package au.com.melvefen.xmlintegration.humpback.versioning;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HMPropertyChange", propOrder = {
    "prop",
    "value",
    "changedVersion"
})
public class HMPropertyChange {
    protected String prop;
    protected String value;
    // A primitive long, so an absent element unmarshals as 0 and the field is always marshalled.
    protected long changedVersion;

    public String getProp() {
        return prop;
    }

    public void setProp(String value) {
        this.prop = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getChangedVersion() {
        return changedVersion;
    }

    public void setChangedVersion(long value) {
        this.changedVersion = value;
    }

}
