/*
 * Persists a login account for web resources. The account holds a label, group, username,
 * password, state and last-access time, plus a writeable list of WebResourceUserLink children that
 * tie it to WebResource records. save writes the account first and then its links. An account
 * holding the reserved label can't be renamed or deleted. Two static helpers build on this: one
 * creates and saves a linked account from an email and password, and the other finds the default
 * account, whose username is derived from the system's redback ID.
 */
package melvefen.database.config.webresource;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.security.SecureRandom;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.dbconstants.SystemState;
import melvefen.database.misc.SystemCurrentInfo;

public class WebResourceUser extends PersistentObject implements Saveable {
    
    /**
     * Label given to every account made by createWebResourceUserForOpay.
     */
    private static final String USER_LABEL = "OPay";
    public static final String EMAIL_POSTFIX = "_oolio@oolio.com";
    public static final int PWD_MAX_LENGTH = 8;

	public static final Props Properties = new Props();

	public static class Props extends PersistentObject.Props {
		public PropertiedObject.Property<SystemState> SYSTEM_STATE;
		public PropertiedObject.Property<String> LABEL;
		public PropertiedObject.Property<String> GROUP;
		public PropertiedObject.Property<String> USERNAME;
		public PropertiedObject.Property<String> PASSWORD;
		public PropertiedObject.Property<Date> LAST_ACCESSED;
		public PropertiedObject.Property<WebResourceUserLink> LINKS;
	}

    private SystemState systemState = SystemState.ACTIVE_STATE;
    private String label;
    private String group;
    private String username;
    private String password;
    private Date lastAccessed;
    /**
     * Child list bound to the LINKS property; its entries are only written when save calls
     * saveChild on it.
     */
    private PersistentWriteableList<WebResourceUserLink> links = createWriteableList(Properties.LINKS);

    @Deprecated
    public WebResourceUser() { }

    /**
     * Username and password are random decimal numbers from 0 to 999999 with no zero padding, so a
     * draw of 4217 becomes "4217"; the group starts as Default.
     */
    public WebResourceUser(final String newLabel) {
        this.label = newLabel;
        this.group = "Default";
        this.username = Integer.toString((int) (Math.random() * 1000000));
        this.password = Integer.toString(new SecureRandom().nextInt(1000000));
    }

    public SystemState getSystemState() { return systemState; }

    public void setSystemState(SystemState value) { this.systemState = value; }

    public String getLabel() { return label; }

    public void setLabel(final String value) {
        // The guard tests the current label, not the new one. An account already holding the
        // reserved label keeps it and only logs a warning, while any other account may be renamed
        // to anything, that label included.
        if (!"MelveFen Online".equals(label)) {
            this.label = value;
        } else {
            MelveFen.LOG.warn("Cannot rename the melvefen web user to " + value);
        }
    }

    public String getGroup() { return group; }

    public void setGroup(final String value) { this.group = value; }

    public String getUsername() { return username; }

    public void setUsername(final String value) { this.username = value; }

    public String getPassword() { return password; }

    public void setPassword(final String value) { this.password = value; }

    public Date getLastAccessed() { return lastAccessed; }

    protected void setLastAccessed(final Date value) { this.lastAccessed = value; }

    public List<WebResourceUserLink> getLinks() { return links; }

    protected void setLinks(final List<WebResourceUserLink> newLinks) {
        links.set(newLinks);
    }

    public void prepareForSave(final SaveContext context) { }

    /**
     * The account is written before its links, each of which refers back to it through its USER
     * property.
     */
    public void save() {
        PersistenceManager.save(this);

        links.saveChild();
    }

    public void delete() {
        // Same reserved-label rule as setLabel: that account is only logged, never removed.
        if (!"MelveFen Online".equals(getLabel())) {
            PersistenceManager.delete(this);
        } else {
            MelveFen.LOG.warn("Cannot delete the melvefen user");
        }
    }

    public boolean hasChanged() { return PersistenceManager.hasChanged(this); }
    
    
    /**
     * Builds an active account labelled USER_LABEL whose username is the given email, links it to
     * the web resources of types oolioAdyenTxn and oolioPayAtTable, and saves it with both links
     * before returning it.
     */
    public static WebResourceUser createWebResourceUserForOpay(String email, String password, long storeID) {
        
        WebResourceUser user = new WebResourceUser(USER_LABEL);
        user.setUsername(email);
        user.setPassword(password);
        user.setSystemState(SystemState.ACTIVE_STATE);

        user.setStoreId(storeID);

        // Both resources are fetched from persistence on every call, using the query
        // WebResource.getByType builds for each type.
        WebResource oolioAdyenTxnWebResource = PersistenceManager.getObject(WebResource.class, WebResource.getByType(WebResourceType.oolioAdyenTxn).toString());
        WebResource oolioPayAtTableWebResource = PersistenceManager.getObject(WebResource.class, WebResource.getByType(WebResourceType.oolioPayAtTable).toString());

        WebResourceUserLink oolioAdyenTxnWebResourceUserLink = new WebResourceUserLink(oolioAdyenTxnWebResource, user);
        WebResourceUserLink oolioPayAtTableWebResourceUserLink = new WebResourceUserLink(oolioPayAtTableWebResource, user);

        user.getLinks().add(oolioAdyenTxnWebResourceUserLink);
        user.getLinks().add(oolioPayAtTableWebResourceUserLink);

        user.save();

        return user;
    }
    
    /**
     * Finds the account whose username is the redback ID followed directly by EMAIL_POSTFIX; a
     * redback ID of 42 gives "42" with the postfix appended, matched against USERNAME.
     */
    public static WebResourceUser getExistingDefaultUser() {

        long redbackId = SystemCurrentInfo.getInstance().getRedbackId();
        String email = String.valueOf(redbackId) + EMAIL_POSTFIX;
        
        WebResourceUser user = PersistenceManager.getObject(WebResourceUser.class, Query.select(WebResourceUser.class).equals(Properties.USERNAME, email).toString());
        return user;
    }
}
