package melvefen.integration.jaxb.permissions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access means JAXB reads and writes the fields directly, so the accessors below are not
 * used when binding. Both fields are attributes named after the field, and a null one is left out
 * when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PermissionExt")
public class PermissionExt {

    @XmlAttribute
    protected PermissionAccessExt access;
    @XmlAttribute
    protected String name;

    /**
     * Gets the value of the access property.
     * @return possible object is {@link PermissionAccessExt }
     */
    public PermissionAccessExt getAccess() {
        return access;
    }

    /**
     * Sets the value of the access property.
     * @param value allowed object is {@link PermissionAccessExt }
     */
    public void setAccess(PermissionAccessExt value) {
        this.access = value;
    }

    /**
     * Gets the value of the name property.
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }
}
