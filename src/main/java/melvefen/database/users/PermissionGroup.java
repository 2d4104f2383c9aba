/*
 * Persists a named permission group with a privilege level and a child list of PermissionGroupLink
 * rows, and answers which access level the group grants for each Permission. Lookups go through a
 * per-instance map from permission ID to link, built lazily from the links and cleared by
 * setAccessLevel. A permission with no link falls back to its own default. The first save creates
 * a link for every permission from AllPermissions, writes the group, clears the shared cache of
 * active groups and saves the links. A lazily built anonymous subclass acts as a system-level
 * group that grants everything and never writes.
 */
package melvefen.database.users;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentList;
import au.com.melvefen.persistence.PersistentObjectSnapshot;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;
import au.com.melvefen.persistence.Syncable;
import au.com.melvefen.persistence.cache.LocalCacheListManager;
import au.com.melvefen.persistence.cache.PersistentObjDescriptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "config_permission_group")
@AccessType(value="property")
@AttributeOverride( name = "label", column = @Column( name = "Name" ))
@Cache(usage=CacheConcurrencyStrategy.READ_WRITE)
public class PermissionGroup extends PersistentDisplayableObject implements Saveable, Syncable {

	/**
	 * Stored levels run from MINIMUM_LEVEL up to, but not including, SYSTEM_ADMINISTRATOR_LEVEL;
	 * only the god group's getLevel override reports 9.
	 */
	public static final int SYSTEM_ADMINISTRATOR_LEVEL = 9;
	public static final int DEALER_LEVEL = 7;
	public static final int MINIMUM_LEVEL = 1;
	/**
	 * Label of the group whose ID the god group takes as its own.
	 */
	public static final String PERMANENT_PERMISSION_GROUP = "Administrator";
	
	public static final Props Properties = new Props();
	
	public static class Props extends PersistentDisplayableObject.Props {
		public Property SYSTEM_STATE;
		public Property<PermissionGroupLink> PERMISSION_LINKS;
		public Property<String> ALIAS_LABEL;
		public Property LEVEL;
		public Property<Date> UPDATE_DATE;
		public DerivedProperty<String> DISPLAY_LABEL = new DerivedProperty<String>(PermissionGroup.class, "displayLabel");
	}

	private String systemState = "ACTIVE";
	/**
	 * Writable child list bound to PERMISSION_LINKS; getPermissionLinks hands out only an
	 * unmodifiable view of it.
	 */
	private PersistentWriteableList<PermissionGroupLink> permissionLinks = createWriteableList(Properties.PERMISSION_LINKS);
	private int level = MINIMUM_LEVEL;
	private String aliasLabel = null;
	/**
	 * Starts at the epoch until save stamps the current time.
	 */
	private Date updateDate = new Date(0); 
	/**
	 * initPermissionLinks adds nothing when links already exist, so running it on the first save
	 * of a loaded group is harmless.
	 */
	private transient boolean firstSave = true;
	
	@Transient
	private transient Map<Long,PermissionGroupLink> accessLevelCache = new HashMap<Long,PermissionGroupLink>(200);
	
	public static final String HIDDEN="HIDDEN", DISABLED="DISABLED", ENABLED="ENABLED";
	
	/**
	 * Shared by all instances: active groups ordered by level, read by getPermissionGroups and
	 * getCachedPermissionGroup and cleared after every save.
	 */
	private static final LocalCacheListManager<PermissionGroup> cachedPermissionGroups
	= new LocalCacheListManager<PermissionGroup>(
			Query.createQueryList(PermissionGroup.class,
					Query.select(PermissionGroup.class).active(PermissionGroup.class).orderBy(Properties.LEVEL))
			);
	
	@Deprecated // please do not use!  Instead call PermissionGroup.getPermissionGroupForName
	public PermissionGroup() {}
	
	public PermissionGroup(PermissionGroup groupToCopy) {
		super();
		this.setLabel(groupToCopy.getLabel());
		this.setLevel(groupToCopy.getLevel());
		this.setAliasLabel(groupToCopy.getAliasLabel());
	}

	private static PermissionGroup godPermissionGroup;
	
	/**
	 * Built once and then reused. The overrides grant ENABLED for every permission, report level
	 * 9, claim to be persistent, and turn save, delete and snapshots into no-ops.
	 */
	private static void initGodPermissionGroup() {
		if (godPermissionGroup == null) {
			
			godPermissionGroup = new PermissionGroup()  {
				private Long cachedID = null;
				@Override public void save() { }
				@Override public void delete() { }
				@Override public boolean hasChanged() {return false;}
				@Override public String getAccessLevel(Permission perm) {return ENABLED;}
				@Override public boolean hasPermission(Permission perm) {return true;}
				@Override public int getLevel() {return SYSTEM_ADMINISTRATOR_LEVEL;}
				@Override public boolean isSystemAdministrator() {return true;}
				@Override public boolean isPersistent() {return true;}
				// Takes the Administrator group's ID and keeps it, so the lookup query runs only
				// on the first call.
				@Override public Long getID() {
					if (cachedID == null) {
						cachedID = getPermissionGroupForName(PERMANENT_PERMISSION_GROUP).getID();
					}
					return cachedID;
				}
				@Override public PersistentObjectSnapshot getSnapshot() { return null; }
			};
			
			godPermissionGroup.setLabel("System level"); // hard coded in order to prevent unecessary DB queries
			
			// Raises any existing links to ENABLED, though the overridden getAccessLevel returns
			// ENABLED regardless.
			List<PermissionGroupLink> links = godPermissionGroup.getPermissionLinks();
			for(Iterator<PermissionGroupLink> i = links.iterator(); i.hasNext(); ) {
				PermissionGroupLink link = i.next();
				link.setAccessLevel(ENABLED);				
			}
		}
	}

