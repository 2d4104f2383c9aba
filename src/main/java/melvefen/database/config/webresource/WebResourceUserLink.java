/*
 * Persisted join record that ties one WebResourceUser to one WebResource through two references
 * and carries its own system state. It is written and removed as a child, through saveChild and
 * deleteChild, from its owner's link list.
 */
package melvefen.database.config.webresource;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;

import melvefen.database.dbconstants.SystemState;

public class WebResourceUserLink extends PersistentObject implements SaveableChild {

	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property<WebResource> RESOURCE;
		public PropertiedObject.Property<WebResourceUser> USER;
	}

    private SystemState systemState = SystemState.ACTIVE_STATE;

    private Reference<WebResource> resource = createReference(Properties.RESOURCE);
    private Reference<WebResourceUser> user = createReference(Properties.USER);

    @Deprecated
    public WebResourceUserLink() { }

    /**
     * Used when building an account's links; both references are set through the protected
     * setters.
     */
    public WebResourceUserLink(final WebResource resource, final WebResourceUser user) {
        setResource(resource);
        setUser(user);
    }

    public SystemState getSystemState() { return systemState; }

    /**
     * Null is ignored, so the state keeps its previous value, ACTIVE_STATE by default.
     */
    public void setSystemState(SystemState value) {
        if (value != null) {
            this.systemState = value;
        }
    }

    public WebResource getResource() { return resource.get(); }

    protected void setResource(final WebResource value) {
        this.resource.set(value);
    }

    public WebResourceUser getUser() { return user.get(); }

    protected void setUser(final WebResourceUser value) {
        this.user.set(value);
    }

    public void prepareForSave(final SaveContext context) { }

    public void saveChild() { PersistenceManager.saveChild(this); }

    public void deleteChild() { PersistenceManager.deleteChild(this); }

    /**
     * Always false, so the link never reports a pending child change of its own.
     */
    public boolean hasChildChanged() { return false; }
}
