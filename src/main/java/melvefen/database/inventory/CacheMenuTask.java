/*
 * Background task that downloads the inventory menu for one terminal into InventoryProfileHelper's
 * cache. performTask picks one of two loaders. Each loader gathers the distinct profiles for the
 * terminal's supported account types, caches each profile's quick-sale items and fetches its
 * active top-level groups in sequence order. It walks their subgroups and items to load icons and
 * put items and units into CacheManager, then passes both maps and the terminal location to
 * updateCache. Progress steps count toward the total given to the constructor.
 */
package melvefen.database.inventory;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.persistence.Executable;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.util.image.IconLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.sales.AccountType;

class CacheMenuTask extends AbstractTask {

	/**
	 * Reported as the sub-task total; the caller supplies this count and it is not computed here.
	 */
	private int numGroupsDownload;
	private Terminal cacheTerminal;

	public CacheMenuTask(int numGroups, Terminal newCacheTerminal) {
		this.cacheTerminal = newCacheTerminal;
		this.numGroupsDownload = numGroups;
	}

	@Override
	public int getTotalSubTasks() {
		return numGroupsDownload;
	}

	@Override
	public String getName() {
		return "Downloading Menu";
	}

	@Override
	public Icon getIcon() {
		return IconLoader.get("/melvefen/images/DownloadMenu.png");
	}

	/**
	 * Loads the top level inventory groups of each profile by running the
	 * query on the server, where the groups are expanded before they are
	 * transferred to the client.
	 */
	private void preloadCompressedOnServer() throws Exception {

		Map<InventoryProfile, List<InventoryGroup>> newCache = new HashMap<InventoryProfile, List<InventoryGroup>>();
		Map<InventoryProfile, List<InventoryItem>> newQuickItemCache = new HashMap<InventoryProfile, List<InventoryItem>>();

		List accountTypes = cacheTerminal.getSupportedAccountTypes();

		InventoryProfileHelper.getInstance().cacheTerminalProfiles(cacheTerminal);

		// A set, so account types that resolve to the same profile load it only once; types with
		// no profile are dropped.
		Set<InventoryProfile> profiles = new HashSet<InventoryProfile>();
		for (Iterator typeIterator = accountTypes.iterator(); typeIterator.hasNext();) {
			AccountType type = (AccountType) typeIterator.next();
			InventoryProfile profile = InventoryProfileHelper.getInstance().getProfile(type, cacheTerminal);

			if (profile != null) {
				profiles.add(profile);
			}
		}

		for (Iterator profileIterator = profiles.iterator(); profileIterator.hasNext();) {
			InventoryProfile profile = (InventoryProfile) profileIterator.next();
			
			newQuickItemCache = cacheQuickSaleItems(newQuickItemCache, profile);
			
			// The preloaded flag is read here before preloadGroups sets it, so the first run for a
			// profile object expands its groups and later runs return them unexpanded.
			final Executable<List> executable = preloadGroups(profile, profile.isInventoryGroupsPreloaded());
			// Blocks until this profile's groups come back; this loader emits one progress step
			// per profile, not per group.
			List<InventoryGroup> profileGroups = PersistenceManager.getServerConnection().runSync(executable);
			newCache.put(profile, profileGroups);

			emitProgress();
		}

		InventoryProfileHelper.getInstance().updateCache(newQuickItemCache, newCache, cacheTerminal.getLocation());
	}

	/**
	 * Preloads the client side with server objects without expanding them on
	 * the server prior to transfer; see {@link #preloadCompressedOnServer()}.
	 */
	@Deprecated
	private void preloadLoadNoCompression() {

		Map<InventoryProfile, List<InventoryGroup>> newCache = new HashMap<InventoryProfile, List<InventoryGroup>>();
		Map<InventoryProfile, List<InventoryItem>> newQuickItemCache = new HashMap<InventoryProfile, List<InventoryItem>>();

		List accountTypes = cacheTerminal.getSupportedAccountTypes();

		InventoryProfileHelper.getInstance().cacheTerminalProfiles(cacheTerminal);

		Set<InventoryProfile> profiles = new HashSet<InventoryProfile>();
		for (Iterator typeIterator = accountTypes.iterator(); typeIterator.hasNext();) {
			AccountType type = (AccountType) typeIterator.next();
			InventoryProfile profile = InventoryProfileHelper.getInstance().getProfile(type, cacheTerminal);

			if (profile != null) {
				profiles.add(profile);
			}
		}

		for (Iterator profileIterator = profiles.iterator(); profileIterator.hasNext();) {
			InventoryProfile profile = (InventoryProfile) profileIterator.next();

			newQuickItemCache = cacheQuickSaleItems(newQuickItemCache, profile);

			// Same query as preloadGroups, but here it runs and expands locally.
			List<InventoryGroup> groups = PersistenceManager.getObjectList(InventoryGroup.class, "SELECT inventory_group.* FROM inventory_group WHERE inventory_group.FK_inventory_profile = ? AND inventory_group.FK_inventory_group IS NULL AND inventory_group.system_state = 'ACTIVE' ORDER BY inventory_group.sequence", new Object[]{profile.getID()});
			List<InventoryGroup> profileGroups = new ArrayList<InventoryGroup>(groups.size());
			newCache.put(profile, profileGroups);
			for (InventoryGroup group : groups) {
				// A group that fails to preload or expand is logged and still added, possibly
				// unexpanded, and it emits no progress step.
				try {
					group = PersistenceManager.preload(group);
					expandItems(group);
					emitProgress();
				} catch (Exception ex) {
					MelveFen.LOG.error("An error occurred preloading : " + group + ", aborting preload and attempting to continue.", ex);
				}
				profileGroups.add(group);

			}
		}
		InventoryProfileHelper.getInstance().updateCache(newQuickItemCache, newCache, cacheTerminal.getLocation());
	}