	public static PermissionGroup getGodPermissionGroup() {
		// God permission group doesn't need to have all possible permission links,
		// we just force the access level to always be enabled
		initGodPermissionGroup();
		return godPermissionGroup;
	}
	
	@Column(name="system_state")
	public String getSystemState() {
		return systemState;
	}

	@Column(name="alias_label")
	@Basic(optional=true)
	public String getAliasLabel() {
		return aliasLabel;
	}

	public void setAliasLabel(String value) {
		this.aliasLabel = value;
	}
	
	@Column(name="level")
	public int getLevel() {
		return level;
	}

	@Override @Column(name = "update_date")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getUpdateDate() { return updateDate; }

	@Override
	public void setUpdateDate(Date value) {
		this.updateDate = value;
	}	

	public void setLevel(int newLevel) {
		// Accepts 1 to 8: 1 and 8 pass, while 0 and 9 throw.
		if (newLevel < MINIMUM_LEVEL || newLevel >= SYSTEM_ADMINISTRATOR_LEVEL)
			throw new IllegalArgumentException("The privilege level must be between 1 and 9 (excluded), cannot accept a level of "+newLevel);
		this.level = newLevel;
	}
	
	@Transient
	public boolean isSystemAdministrator() {
		return false;
	}
	
	/**
	 * A null permission counts as ENABLED. The map is filled from the links only while it is
	 * empty. For example, a link for permission 42 set to DISABLED returns DISABLED, while a
	 * permission 43 with no link returns its getDefaultPermission: DISABLED for a plain
	 * Permission, HIDDEN for a GodPermission.
	 */
	public String getAccessLevel(Permission perm) {
		if (perm == null)
			return ENABLED;
		
		// Cache things for speed.
		if (getAccessLevelCache().isEmpty()) {
			for(PermissionGroupLink link : permissionLinks) {
				getAccessLevelCache().put(link.getPermissionID(), link);
			}		
		}
		
		if (getAccessLevelCache().containsKey(perm.getID())) {
			return getAccessLevelCache().get(perm.getID()).getAccessLevel();
		} else {
			return perm.getDefaultPermission(); // if nothing is saved use defaults
		}
	}
	
	/**
	 * Requires an existing link for perm: otherwise getPermissionLink returns null and this fails
	 * with NullPointerException. Clearing the map makes the next getAccessLevel rebuild it with
	 * the new level.
	 */
	public void setAccessLevel(Permission perm, String access) {
		getPermissionLink(perm).setAccessLevel(access);
		getAccessLevelCache().clear();
	}
	
	public PermissionGroupLink getPermissionLink(Permission perm) {
		for(Iterator<PermissionGroupLink> i = permissionLinks.iterator(); i.hasNext(); ) {
			PermissionGroupLink link = i.next();
			// Compares each link's loaded permission with equals, skips links whose permission is
			// null, and returns the first match.
			if (link.getPermission() != null && link.getPermission().equals(perm))
				return link;
		}
		return null;
	}
	
	public boolean hasPermission(Permission perm) {
		// Only ENABLED counts; DISABLED and HIDDEN both deny.
		return getAccessLevel(perm).equals(ENABLED);
	}
	
	private void initPermissionLinks() {
		// Creates one link per permission in AllPermissions, each starting at DISABLED, but only
		// when the group has no links yet.
		if (permissionLinks.size() == 0) {
			Set permissions = AllPermissions.getPermissions();
			for(Iterator i = permissions.iterator(); i.hasNext(); ) {
				Permission perm = (Permission)i.next();
				PermissionGroupLink link = new PermissionGroupLink(this, perm);
				permissionLinks.add(link);
			}
		}
	}
	
	@OneToMany(mappedBy = "permissionGroup", targetEntity = PermissionGroupLink.class)
	@Cache(usage=CacheConcurrencyStrategy.READ_WRITE)
	public List<PermissionGroupLink> getPermissionLinks() {
		return permissionLinks.getUnmodifiable();
	}
	
