/*
 * Runs a scheduled permissions import. setData receives the PermissionsImportAction saved with the
 * schedule. run reads its XML payload, unmarshals it with JAXB into permission groups, and applies
 * each listed access level to the matching local group and permission. Groups and permissions that
 * do not exist locally are skipped, and exceptions are logged rather than thrown.
 */
package melvefen.hom.commandqueue.permissions;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import melvefen.MelveFen;
import melvefen.database.users.Permission;
import melvefen.database.users.PermissionGroup;
import melvefen.database.users.PermissionLoader;
import melvefen.integration.jaxb.permissions.PermissionExt;
import melvefen.integration.jaxb.permissions.PermissionGroupExt;
import melvefen.integration.jaxb.permissions.PermissionGroupListExt;
import melvefen.scheduler.Task;

public class PermissionsImportTask implements Task {

    public static final String NAME = "Permission Import Task";
    /**
     * Set only through setData; run depends on it being set first.
     */
    private PermissionsImportAction action;

    public void run() {
        try {
            // If setData was never called, the null action fails inside this try, so the problem
            // is only logged.
            importPermissions((String) action.getProperty(PermissionsImportAction.PROPERTY_IMPORT_PERMISSION_DATA));
        } catch (Exception ex) {
            MelveFen.LOG.error("Could not import Permissions", ex);
        }
    }

    public String getName() {
        return NAME;
    }

    /**
     * Rejects null and any object other than a PermissionsImportAction with
     * IllegalArgumentException, so a successful call leaves a non-null action.
     */
    public void setData(Object data) {
        if (data == null) {
            throw new IllegalArgumentException("Data for Import Permissions Task should not be null");
        }
        if (data instanceof PermissionsImportAction) {
            action = (PermissionsImportAction) data;
        } else {
            throw new IllegalArgumentException("Data for Import Permissions Task should be a PermissionDownloadAction but was" + data.getClass());
        }
    }

    private void importPermissions(String permissionsXML) {
        try {
            PermissionGroupListExt permissionGroupList = unMarshallPermissionsGroupList(permissionsXML);
            for (PermissionGroupExt group : permissionGroupList.getPermissionGroupsExt()) {
                // Groups are matched by name; an imported group with no local counterpart is
                // skipped without a log entry.
                PermissionGroup permGroup = PermissionGroup.getPermissionGroupForName(group.getName());
                if (permGroup != null) {
                    for (PermissionExt perm : group.getPermissions().getPermissions()) {
                        Permission permissionToUpdate = PermissionLoader.getInstance().load(perm.getName());
                        if (permissionToUpdate != null) {
                            // The access value is passed in its text form.
                            permGroup.setAccessLevel(permissionToUpdate, perm.getAccess().toString());
                        } else {
                            MelveFen.LOG.error("Permission Import - Permission not found: " + perm.getName());
                        }
                    }
                    // Each group is saved once, after all its permissions are applied; because the
                    // whole loop shares one try, a failure in a later group leaves earlier groups
                    // saved.
                    permGroup.save();
                }
            }

        } catch (Exception ex) {
            MelveFen.LOG.error("Error while importing Permissions", ex);
        }
    }

    private PermissionGroupListExt unMarshallPermissionsGroupList(String permissionsXML)
            throws Exception {
        // The context is built from the package name of PermissionGroupListExt, so the classes in
        // that package can be bound.
        JAXBContext jaxbContext = JAXBContext.newInstance(PermissionGroupListExt.class.getPackage().getName());
        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
        // DTDs and external entities are not allowed in the imported XML
        XMLInputFactory inputFactory = XMLInputFactory.newInstance();
        inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        // Unmarshalling goes through this configured stream reader rather than the raw string, so
        // the DTD and entity settings above take effect.
        XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(new StringReader(permissionsXML));
        PermissionGroupListExt permissionGroupList = (PermissionGroupListExt) unmarshaller.unmarshal(xmlReader);
        return permissionGroupList;
    }
}
