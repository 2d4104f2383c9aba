/*
 * Answers inventory-profile lookups for the rest of the package and keeps one shared set of caches
 * behind a single lazily created instance. Profiles are resolved per terminal and account type
 * from the display-profile tables, with a fallback to the all-type profile, and cached per
 * terminal. Root menu groups and quick-sale items are cached per profile. updateCache installs
 * those group and item maps together with the location they were built for, and shouldCacheMenus
 * compares that location to decide when a rebuild is due. Access to the caches goes through
 * cacheMutex, which getCacheMutex also hands to other classes in the package.
 */
package melvefen.database.inventory;

import au.com.melvefen.guicore.task.NullTask;
import au.com.melvefen.guicore.task.Task;
import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.TerminalLocation;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.inventory.triggers.activation.TriggerActivationHelper;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.sales.AccountType;

/**
 * Singleton managment of the InventoryProfile cache.
 */
public class InventoryProfileHelper {

    private transient boolean inventoryGroupsPreloaded = false;
    private final Object cacheMutex = new Object();
    private Map<InventoryProfile,List<InventoryGroup>> groupCache = new HashMap<InventoryProfile,List<InventoryGroup>>();
    private TerminalLocation cachedLocation;
    private Map<InventoryProfile,List<InventoryItem>> quickItemsCache = new HashMap<InventoryProfile,List<InventoryItem>>();
    private final Map<Terminal, Map<AccountType, InventoryProfile>> profileCache = new HashMap<Terminal, Map<AccountType, InventoryProfile>>();
    

    /**
     * Being volatile lets a thread that skips the synchronized block in getInstance see a fully
     * constructed helper rather than a partly initialised one.
     */
    private static volatile InventoryProfileHelper instance;

    // this is the "double checked" locking pattern
    public static InventoryProfileHelper getInstance() {
        if (instance == null) {
            synchronized (InventoryProfileHelper.class) {
                if (instance == null) {
                    instance = new InventoryProfileHelper();
                }
            }
        }
        return instance;
    }


    /**
     * @param theTerminal
     * @return the inventory profile for the location of the specified terminal.
     * This method will return the forced default of AccountType.allType if the
     * typed account type has no profile associated.
     */
    public InventoryProfile getProfile(AccountType accountType, Terminal theTerminal){

        // Three paths: a terminal with no cached map is queried on every call and nothing is
        // stored; a cached terminal with no entry for the type is queried once and the result,
        // possibly null, is stored; an existing entry is replaced by a fresh query whenever
        // shouldCacheMenus reports that menus need caching.
        if (profileCache.containsKey(theTerminal)) {
            Map<AccountType, InventoryProfile> accountTypeProfileMap = profileCache.get(theTerminal);
            if (accountTypeProfileMap.containsKey(accountType)) {
                if (shouldCacheMenus(theTerminal)) {
                    accountTypeProfileMap.put(accountType, getProfilesFromDatabase(accountType, theTerminal));
                }
                return accountTypeProfileMap.get(accountType);
            } else {
                accountTypeProfileMap.put(accountType, getProfilesFromDatabase(accountType, theTerminal));
                return accountTypeProfileMap.get(accountType);
            }            
        } else {
            return getProfilesFromDatabase(accountType, theTerminal);
        }    
    }

