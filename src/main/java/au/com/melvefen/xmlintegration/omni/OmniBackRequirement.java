/*
 * Pairs a label string with a value string as one JAXB element type. It has no @XmlRootElement, so
 * it is not a document root by itself.
 */
package au.com.melvefen.xmlintegration.omni;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OmniBackRequirement", propOrder = {
    "label",
    "value"
})
public class OmniBackRequirement {
    protected String label;
    protected String value;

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

}
