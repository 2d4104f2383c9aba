package melvefen.integration.jaxb.kiosk;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WebKioskCourse")
public class WebKioskCourse extends ExportEntity {

    /**
     * default is a Java keyword, so the field is _default while the attribute is still named
     * "default".
     */
    @XmlAttribute(name = "default")
    protected Boolean _default;
    @XmlAttribute
    protected String name;
    /**
     * Null when absent and left out on output. Unboxing a null value throws.
     */
    @XmlAttribute
    protected Integer sequence;

    /**
     * Gets the value of the default property.
     * 
     */
    public Boolean isDefault() {
        // Returns a boxed Boolean that is null when the attribute is absent. Unboxing it directly
        // then throws NullPointerException.
        return _default;
    }

    /**
     * Sets the value of the default property.
     * 
     */
    public void setDefault(Boolean value) {
        this._default = value;
    }

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the sequence property.
     * 
     */
    public Integer getSequence() {
        return sequence;
    }

    /**
     * Sets the value of the sequence property.
     * 
     */
    public void setSequence(Integer value) {
        this.sequence = value;
    }
}