    /**
     * Runs the same location join twice: first for the requested account type, then, if nothing
     * matched, for AccountType.allType. Both the display-profile link and the profile must be
     * ACTIVE. Null is returned when neither query matches.
     */
    private InventoryProfile getProfilesFromDatabase(AccountType accountType, Terminal theTerminal) {    	
    	InventoryProfile profile = PersistenceManager.getObject(
                InventoryProfile.class,
                "SELECT inventory_profile.* FROM inventory_profile, config_display_profile, config_terminal_location, config_terminal "
                        + "WHERE config_display_profile.FK_inventory_profile = inventory_profile.ID "
                        + "AND config_display_profile.FK_config_terminal_location = config_terminal_location.ID "
                        + "AND config_terminal.FK_config_terminal_location = config_terminal_location.ID "
                        + "AND config_display_profile.system_state = 'ACTIVE' "
                        + "AND inventory_profile.system_state = 'ACTIVE' "
                        + "AND config_display_profile.account_type = ? "
                        + "AND config_terminal.ID = ?", new Object[]{accountType.toString(), theTerminal.getID()});
    	if (profile == null) {// if there is no profile configured then just select the default ALL type account.
    		profile = PersistenceManager.getObject(
	                InventoryProfile.class,
	                "SELECT inventory_profile.* FROM inventory_profile, config_display_profile, config_terminal_location, config_terminal "
	                        + "WHERE config_display_profile.FK_inventory_profile = inventory_profile.ID "
	                        + "AND config_display_profile.FK_config_terminal_location = config_terminal_location.ID "
	                        + "AND config_terminal.FK_config_terminal_location = config_terminal_location.ID "
	                        + "AND config_display_profile.system_state = 'ACTIVE' "
	                        + "AND inventory_profile.system_state = 'ACTIVE' "
	                        + "AND config_display_profile.account_type = ? "
	                        + "AND config_terminal.ID = ?", new Object[]{AccountType.allType.toString(), theTerminal.getID()});	
    	}
    	return profile;
    }

	
	/**
	 * Builds a complete account-type map for the terminal and only then publishes it under
	 * cacheMutex, so readers never see a half-built map.
	 */
	void cacheTerminalProfiles(Terminal currentTerminal) {
		HashMap<AccountType, InventoryProfile> accTypeProfileMap = new HashMap<AccountType, InventoryProfile>();
		Iterator accountTypeIt = currentTerminal.getSupportedAccountTypes().iterator();
		Map<Long,InventoryProfile> profileSet = new HashMap<Long,InventoryProfile>();
		while (accountTypeIt.hasNext()) {
			AccountType currentAccType = (AccountType)accountTypeIt.next();
			InventoryProfile profile;
			// A cached entry is reused only when it is non-null; a stored null falls through to a
			// new database lookup.
			if (profileCache.containsKey(currentTerminal) && profileCache.get(currentTerminal).containsKey(currentAccType) && profileCache.get(currentTerminal).get(currentAccType) != null) {
				profile = profileCache.get(currentTerminal).get(currentAccType);
			} else {
				profile = getProfilesFromDatabase(currentAccType, currentTerminal);
			}
			
			// for bar tabs, if no profile exist for bartabtype, check for the tableType profile
			if (profile == null) {
				// This fallback only finds something if tableType was handled earlier in the
				// iteration. Example: with supported types [table, barTab], where table resolves
				// to profile 7 and barTab has none, barTab already holds profile 7 from the table
				// step.
				if(AccountType.barTabType.equals(currentAccType)) {
					profile = accTypeProfileMap.get(AccountType.tableType);
				}
				if(profile == null) {
				    // if no profile, then use allType, matches behaviour
				    // for getProfile();
					profile = getProfilesFromDatabase(AccountType.allType, currentTerminal); 
                    // Reached only when the type's own profile, any table fallback and the
                    // all-type profile are all missing.
                    if (profile == null) {
                        throw new IllegalStateException("No profile linked for Account Type : " + currentAccType + " on terminal : "
                                + currentTerminal + ", terminal has location : " + currentTerminal.getLocation());
                    }
				}
			}
			// share one profile instance per profile ID; tables also map the bar tab type
			profileSet.put(profile.getID(), profile);
			accTypeProfileMap.put(currentAccType, profileSet.get(profile.getID()));
			if (AccountType.tableType.equals(currentAccType)) {
				// Any later barTab iteration that resolves its own profile overwrites this entry.
				accTypeProfileMap.put(AccountType.barTabType, profileSet.get(profile.getID()));
			}
		}
		
		synchronized (cacheMutex) {
			profileCache.put(currentTerminal, accTypeProfileMap);
		}
	}
	
