/*
 * Binds one named permission group: the name is written as an attribute, and its permissions as a
 * nested PermissionListExt child element.
 */
package melvefen.integration.jaxb.permissions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PermissionGroupExt", propOrder = {"permissions"})
public class PermissionGroupExt {

    // Unannotated, yet bound by field access as a child element named permissions; a null value
    // leaves it out.
    protected PermissionListExt permissions;
    @XmlAttribute
    protected String name;

    public PermissionListExt getPermissions() {
        return permissions;
    }

    public void setPermissions(PermissionListExt value) {
        this.permissions = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }
}
