/*
 * Holds a group's permissions, each written as a repeated permissions element.
 */
package melvefen.integration.jaxb.permissions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PermissionListExt", propOrder = {"permissions"})
public class PermissionListExt {

    // required marks the element mandatory in a generated schema; an empty list still writes no
    // elements.
    @XmlElement(required = true)
    protected List<PermissionExt> permissions;

    // Lazily created live list; add entries to it directly.
    public List<PermissionExt> getPermissions() {
        if (permissions == null) {
            permissions = new ArrayList<PermissionExt>();
        }
        return this.permissions;
    }
}