	@Override
	protected void performTask() throws Exception {

		long start = System.currentTimeMillis();
		// The legacy local loader runs only when config is set up and oldSkoolPreload is true;
		// otherwise the server-side loader runs.
		if (Config.isConfigSetup() && Config.getBooleanValue("oldSkoolPreload")) {
			preloadLoadNoCompression();
		} else {
			preloadCompressedOnServer();
		}
		long end = System.currentTimeMillis();
		MelveFen.LOG.info("Cache menu duration : "+(end-start)+"ms" );
	}

	private static Executable<List> preloadGroups(InventoryProfile prof, boolean skipPreloadingInventoryGroups) {
		// Only the ID is captured, so the executable needs nothing else from the profile object
		// when it runs.
		final Long id = prof.getID();

		if (!prof.isInventoryGroupsPreloaded()) {
			prof.setInventoryGroupsPreloaded(true);
		}

		return new Executable<List>() {
			@Override
			public List execute() {
				List<InventoryGroup> groups = PersistenceManager.getObjectList(InventoryGroup.class,
						"SELECT inventory_group.* FROM inventory_group WHERE inventory_group.FK_inventory_profile = ? AND inventory_group.FK_inventory_group IS NULL AND inventory_group.system_state = 'ACTIVE' ORDER BY inventory_group.sequence", new Object[]{id});
				ArrayList profileGroups = new ArrayList();
				for (InventoryGroup group : groups) {
					try {
						// A group that throws while preloading or expanding is logged and left out
						// of the result, which differs from the local loader.
						if (!skipPreloadingInventoryGroups) {
							group = PersistenceManager.preload(group);
							expandItems(group);
						}
						profileGroups.add(group);
					} catch (Exception ex) {
						MelveFen.LOG.warn("Exception preloading group", ex);
					}
				}
				return profileGroups;
			}
		};
	}

	private static void expandItems(InventoryGroup toProcess) {
		// Depth first: every subgroup is expanded before this group's own items.
		for (Iterator subGroupIt = toProcess.getSubGroups().iterator(); subGroupIt.hasNext();) {
			InventoryGroup subGroup = (InventoryGroup) subGroupIt.next();
			expandItems(subGroup);
		}

		for (Iterator itemIt = toProcess.getItems().iterator(); itemIt.hasNext();) {
			InventoryItem item = (InventoryItem) itemIt.next();
			if ( item.getIcon() != null && ! item.getIcon().isEmpty() ) {
				try {
					// Called only to load the icon; a missing icon is logged and does not stop the
					// walk.
					IconLoader.get(item.getIcon());
				} catch( IconLoader.IconNotFoundException infe ) {
					MelveFen.LOG.warn("Icon not found in preload "+item.getIcon(), infe);
				}
			}
			CacheManager.getInstance().cacheFreshObject(item);
			for (Iterator unitIt = item.getUnits().iterator(); unitIt.hasNext();) {
				InventoryItemUnit unit = (InventoryItemUnit) unitIt.next();
				unit.getItem(); // order mate item must be valid at this point
				CacheManager.getInstance().cacheFreshObject(unit);
			}

		}
	}

	/**
	 * Touches each quick-sale item's units so that they load before caching, then stores the list
	 * under the profile; the map passed in is changed in place and returned.
	 */
	private Map<InventoryProfile, List<InventoryItem>> cacheQuickSaleItems(Map<InventoryProfile, List<InventoryItem>> newQuickItemCache, InventoryProfile profile) {
		List<InventoryItem> quickItems = InventoryProfileHelper.getInstance().getQuickSaleItems(profile);
		
		for (Iterator it = quickItems.iterator(); it.hasNext();) {
			InventoryItem nextItem = (InventoryItem) it.next();
			nextItem.getUnits(); // don't care about the return type
		}
		
		newQuickItemCache.put(profile, quickItems);
		return newQuickItemCache;
	}
}
