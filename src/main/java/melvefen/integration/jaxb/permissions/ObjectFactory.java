/*
 * Lets a JAXB context create empty instances of the permission classes during unmarshalling, and
 * declares the global PermissionGroupListExt element so a group list can be wrapped as a
 * JAXBElement under that qualified name.
 */
package melvefen.integration.jaxb.permissions;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
	/**
	 * Holds the same namespace and local name as the declaration below; change both together.
	 */
	private final static QName _PermissionGroupListExt_QNAME = new QName("http://www.melvefen.com.au/xmlintegration/public/permissions", "PermissionGroupListExt");
	
	public PermissionGroupListExt createPermissionGroupListExt() {
		return new PermissionGroupListExt();
	}

	public PermissionListExt createPermissionListExt() {
		return new PermissionListExt();
	}
	
	public PermissionGroupExt createPermissionGroupExt() {
		return new PermissionGroupExt();
	}
	
	public PermissionExt createPermissionExt() {
		return new PermissionExt();
	}
    
    @XmlElementDecl(namespace = "http://www.melvefen.com.au/xmlintegration/public/permissions", name = "PermissionGroupListExt")
    public JAXBElement<PermissionGroupListExt> createPermissionGroupListExt(PermissionGroupListExt value) {
        // A null scope marks the element as global rather than local to a type.
        return new JAXBElement<PermissionGroupListExt>(_PermissionGroupListExt_QNAME, PermissionGroupListExt.class, null, value);
    }
}
