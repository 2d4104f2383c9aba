package melvefen.database.inventory;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.Task;
import au.com.melvefen.integration.jaxb.ExportableObject;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentDisplayableObject;
import au.com.melvefen.persistence.PersistentWriteableList;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationHelper;
import melvefen.database.sales.AccountType;
import melvefen.database.users.PermissionGroup;

import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Persisted through property access, so the getters carry the mapping. Most behaviour is handed to
 * the InventoryProfileHelper singleton; only getCachedGroup reads the static caches declared here.
 */
@Entity
@Table(name="inventory_profile")
@AccessType("property")
@Cache(usage=CacheConcurrencyStrategy.READ_WRITE)
public class InventoryProfile extends PersistentDisplayableObject implements Saveable,Inventory,ExportableObject{
	public static class Props extends PersistentDisplayableObject.Props{
		public PropertiedObject.Property<InventoryGroup> MENU_GROUPS;
		public PropertiedObject.Property<String> SYSTEM_STATE;
		public PropertiedObject.Property MASTER_ID;
	}
	public static final Props Properties = new Props();

	private  PersistentWriteableList<InventoryGroup> menuGroups = createWriteableList(Properties.MENU_GROUPS);
	
	public String toString(){
		return getLabel();
	}

	/**
	 * New profiles start ACTIVE. The helper's profile queries keep only system_state 'ACTIVE', so
	 * anything else hides the profile from getProfile, getAllProfiles and findProfile.
	 */
	private String systemState = "ACTIVE";
	private Long masterId;
	private transient boolean inventoryGroupsPreloaded = false;
	private static final Object cacheMutex = new Object();
	private static Map<InventoryProfile,List<InventoryGroup>> groupCache = new HashMap<InventoryProfile,List<InventoryGroup>>();
	private static TerminalLocation cachedLocation;
    private static Map<InventoryProfile,List<InventoryItem>> quickItemsCache = new HashMap<InventoryProfile,List<InventoryItem>>();
	private static final Map<Terminal, Map<AccountType, InventoryProfile>> profileCache = new HashMap<Terminal, Map<AccountType, InventoryProfile>>();

	public InventoryProfile() {
		super();
	}
	

    /**
     * @param theTerminal
     * @return the inventory profile for the location of the specified terminal.
     * This method will return the forced default of AccountType.allType if the
     * typed account type has no profile associated.
     */
	public static InventoryProfile getProfile(AccountType accountType, Terminal theTerminal){
		return InventoryProfileHelper.getInstance().getProfile(accountType,theTerminal);
	}
	
	static void cacheTerminalProfiles(Terminal currentTerminal) {
		InventoryProfileHelper.getInstance().cacheTerminalProfiles(currentTerminal);
	}

	public static Vector<InventoryProfile> getAllProfiles() {
		return InventoryProfileHelper.getInstance().getAllProfiles();
	}

	/**
	 * Get the root groups for a given inventory profile, from the cache if present.
	 * @param toGet
	 * @return
	 */
	static public List<InventoryGroup> getProfileGroups(InventoryProfile toGet){
		return InventoryProfileHelper.getInstance().getProfileGroups(toGet);
	}

	/**
     * Gets the root groups of the profile that are active for the given trigger context, sorted.
     * 
     * @param context
     * @param toGet
     * @return 
     */
    public static List<InventoryGroup> getProfileGroups(TriggerActivationContext context, InventoryProfile toGet) {
        return InventoryProfileHelper.getInstance().getProfileGroups(context,toGet);
    }

    /**
     * Gets all active profile groups, no nested groups, triggering triggers for the given 
     * trigger activation context .
     * 
     * @param context
     * @return active profile groups, no sub groups, no duplicates. 
     */
    public List<InventoryGroup> getActiveProfileGroups(TriggerActivationContext context) {
        // Passes false, so only root groups are returned, without their subgroups.
        return getActiveProfileGroups(context, false);
    }

    /**
     * Gets all active profile groups. With or without nested groups, triggering activation 
     * with the given trigger context. 
     * 
     * @param context
     * @return active profile groups, no duplicates. 
     */
    public List<InventoryGroup> getActiveProfileGroups(TriggerActivationContext context, boolean expandSubgroups) {
        
        List<InventoryGroup> groups = getProfileGroups(expandSubgroups);
        
        // Copies the active groups into a fresh list so the sort below never reorders a list owned
        // elsewhere.
        groups = new ArrayList<InventoryGroup>(TriggerActivationHelper.getActive(groups, context));     
        // Uses InventoryGroup's natural ordering, which replaces the sequence order the query
        // returned.
        Collections.sort(groups);
        
        return groups;
    }

	/**
	 * 
	 * @param expandSubGroups includes subGroups - Use with Caution
	 * @return
	 */
	public List<InventoryGroup> getProfileGroups(boolean expandSubGroups){
		return InventoryProfileHelper.getInstance().getProfileGroups(this,expandSubGroups);
	}
	
	/**
	 * 
	 * @param localTerminal - needed to check menu caching
	 * @return
	 */
	public List<InventoryItem> getQuickSaleItems(Terminal localTerminal){
		return InventoryProfileHelper.getInstance().getQuickSaleItems(this,localTerminal);
	}

	/**
	 * @param profile
	 * @return names of the profile's active and inactive groups
	 */
	public static List<String> getActiveGroupNames(InventoryProfile profile){
		return InventoryProfileHelper.getInstance().getActiveGroupNames(profile);
	}
	
	@Transient
	public List<InventoryGroup> getAvailableGroups(){
		return InventoryProfileHelper.getInstance().getAvailableGroups(this);
	}

