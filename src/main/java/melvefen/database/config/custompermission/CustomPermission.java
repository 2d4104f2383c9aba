/*
 * A permission record is keyed by a category and a permission key, and it points to the permission
 * group it needs. The group is held through a Reference built from the GROUP property, so getGroup
 * and setGroup go through that reference rather than a plain field. Unlike CustomerInterest,
 * delete removes the record through PersistenceManager instead of marking it.
 */
package melvefen.database.config.custompermission;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import melvefen.database.users.PermissionGroup;

public class CustomPermission extends PersistentObject implements Saveable
{
    public static class Props extends PersistentObject.Props
    {
        public PropertiedObject.Property<String> CATEGORY;
        public PropertiedObject.Property<String> PERMISSION_KEY;
        public PropertiedObject.Property<PermissionGroup> GROUP;
    }

    public static final Props Properties = new Props();

    private String category;
    private String permissionKey;
    /**
     * Built when the object is created, before any constructor body runs, so both constructors
     * have a usable reference.
     */
    private Reference<PermissionGroup> group = createReference(Properties.GROUP);

    @Deprecated
    public CustomPermission()
    {
    }

    public CustomPermission(String cat, String key)
    {
        category = cat;
        permissionKey = key;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getPermissionKey()
    {
        return permissionKey;
    }

    public void setPermissionKey(String key)
    {
        permissionKey = key;
    }

    public PermissionGroup getGroup()
    {
        return group.get();
    }

    public void setGroup(PermissionGroup group)
    {
        this.group.set(group);
    }

    public void prepareForSave(SaveContext context)
    {
    }

    public void save()
    {
        PersistenceManager.save(this);
    }

    public void delete()
    {
        PersistenceManager.delete(this);
    }

    public boolean hasChanged()
    {
        return PersistenceManager.hasChanged(this);
    }

    @Override
    public String toString()
    {
        // Shows "No Key" when no key has been set, so the text is never null.
        return getPermissionKey() == null ? "No Key" : getPermissionKey();
    }
}
