/*
 * Root element holding permission groups, each written as a repeated permissionGroupsExt element
 * with no wrapper.
 */
package melvefen.integration.jaxb.permissions;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PermissionGroupListExt", propOrder = {"permissionGroupsExt"})
@XmlRootElement
public class PermissionGroupListExt {

    @XmlElement(required = true)
    protected List<PermissionGroupExt> permissionGroupsExt;

    // Creates the list on first call and returns that live list; callers add groups to it, as
    // there is no setter.
    public List<PermissionGroupExt> getPermissionGroupsExt() {
        if (permissionGroupsExt == null) {
        	permissionGroupsExt = new ArrayList<PermissionGroupExt>();
        }
        return this.permissionGroupsExt;
    }
}
