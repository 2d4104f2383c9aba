/*
 * Holds a label, a value and a description string, bound to XML in that order. It has the same
 * label and value fields as OmniBackRequirement plus a description, but the two classes share no
 * Java type and neither converts to the other.
 */
package au.com.melvefen.xmlintegration.omni;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OmniBackRequirementsType", propOrder = {
    "label",
    "value",
    "description"
})
public class OmniBackRequirementsType {
    protected String label;
    protected String value;
    protected String description;

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

}