	/**
	 * Returns a new Vector holding every active profile, ordered by name.
	 */
	public Vector<InventoryProfile> getAllProfiles() {
		List<InventoryProfile> objects = PersistenceManager.getObjectList(
                           InventoryProfile.class, 
                           "SELECT * FROM inventory_profile WHERE system_state = 'ACTIVE' ORDER BY Name", 
                           null);
		return new Vector<InventoryProfile>(objects);
	}

	/**
	 * Get the root groups for a given inventory profile, from the cache if present.
	 * @param toGet
	 * @return
	 */
	public List<InventoryGroup> getProfileGroups(InventoryProfile toGet){
		// Root groups are those with no parent group, in ACTIVE state, ordered by sequence. A
		// query result is returned without being stored, so groupCache is populated only through
		// updateCache.
		synchronized (cacheMutex) {
			if (groupCache.containsKey(toGet)) {
				return groupCache.get(toGet);
			}
	           List<InventoryGroup> groups = PersistenceManager.getObjectList(InventoryGroup.class,
	                    "SELECT inventory_group.* FROM inventory_group WHERE inventory_group.FK_inventory_profile = ? AND inventory_group.FK_inventory_group IS NULL AND inventory_group.system_state = 'ACTIVE' ORDER BY inventory_group.sequence",
	                    new Object[]{toGet.getID()});
	           return groups;
		}
	}

	/**
     * Gets the root groups of the profile that are active for the given trigger context, sorted.
     * 
     * @param context
     * @param toGet
     * @return 
     */
    public List<InventoryGroup> getProfileGroups(TriggerActivationContext context, InventoryProfile toGet) {
                
        List<InventoryGroup> list = getProfileGroups(toGet);
        
        // getActive's result is copied into a new ArrayList before sorting, so the sort never
        // reorders a list held in groupCache.
        list = new ArrayList<InventoryGroup>(TriggerActivationHelper.getActive(list, context));     
        Collections.sort(list);
        return list;
    }

	/**
	 * 
	 * @param expandSubGroups includes subGroups - Use with Caution
	 * @return
	 */
	public List<InventoryGroup> getProfileGroups(InventoryProfile profile, boolean expandSubGroups){
		List<InventoryGroup> groups;
		// When expandSubGroups is false and the profile is cached, the caller receives the cached
		// list itself, not a copy.
		synchronized (cacheMutex) {
			groups = null;
			groups = getRootGroups(profile);
			if (expandSubGroups) {
				groups = expandSubGroups(groups);
			}
		}
		return groups;
	}

	private List<InventoryGroup> getRootGroups(InventoryProfile profile) {
			List<InventoryGroup> groups;
			synchronized (cacheMutex) {
				if (groupCache.containsKey(profile)) {
					groups = groupCache.get(profile);
				} else {
					// Same root-group query as getProfileGroups(InventoryProfile); the result is
					// not stored in groupCache.
					groups = PersistenceManager.getObjectList(InventoryGroup.class,"" 
						 +"SELECT inventory_group.* "
						 +"FROM inventory_group "
						 +"WHERE inventory_group.FK_inventory_profile = ? "
						 +"AND inventory_group.FK_inventory_group IS NULL "
						 +"AND inventory_group.system_state = 'ACTIVE' "
						 +"ORDER BY inventory_group.sequence",
						 new Object[]{profile.getID()}); 
				}
			}
			return groups;
	 	}

	/**
	 * Each root is followed directly by its recursive subgroups. Example: roots A and B, where A
	 * has child A1, give [A, A1, B]. The capacity of twice the root count is only a starting size.
	 */
	private List<InventoryGroup> expandSubGroups(List<InventoryGroup> groupsToExpand) {
		List<InventoryGroup> expandedGroups = new ArrayList<InventoryGroup>(groupsToExpand.size() * 2);
		synchronized (cacheMutex) {
			for(InventoryGroup group : groupsToExpand){
				expandedGroups.add(group);
				expandedGroups.addAll(group.getRecursiveSubGroups());
			}
		}
		return expandedGroups;
	}

