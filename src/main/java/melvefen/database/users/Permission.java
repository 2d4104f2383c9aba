/*
 * Maps a permission entity to the config_permission table through its getters, giving it a name,
 * description, category and owning application. Permissions sort by category and then by name.
 * Each one supplies the access level a PermissionGroup falls back to when the group holds no link
 * for it. The static helpers build a select through Query and load the matching rows with
 * PersistenceManager.
 */
package melvefen.database.users;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;

import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name = "config_permission")
@AccessType(value="property")
@AttributeOverride( name = "label", column = @Column( name = "Name" ))
public class Permission extends PersistentObject implements Comparable<Permission> {

	public static final Props Properties = new Props();
	
	/**
	 * Property handles used when building queries; getPermissionByName filters on NAME.
	 */
	public static class Props extends PersistentObject.Props {
		public Property NAME;
		public Property DESCRIPTION;
		public Property CATEGORY;
		public Property<OMApplication> APPLICATION;
	}

	private String name = "";
	private String description = "";
	private String category = "";
	/**
	 * A permission belongs to WaiterMate unless setApplication or the stored column says
	 * otherwise.
	 */
	private OMApplication application = OMApplication.WaiterMate;
	
	public Permission() {}

	/**
	 * Copies the four descriptive fields through the protected setters.
	 */
	public Permission(Permission toCopy) {
		super();
		this.setName(toCopy.getName());
		this.setDescription(toCopy.getDescription());
		this.setCategory(toCopy.getCategory());
		this.setApplication(toCopy.getApplication());
	}

	public static String godOnly_Category = "Dealer Configuration";
	
	@Column(name = "name")
	public String getName() {
		return this.name;
	}

	@Column(name = "description")
	public String getDescription() {
		return this.description;
	}

	public String toString() {
		return this.name;
	}

	@Column(name = "category")
	public String getCategory() {
		return this.category;
	}
	
	@Transient
	public boolean isStockControlPermission() {
		return isCategoryStockControl(getCategory());
	}
	
	public static boolean isCategoryStockControl(String category) {
		// Case-sensitive prefix test: "Stock Count" matches but "stock" does not, and a null
		// category throws NullPointerException.
		return category.startsWith("Stock");
	}
	
	@Override
	public int compareTo(Permission p) {
		int retval = this.category.compareTo(p.getCategory());				
		if (retval == 0)
			retval = name.compareTo(p.getName());
		return retval;
	}
	
	@Transient
	String getDefaultPermission() {
		return PermissionGroup.DISABLED;
	}

	protected void setCategory(String newCategory) {
		this.category = newCategory;	
	}
	
	protected void setName(String newName) {
		this.name = newName;
	}
	
	protected void setDescription(String newDescription) {
		this.description = newDescription;
	}

	@Column(name = "application")
	@Enumerated(EnumType.STRING)
	public OMApplication getApplication() {
		return application;
	}

	protected void setApplication(OMApplication application) {
		this.application = application;
	}
	
	public static Permission getPermissionByName(String name) {
		String sql = Query.select(Permission.class).equals(Permission.Properties.NAME, name).toString();
		// Takes the first returned row; when nothing matches, get(0) on the empty list throws
		// IndexOutOfBoundsException instead of returning null.
		return PersistenceManager.getObjectList(Permission.class, sql, null).get(0);
	}
	
	public static List<Permission> getAlPermissionList() {
		String sql = Query.select(Permission.class).toString();
		return PersistenceManager.getObjectList(Permission.class, sql, null);
	}
}