	/**
	 * Finds an active profile by its label.
	 * @param name
	 * @return
	 */
	public static InventoryProfile findProfile(String name){
		return InventoryProfileHelper.getInstance().findProfile(name);
	}
	
	public static boolean shouldCacheMenus(Terminal localTerminal) {
		return InventoryProfileHelper.getInstance().shouldCacheMenus(localTerminal);
	}

	public static Task cacheMenuGroups(Terminal localTerminal){
		return InventoryProfileHelper.getInstance().cacheMenuGroups(localTerminal);
	}

	public void clearCache() {
		InventoryProfileHelper.getInstance().clearCache();
	}

	public void prepareForSave(SaveContext context) {}
	
	/**
	 * Groups refer to the profile through mappedBy="profile", so the profile row is written before
	 * its groups.
	 */
	public void save(){
		PersistenceManager.save(this);
		menuGroups.saveChild();
	}
	
	/**
	 * Soft delete: the row stays, and the DELETED state drops it from every ACTIVE-filtered query.
	 */
	public void delete(){
		systemState = "DELETED";
		save();
	}

	public boolean hasChanged() {
		return PersistenceManager.hasChanged(this);
	}

	/**
	 * @return Returns the systemState.
	 */
    @Column(name="system_state")
	public String getSystemState() {
		return systemState;
	}
	/**
	 * @param newSystemState The systemState to set.
	 */
	public void setSystemState(String newSystemState) {
		this.systemState = newSystemState;
	}
	
	/**
	 * Swaps a group for the equal instance held in this class's groupCache, searching each root
	 * and then its recursive subgroups. With menu caching off the argument comes back unchanged. A
	 * null or unmatched group throws in debug mode; otherwise a warning is logged and the argument
	 * is returned.
	 */
	public InventoryGroup getCachedGroup(InventoryGroup lastGroup) {
		if (!Terminal.getLocalHost().getMenuCaching()) {
			return lastGroup;
		}
		// A profile with no cache entry gets an empty list, so it goes straight to the not-found
		// handling.
		List<InventoryGroup> groups = groupCache.get(this);
		if (groups == null) {
			groups = Collections.emptyList();
		}
		
		for (InventoryGroup currentGroup : groups) {
			if (currentGroup.equals(lastGroup)) {
				return currentGroup;
			} else {
				for (InventoryGroup subgroup : currentGroup.getRecursiveSubGroups()) {
					if (subgroup.equals(lastGroup)) {
						return subgroup;
					}
				}
			}
		}
		
		if (Config.isDebuging()) {
			throw new IllegalStateException("Could not find group in profile, " + getLabel() + " cache, for : " + lastGroup);
		} else {
			MelveFen.LOG.warn("Could not find group in profile : " + getLabel()  + " cache : " + lastGroup + " using non-cached.");
			return lastGroup;
		}	
	}
	
	/**
	 * @return - List of menu group (roots)
	 */
	
	@OneToMany(mappedBy="profile",targetEntity=InventoryGroup.class,fetch = FetchType.LAZY, cascade={CascadeType.ALL})
    @Cache(usage=CacheConcurrencyStrategy.READ_WRITE)
	public List<InventoryGroup> getMenuGroups() {
		return menuGroups;
	}
	
	public void addInventoryGroup(InventoryGroup group) {
		// A null group is ignored rather than added.
		if (group != null){
		    menuGroups.add(group);
		}
	}
	
	public void removeInventoryGroup(InventoryGroup group) {
		menuGroups.remove(group);
	}
	protected void setMenuGroups(List<InventoryGroup> newMenuGroups) {
	    menuGroups = menuGroups.clone(); // can't change a writeable list.
	    menuGroups.set(newMenuGroups);
	}

	/**
	 * Not mapped to a column; the value lasts only for this instance.
	 */
	@Transient
	public boolean isInventoryGroupsPreloaded() {
		return inventoryGroupsPreloaded;
	}

	public void setInventoryGroupsPreloaded(boolean value) {
		inventoryGroupsPreloaded = value;
	}

    @Override
    @Column(name="masterId")
    public Long getMasterId() {
        return masterId;
    }
    
    @Override
    public void setMasterId(Long id) {
        this.masterId = id;
    }

    /**
     * DO NOT USE
     * @param permissionGroup
     * @return filtered list of {@linkplain InventoryGroup}, root groups only.
     */
    public List<InventoryGroup> getModifiableProfileGroupsWithoutDuplicates(PermissionGroup permissionGroup) {
    	// false means root groups only.
    	return getAllModifiableProfileGroupsDuplicates(permissionGroup, false);
    }
	
    /**
     * DO NOT USE BAD BEHAVIOUR : use {@linkplain InventoryProfile#getProfileGroups(boolean)} instead.
     * @param permissionGroup
     * @param duplicates
     * @return
     */
	public List<InventoryGroup> getAllModifiableProfileGroupsDuplicates(PermissionGroup permissionGroup, boolean duplicates){ 
		
		// The flag is passed as expandSubGroups, so true adds every recursive subgroup after its
		// root.
		List<InventoryGroup> groupList = getProfileGroups(duplicates);
		
		// Filters in place through the iterator; removing through the list while looping would
		// throw ConcurrentModificationException.
		Iterator<InventoryGroup> it = groupList.iterator();
		while(it.hasNext()){
		    InventoryGroup group = it.next();
            if(!group.canModify(permissionGroup)){
		    	it.remove();
		    }
		}
		return groupList;
	}
	
	/**
	 * DO NOT USE
	 * @param clearance
	 * @return
	 */
	public List<InventoryGroup> getModifiableProfileGroups(PermissionGroup clearance) {
		// true means subgroups are included, each after its root.
		return getAllModifiableProfileGroupsDuplicates(clearance, true);
    }

}