	@Override
	public void delete() {
		throw new IllegalStateException("Cannot delete a Permission Group!");
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {}

	public void save()  {
		// Links are created before the group is written and saved after it. The update date is
		// stamped so getPermissionGroupUpdatedAfter sees the change, and the shared cache is
		// cleared so getPermissionGroups reloads.
		if (firstSave) {
			initPermissionLinks();
			firstSave = false;
		}
		setUpdateDate(new Date());
		PersistenceManager.save(this);
		cachedPermissionGroups.clearCache();
		permissionLinks.saveChild();
	}

	
	public static PermissionGroup getPermissionGroupForName(String name) {
		// Only active groups, matched on the exact stored label rather than the alias.
		String sql = Query.select(PermissionGroup.class).active(PermissionGroup.class).equals(Properties.LABEL, name).toString();
		return PersistenceManager.getObject(PermissionGroup.class, sql, null);
	}
	
	public static  PermissionGroup getPermissionGroupByLevel(int level) {
		String sql = Query.select(PermissionGroup.class).active(PermissionGroup.class).equals(Properties.LEVEL, level).toString();
		return PersistenceManager.getObject(PermissionGroup.class, sql, null);
	}

	public static  List<PermissionGroup> getPermissionGroupUpdatedAfter(Date date) {
		// Strictly later than date, oldest first. Passing the newest update_date already seen
		// returns only rows stamped after it.
		String sql = Query.select(PermissionGroup.class).active(PermissionGroup.class).greaterThan(Properties.UPDATE_DATE, date, SQLDateType.TIMESTAMP)
		.orderBy(Properties.UPDATE_DATE)
		.toString();
		return PersistenceManager.getObjectList(PermissionGroup.class, sql,null);	
	}
	
	/**
	 * Returns groups, not permissions: every active group, oldest update first.
	 */
	public static  List<PermissionGroup> getAllPermission() {
		String sql = Query.select(PermissionGroup.class).active(PermissionGroup.class)
		.orderBy(Properties.UPDATE_DATE)
		.toString();
		return PersistenceManager.getObjectList(PermissionGroup.class, sql,null);
	}
	
	public static List<PermissionGroup> getPermissionGroups() {
		return cachedPermissionGroups.getList();
	}

	// Keeps only the first group seen for each label.
	public static List<PermissionGroup> getUniquePermissionGroups()
	{
		// Input comes from the cache in level order, so with duplicate labels the lowest level
		// wins. For example, Staff(2), Staff(5), Manager(6) gives Staff(2), Manager(6); comparison
		// uses the label, not the alias.
		List<PermissionGroup> allGroups = PermissionGroup.getPermissionGroups();
		List<PermissionGroup> filteredGroups = new ArrayList<PermissionGroup>();
		Set<String> checkedSet = new HashSet<String>();
		for (PermissionGroup group : allGroups)
		{
			if (!checkedSet.contains(group.getLabel()))
			{
				checkedSet.add(group.getLabel());
				filteredGroups.add(group);
			}
		}
		return filteredGroups;
	}
	
	@Transient
	public static PermissionGroup getCachedPermissionGroup(PersistentObjDescriptor<PermissionGroup> desc) {
		// Tries the shared cache by ID first. It falls back to resolving the descriptor when the
		// ID is null or the group is absent from the cache, as an inactive group is, since the
		// cached query excludes those.
		if(desc.getID() != null) {
			PermissionGroup cachedGroup = cachedPermissionGroups.getByID(desc.getID());
			if(cachedGroup != null) {
				return cachedGroup;
			}
		}
		return desc.resolveObject();
	}
	
	protected void setPermissionLinks(List<PermissionGroupLink> links) {
		// Swaps in a clone of the current list and fills that, rather than refilling the existing
		// list object.
		this.permissionLinks=permissionLinks.clone();
		this.permissionLinks.set(links);
	}
	
	protected void setSystemState(String state) {
		this.systemState = state;
	}
	
	@Transient
	private Map<Long,PermissionGroupLink> getAccessLevelCache() {
		if (accessLevelCache == null) {
			accessLevelCache = new HashMap<Long, PermissionGroupLink>(400);
		}
		return accessLevelCache;
	}
	
	@Transient
	public List<Permission> getPermissions(Set allPermissions) {
		List <Permission> returnList = new ArrayList<Permission>();
		Iterator it = permissionLinks.iterator();
		while(it.hasNext())
		{
			PermissionGroupLink link = (PermissionGroupLink)it.next();
			if(allPermissions.contains(link.getPermission()))
			{
				returnList.add(link.getPermission());
			}
		}
		return returnList;
	}
	
	public String toString() {
		return getDisplayLabel();
	}
	
	@Transient
	public String getDisplayLabel() {
		// An empty alias counts as absent, so both null and "" fall back to the label.
		if (aliasLabel != null && ! aliasLabel.isEmpty()) {
			return aliasLabel;
		} else {
			return getLabel();
		}
	}
	
	public static void clearCachedPermissionsGroups() {
		cachedPermissionGroups.clearCache();
	}

	public static void setCachedPermissionGroupsQueryList(PersistentList<PermissionGroup> newList) {
		cachedPermissionGroups.setList(newList);
	}

	
}