	/**
	 * 
	 * @param localTerminal - needed to check menu caching
	 * @return
	 */
	public List<InventoryItem> getQuickSaleItems(InventoryProfile inventoryProfile, Terminal localTerminal){
		// The mutex stays held during the database query, so concurrent callers wait instead of
		// issuing duplicate queries. A result is cached only when the terminal has menu caching
		// enabled; otherwise every call queries.
		synchronized (cacheMutex) {
			if (quickItemsCache.containsKey(inventoryProfile)) {
				return quickItemsCache.get(inventoryProfile);
			}
			List<InventoryItem> quickItems = getQuickSaleItems(inventoryProfile);
			if (localTerminal.getMenuCaching()) {
				quickItemsCache.put(inventoryProfile, quickItems);
			}
			return quickItems;
		}
	}
	
	/**
	 * Does not enforce caching !!!
	 * Please Caution
	* Query every time is called
	 * @param profile
	 * @return
	 */
	 List<InventoryItem> getQuickSaleItems(InventoryProfile profile){
		// Selects active items flagged as quick sale, reached through their menu group to the
		// given profile, ordered by sequence.
		String sql = Query.select(InventoryItem.class)
			.equals(InventoryItem.Properties.QUICK_SALE,1.)
			.equals(InventoryGroup.Properties.PROFILE,profile.getID())
			.linkUsing(InventoryItem.Properties.MENU_GROUP)
			.linkUsing(InventoryGroup.Properties.PROFILE)
			.active(InventoryItem.class)
			.orderBy(InventoryItem.Properties.SEQUENCE)
			.toString();
		return PersistenceManager.getObjectList(InventoryItem.class, sql, new Object[0]);
	}	

	/**
	 * @param profile
	 * @return names of the profile's active and inactive groups
	 */
	public List<String> getActiveGroupNames(InventoryProfile profile){
		List<String> states = new ArrayList<String>();
		states.add("INACTIVE");
		states.add("ACTIVE");
		// Including both INACTIVE and ACTIVE leaves out every other state. There is no parent
		// filter, so subgroup labels are returned too. Only the first column of each row, the
		// label, is read.
		String sql = Query.select(InventoryGroup.Properties.LABEL,"name")
			.wherePropertyIn(InventoryGroup.Properties.SYSTEM_STATE,states)
			.equals(InventoryGroup.Properties.PROFILE,profile.getID()).toString();
		Object[][] rs = PersistenceManager.getPersistenceDelegate().executeQuery(sql, new Object[0]);
		List<String> groupNames = new ArrayList<String>();
		for (int i = 0; i < rs.length; i++) {
			groupNames.add((String)rs[i][0]);
		}
		return groupNames;
	}
	
	public List<InventoryGroup> getAvailableGroups(InventoryProfile profile) {
        List<String> states = new ArrayList<String>();
        states.add("INACTIVE");
        states.add("ACTIVE");
        // A fresh query on every call: root groups of the profile in INACTIVE or ACTIVE state,
        // ordered by sequence.
        final String sql = Query.select(InventoryGroup.class)
                .wherePropertyIn(InventoryGroup.Properties.SYSTEM_STATE,states)                
                .isNull(InventoryGroup.Properties.PARENT_GROUP)
                .equals(InventoryGroup.Properties.PROFILE, profile.getID())
                .orderBy(InventoryGroup.Properties.SEQUENCE).toString();
        return PersistenceManager.getObjectList(InventoryGroup.class, sql, null);
	}

	/**
	 * Finds an active profile by its label.
	 * @param name
	 * @return
	 */
	public InventoryProfile findProfile(String name){
		final String sql = Query.select(InventoryProfile.class)
		.active(InventoryProfile.class)
		.equals(InventoryProfile.Properties.LABEL,name)
		.toString();
        return PersistenceManager.getObject(InventoryProfile.class, sql, null);
	}
	
	public boolean shouldCacheMenus(Terminal localTerminal) {
		boolean updates = SystemCurrentInfo.getInstance().needsUpdate();
	    boolean locationsDifferent = false;
		synchronized (cacheMutex) {
	         locationsDifferent = !localTerminal.getLocation().equals(cachedLocation);
		}
		// Example: with menu caching on, no pending update and a cachedLocation of null after
		// clearCache, the location comparison fails, so the result is true. With menu caching off
		// the result is always false.
		return localTerminal.getMenuCaching() && (updates || locationsDifferent);
	}

