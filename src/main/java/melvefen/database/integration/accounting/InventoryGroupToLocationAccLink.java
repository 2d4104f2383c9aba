/*
 * Links an inventory group to a sales location, with a GL account assigned to that pair, stored in
 * config_integration_acc_group_location_link. deleteAllRedundantLinks removes rows that point at a
 * group or location that is not ACTIVE. createAllMissingLinks adds a link for every active
 * location that lacks one, for each group returned by InventoryGroupQueries.getAllGroups. The
 * listing method joins both ends so rows come back ordered by group label, then by location label.
 */
package melvefen.database.integration.accounting;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.integration.accounting.settings.GLAccount;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.queries.inventory.InventoryGroupQueries;

import org.hibernate.annotations.AccessType;

@Entity
@Table(name="config_integration_acc_group_location_link")
@AccessType("property")
public class InventoryGroupToLocationAccLink extends PersistentObject implements Saveable
{
	public static class Props extends PersistentObject.Props
	{
		public PropertiedObject.Property<InventoryGroup> INVENTORY_GROUP;
		public PropertiedObject.Property<SalesLocation> SALES_LOCATION;
		public PropertiedObject.Property<GLAccount> GL_CODE;
	}
	
	public static final InventoryGroupToLocationAccLink.Props Properties = new InventoryGroupToLocationAccLink.Props();

	private Reference<InventoryGroup> inventoryGroup = createReference(InventoryGroupToLocationAccLink.Properties.INVENTORY_GROUP);
	private Reference<SalesLocation> salesLocation = createReference(InventoryGroupToLocationAccLink.Properties.SALES_LOCATION);
	/**
	 * Holds a GLAccount entity reference, stored in fk_config_integration_acc_gl_account, rather
	 * than a code string.
	 */
	private Reference<GLAccount> glCode=createReference(InventoryGroupToLocationAccLink.Properties.GL_CODE);
	
	/**
	 * A row is deleted if either its group or its location is missing from the set of ACTIVE rows,
	 * so one inactive end is enough to remove it.
	 */
	private static final String DELETION_QUERY = "DELETE FROM config_integration_acc_group_location_link WHERE (fk_inventory_group NOT IN (SELECT ID FROM inventory_group WHERE system_state = 'ACTIVE')) OR (fk_config_sales_location NOT IN (SELECT ID FROM config_sales_location WHERE system_state = 'ACTIVE'))";
	/**
	 * The single parameter is the inventory group ID, and the query returns every active location
	 * that has no link row for that group.
	 */
	private static final String MISSING_LOCATIONS_BY_INV_GROUP_QUERY = "" + 
		"SELECT * FROM config_sales_location " +  
		"WHERE SYSTEM_STATE = 'ACTIVE' " +  
		"AND ID NOT IN (SELECT fk_config_sales_location FROM config_integration_acc_group_location_link WHERE fk_inventory_group = ?);";
	
	public InventoryGroupToLocationAccLink() {}
	
	/**
	 * The GL account is left unset here and has to be assigned separately.
	 */
	public InventoryGroupToLocationAccLink(InventoryGroup invGroup, SalesLocation termLocation)
	{
		setInventoryGroup(invGroup);
		setSalesLocation(termLocation);
	}
	
	@ManyToOne
	@JoinColumn(name="fk_inventory_group")
	public InventoryGroup getInventoryGroup()
	{
		return inventoryGroup.get();
	}

	public void setInventoryGroup(InventoryGroup inventoryGroup)
	{
		this.inventoryGroup.set(inventoryGroup);
	}
	
	@ManyToOne
	@JoinColumn(name="fk_config_sales_location")
	public SalesLocation getSalesLocation()
	{
		return salesLocation.get();
	}

	public void setSalesLocation(SalesLocation salesLocation)
	{
		this.salesLocation.set(salesLocation);
	}
	
	@ManyToOne
	@JoinColumn(name = "fk_config_integration_acc_gl_account")
	public GLAccount getGlCode()
	{
		return glCode.get();
	}

	public void setGlCode(GLAccount glCode)
	{
		this.glCode.set(glCode);
	}
	
	public static void deleteAllRedundantLinks()
	{
		// Null is passed as the parameter array because the deletion query has no placeholders.
		PersistenceManager.getPersistenceDelegate().executeUpdate(DELETION_QUERY, null);
	}
	
	public static void createAllMissingLinks()
	{
		List<InventoryGroup> allGroups = InventoryGroupQueries.getAllGroups();
		
		for (InventoryGroup group : allGroups) 
		{
			// One query runs per group, so G groups cost G queries plus the initial group fetch.
			List<SalesLocation> allMissingLocation = 
				PersistenceManager.getObjectList(SalesLocation.class, MISSING_LOCATIONS_BY_INV_GROUP_QUERY, 
						new Object[]{group.getID()});
			for (SalesLocation termLoc : allMissingLocation) 
			{ 
				// Each missing pair is saved as soon as it is built. For example, with 3 active
				// locations, a group already linked to 1 of them gets 2 new rows.
				InventoryGroupToLocationAccLink link =  new InventoryGroupToLocationAccLink(group, termLoc);
				link.save();
			}
		}
	}
	
	/**
	 * Linking both references lets the query order by the labels of the joined group and location.
	 */
	@Transient
	public static List<InventoryGroupToLocationAccLink> getAllInventoryGroupToTerminalLocationAccLinks()
	{
		String query = Query.select(InventoryGroupToLocationAccLink.class).
				linkUsing(InventoryGroupToLocationAccLink.Properties.INVENTORY_GROUP).
				linkUsing(InventoryGroupToLocationAccLink.Properties.SALES_LOCATION).
				orderBy(InventoryGroup.Properties.LABEL).
				orderBy(SalesLocation.Properties.LABEL).
				toString();
		return PersistenceManager.getObjectList(InventoryGroupToLocationAccLink.class, query);
	}
	
	@Override
	public void prepareForSave(SaveContext context)	{}

	@Override
	public void save()
	{
		PersistenceManager.save(this);
	}

	@Override
	public void delete()
	{
		PersistenceManager.delete(this);
		this.save();
	}

	@Override
	public boolean hasChanged()
	{
		return PersistenceManager.hasChanged(this);
	}
}
