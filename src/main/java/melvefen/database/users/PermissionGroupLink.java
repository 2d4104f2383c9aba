/*
 * Persists one row joining a PermissionGroup to a Permission with an access level of ENABLED,
 * DISABLED or HIDDEN, saved as a child of its group. Both ends are held as references read through
 * get, and setAccessLevel rejects any other string. Each saveChild stamps update_date, which the
 * static queries use to fetch the links changed after a given time, or all links, oldest first.
 * Deletion is refused.
 */
package melvefen.database.users;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.persistence.Syncable;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "config_permission_group_link")
@AccessType(value="property")
@Cache(usage=CacheConcurrencyStrategy.READ_WRITE)
public class PermissionGroupLink extends PersistentObject implements SaveableChild, Syncable  {

	public static final Props Properties = new Props();
	
	public static class Props extends PersistentObject.Props {
		public Property<Permission> PERMISSION;
		public Property<PermissionGroup> PERMISSION_GROUP;
		public Property ACCESS_LEVEL;
		public Property<Date> UPDATE_DATE;
	}
	
	private Reference<PermissionGroup> 	permissionGroup 	= createReference(Properties.PERMISSION_GROUP);
	private Reference<Permission> 		permission 			= createReference(Properties.PERMISSION);
	/**
	 * New links start DISABLED, which is what initPermissionLinks leaves for every permission
	 * until a level is set.
	 */
	private String 						accessLevel 		= PermissionGroup.DISABLED;
	private Date updateDate = new Date(0);
	
	public PermissionGroupLink() {
	}

	/**
	 * Used by PermissionGroup.initPermissionLinks; the access level keeps its DISABLED default.
	 */
	PermissionGroupLink(PermissionGroup permGroup, Permission perm) {
		this.permissionGroup.set(permGroup);
		this.permission.set(perm);
	}

	/**
	 * Copies group, permission and level through the setters, so the level is validated again; the
	 * update date is not copied and stays at the epoch.
	 */
	public PermissionGroupLink(PermissionGroupLink toClone) {
		super();
		this.setPermissionGroup(toClone.getPermissionGroup());
		this.setPermission(toClone.getPermission());
		this.setAccessLevel(toClone.getAccessLevel());
	}

	public void setPermissionGroup(PermissionGroup group) {
		this.permissionGroup.set(group);
	}
	
	public void setPermission(Permission perm) {
		this.permission.set(perm);
	}
	
	@ManyToOne
	@JoinColumn(name = "FK_config_permission_group")
	public PermissionGroup getPermissionGroup() {
		return this.permissionGroup.get();
	}

	@ManyToOne
	@JoinColumn(name = "FK_config_permission")
	public Permission getPermission() {
		return this.permission.get();
	}
	
	@Transient	// we don't want to persist anything in this instance
	public Long getPermissionID() {
		return this.permission.getID();
	}
	
	@Override @Column(name = "update_date")
	@Temporal(TemporalType.TIMESTAMP)
	public Date getUpdateDate() { return updateDate; }

	@Override
	public void setUpdateDate(Date value) {
		this.updateDate = value;
	}	

	boolean isLinkingPermission(Permission perm) {
		// With a stored object ID, the answer comes from IDs alone: stored 12 with perm ID 12
		// gives true, and perm ID 13 gives false. Only when no ID is stored, or perm is null, does
		// it load the permission and compare with equals.
		if (perm != null && permission.getObjectID() != null && permission.getObjectID().equals(perm.getID()))
			return true;
		if (permission.getObjectID() != null && perm != null)
			return false;
		return this.getPermission().equals(perm);
	}
	
	@Column(name="access")
	public String getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(String access) {
		// Validation runs before the assignment, so a rejected value leaves the old level. A null
		// argument throws NullPointerException from isValidAccessLevel rather than
		// IllegalArgumentException.
		enforceAccessValidity(access);
		this.accessLevel = access;
	}
	
	public static List<PermissionGroupLink> getPermissionGroupLinkUpdatedAfter(Date date) {
		// Strictly after date, oldest first, mirroring
		// PermissionGroup.getPermissionGroupUpdatedAfter.
		String sql = Query.select(PermissionGroupLink.class).greaterThan(Properties.UPDATE_DATE, date, SQLDateType.TIMESTAMP)
		.orderBy(Properties.UPDATE_DATE)
		.toString();
		return PersistenceManager.getObjectList(PermissionGroupLink.class, sql, null);	
	}
	
	public static List<PermissionGroupLink> getAllPermissionGroupLink() {
		String sql = Query.select(PermissionGroupLink.class)
		.orderBy(Properties.UPDATE_DATE)
		.toString();
		return PersistenceManager.getObjectList(PermissionGroupLink.class, sql, null);	
	}

	private static void enforceAccessValidity(String accessLevel) throws IllegalArgumentException {
		if (!isValidAccessLevel(accessLevel))
			throw new IllegalArgumentException("Access level must be one of \"ENABLED\", \"DISABLED\", or \"HIDDEN\": \""+accessLevel+"\"");
	}

	static boolean isValidAccessLevel(String accessLevel) {
		// Exact, case-sensitive match, so "enabled" is rejected.
		return accessLevel.equals(PermissionGroup.ENABLED) ||
		accessLevel.equals(PermissionGroup.DISABLED) ||
		accessLevel.equals(PermissionGroup.HIDDEN);
	}

	@Override
	public void deleteChild() {
		// PermissionGroup.delete also throws, so neither a group nor its links can be removed
		// through these methods.
		throw new UnsupportedOperationException("PermissionGroupLinks may not be deleted dynamically");		
	}

	@Override
	public boolean hasChildChanged() {
		return PersistenceManager.hasChildChanged(this);
	}

	@Override
	public void prepareForSave(SaveContext context) {}
	
	@Override
	public void saveChild() {
		// Stamps the time first so the written row carries the value
		// getPermissionGroupLinkUpdatedAfter filters on.
		setUpdateDate(new Date());
		PersistenceManager.saveChild(this);
	}

	public static PermissionGroupLink getPermissionGroupLink(PermissionGroup permGroup, Permission perm) {
		// Filters on both ends and returns the single object PersistenceManager.getObject yields
		// for that pair.
		String sql = Query.select(PermissionGroupLink.class)
		.equals(Properties.PERMISSION, perm)
		.equals(Properties.PERMISSION_GROUP, permGroup).toString();
		return PersistenceManager.getObject(PermissionGroupLink.class, sql, null);
	}

	@Override
	public String toString() {
		return super.toString() + " linking group: " + this.permissionGroup.getID() + " to permission : " + this.permission.getID();
	}
	
}