	public Task cacheMenuGroups(Terminal localTerminal){
		// Local persistence caches are cleared first, so the group count below is read from the
		// database rather than from stale local copies.
		PersistenceManager.getInstance().clearLocalCaches();
		List<AccountType> types = localTerminal.getSupportedAccountTypes();
		// With no supported account types the IN clause would be empty, so a NullTask carrying the
		// reason is returned instead.
		if (types.size() == 0 ) {
			return new NullTask("Empty Cache Menu Task", "Terminal does not have any supported account types " + localTerminal);
		}
		StringBuffer accountTypes = new StringBuffer();
		Iterator typesIt = types.iterator();
		// Builds a quoted, comma-separated list. Example: two types X and Y produce 'X','Y' with
		// no trailing comma.
		while (typesIt.hasNext()) {
			accountTypes.append("'");
			accountTypes.append(typesIt.next().toString());
			accountTypes.append("'");
			if (typesIt.hasNext()) {
				accountTypes.append(",");
			}
		}

		// Counts the distinct active root groups across active profiles displayed at the
		// terminal's location for any of its supported account types; the location ID is bound as
		// the only parameter.
		final String SQL = "SELECT DISTINCT inventory_group.ID FROM inventory_group, inventory_profile, config_display_profile" +
		" WHERE config_display_profile.account_type IN (" + accountTypes.toString() + ")" +
				" AND config_display_profile.FK_config_terminal_location = ?" +
				" AND config_display_profile.FK_inventory_profile = inventory_profile.ID" +
				" AND inventory_group.FK_inventory_profile = inventory_profile.ID" +
				" AND inventory_group.FK_inventory_group IS NULL" +
				" AND config_display_profile.system_state = 'ACTIVE'" +
				" AND inventory_profile.system_state = 'ACTIVE'" +
				" AND inventory_group.system_state ='ACTIVE'";

		Object[][] groupIDs = PersistenceManager.getPersistenceDelegate().executeQuery(SQL, new Object[] {localTerminal.getLocation().getID()});
		int numGroups = groupIDs.length;
		// The returned task carries the count and the terminal.
		return new CacheMenuTask(numGroups, localTerminal);
	}
	
	/**
	 * Resetting cachedLocation to null makes shouldCacheMenus return true on the next call for a
	 * terminal that has menu caching enabled.
	 */
	public void clearCache() {
		synchronized (cacheMutex) {
			quickItemsCache.clear();
			groupCache.clear();
			cachedLocation = null;
			profileCache.clear();
		}
	}

	/**
	 * Package classes that synchronize on this object serialize with every cache read and write in
	 * the helper.
	 */
	Object getCacheMutex() {
		return cacheMutex;
	}

	/**
	 * The caller's maps are stored as given. The previous maps are cleared before the swap, so any
	 * code still holding them sees them empty. The new location is what shouldCacheMenus compares
	 * against.
	 */
	public void updateCache(Map<InventoryProfile, List<InventoryItem>> newQuickItemCache, Map<InventoryProfile, List<InventoryGroup>> newCache, TerminalLocation location) {
		synchronized (cacheMutex) {
			quickItemsCache.clear();
			quickItemsCache = newQuickItemCache;
			
			groupCache.clear();
			groupCache = newCache;
			cachedLocation = location;
		}
	}

	/**
	 * Returns the active profile with the lowest ID. It throws rather than returning null when no
	 * active profile exists.
	 */
	public InventoryProfile getFirstProfile() {
		ObjectQuery oQuery = new ObjectQuery();
		oQuery	.select(InventoryProfile.class)
				.active(InventoryProfile.class)
				.limit(1)
				.orderBy(InventoryProfile.Properties.ID);
		InventoryProfile firstProfile = PersistenceManager.getObject(InventoryProfile.class, oQuery.toString(), null);
		if (firstProfile==null) {
		    throw new IllegalStateException("No active InventoryProfiles to select!"); 
		}
		return firstProfile;
	}

}
