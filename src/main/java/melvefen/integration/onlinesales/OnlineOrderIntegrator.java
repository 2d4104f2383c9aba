/*
 * Keeps a single shared instance that remembers the last seen menu and table revision counts and,
 * when either changes, starts a five-minute countdown in updateTime. checkSync polls on a timer
 * and, once the countdown has run out or a site sync is requested, calls the configured cloud
 * server's sync endpoints over REST through syncThirdPartyOnlineMenu. The revision counts,
 * updateTime and running flag are shared by the timer thread and callers without locking. The
 * remaining methods answer licence and configuration questions for the menu import warning and
 * open the import page in the desktop browser.
 */
package melvefen.integration.onlinesales;

import au.com.melvefen.gui.DummyGUIHandler;
import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.DateTimeUtils;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.integration.online.OnlineIntegrationConfig;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.integration.webservice.RestHelper;

/**
 * Communicates with OorBy
 * 
 */
@SuppressWarnings("unused")
public class OnlineOrderIntegrator {
	private static final String ONLINE_MENU = "all/onlinemenu/v1/";
	private static final String ONLINE_TABLE = "all/onlinetable/v1/";
	private static final String ONLINE_SITE = "all/onlinesite/v1/";
	private static final String SYNC = "/sync";
	public static final String HUNGRY_HUNGRY_MENU_IMPORT_LINK = "https://platform.hungryhungry.com";
	/**
	 * Negative so that adding it to today moves the date back sixty days.
	 */
	private static final int NUMBER_OF_DAYS_CHECK_FOR_LAST_ORDER = -60;
	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built instance.
	 */
	private static volatile OnlineOrderIntegrator instance = null;
	private int menuRevisionCount;
	private int tableRevisionCount;
	private Long updateTime;
	/**
	 * 1000 * 60 * 5 = 300000 ms, the countdown length set by startCountdown.
	 */
	private static final long DEFAULT_UPDATE_TIME = 1000L * 60L * 5L;
	/**
	 * Timer period of 60000 ms between checks while waiting for the countdown.
	 */
	private static final long UPDATE_RETRY = 1000L * 60L;
	private static final long UPDATE_DELAY = 1000L;
	private boolean running = false;
	
	private OnlineOrderIntegrator() {
		initialize();
	}
	
	public static OnlineOrderIntegrator getInstance() {
		if (instance == null) {
			synchronized (OnlineOrderIntegrator.class) {
				if (instance == null) {
					instance = new OnlineOrderIntegrator();
				}
			}
		}
		return instance;
	}
	
	private void initialize() {
		menuRevisionCount = SystemCurrentInfo.getMenuRevisionCount();
		tableRevisionCount = SystemCurrentInfo.getTablesRevisionCount();
	}
	
	public void checkSync(final boolean siteSync) {
		// Because && binds before ||, siteSync alone schedules a new timer even while one is
		// running, and isRevisionChanged, which can store counts and start the countdown, is only
		// called when no timer is running.
		if (running == false && isRevisionChanged() == true || siteSync) {
			Timer timer = new Timer();
			running = true;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Long timeLeft = timeLeft();
					// With updateTime null, timeLeft is null and only siteSync triggers the sync;
					// for example a countdown started one minute ago leaves about 240000 ms, so
					// the task waits for a later run.
					if (timeLeft != null && timeLeft < 0L || siteSync) {
						syncThirdPartyOnlineMenu(new DummyGUIHandler(), menuDiff(), tableDiff(), siteSync);
						// The flag is cleared and the timer cancelled only after a sync; until
						// then the task repeats every minute.
						running = false;
						timer.cancel();
					}
				}
			}, UPDATE_DELAY, UPDATE_RETRY);
		}
		
	}
	
	public void updateRevisionCount() {
		// Clearing updateTime stops any pending countdown, so timeLeft returns null afterwards.
		updateTime = null;
		int newRevision = SystemCurrentInfo.getMenuRevisionCount();
		if (newRevision != menuRevisionCount) {
			updateTime = null;
			menuRevisionCount = newRevision;
		}
		newRevision = SystemCurrentInfo.getTablesRevisionCount();
		if (newRevision != tableRevisionCount) {
			tableRevisionCount = newRevision;
		}
	}
	
	public boolean menuDiff() {
		return menuRevisionCount == SystemCurrentInfo.getMenuRevisionCount();
	}
	
	public boolean tableDiff() {
		return tableRevisionCount == SystemCurrentInfo.getTablesRevisionCount();
	}
	
	/**
	 * Once a countdown is running this returns true even when the counts are unchanged, until
	 * updateTime is cleared; each further change restarts the countdown from the latest change.
	 */
	public boolean isRevisionChanged() {
		try {
			int currentMenuRevision = SystemCurrentInfo.getMenuRevisionCount();
			int currentTableRevision = SystemCurrentInfo.getTablesRevisionCount();
			if (updateTime == null) {
				if (menuRevisionCount != currentMenuRevision || tableRevisionCount != currentTableRevision) {
					startCountdown();
					menuRevisionCount = currentMenuRevision;
					tableRevisionCount = currentTableRevision;
					return true;
				}
				else {
					return false;
				}
			}
			else {
				if (menuRevisionCount != currentMenuRevision || tableRevisionCount != currentTableRevision) {
					startCountdown();
					menuRevisionCount = currentMenuRevision;
					tableRevisionCount = currentTableRevision;
				}
				return true;
			}
		}
		catch (Exception e) {
			// Any failure reading the counts is reported as no change.
			MelveFen.LOG.error("Unable to check revision count!", e);
			return false;
		}
	}
	
	public boolean isOnlineOrderingLicensed() {
		return PersistentLicenseManager.getInstance().getBoolean(LicenseType.OnlineOrderingIntegrationEnabled);
	}
	
	public boolean isHungryHungryIntegrationEnabled() {
		try {
			return isOnlineOrderingLicensed() && isHungryHungryImportRequiredWarning();
		}
		catch (Exception e) {
			MelveFen.LOG.error("Unable to check online ordering license and import required warning!", e);
			return false;
		}
	}
	
	public boolean isHungryHungryImportRequiredWarning() {
		OnlineIntegrationConfig hungryHungryConfig = OnlineIntegrationConfig.getHungryHungryConfig();
		return hungryHungryConfig != null && hungryHungryConfig.isImportRequiredWarning();
	}
	
	public boolean shouldWarnForHHMenuImport() {
		return isHungryHungryIntegrationEnabled() && isRevisionChanged() && hasRecentHungryHungryOrder();
	}
	
	public boolean hasRecentHungryHungryOrder() {
		OnlineIntegrationConfig onlineIntegrationConfig = OnlineIntegrationConfig.getHungryHungryConfig();
		if (onlineIntegrationConfig == null) {
			return false;
		}
		Date lastOrderTime = onlineIntegrationConfig.getLastOrderTime();
		Date minDateForLastOrder = DateTimeUtils.addTime(new Date(), Calendar.DATE, NUMBER_OF_DAYS_CHECK_FOR_LAST_ORDER);
		// A last order exactly sixty days old still counts as recent because compareTo >= 0
		// includes the boundary.
		return lastOrderTime != null && lastOrderTime.compareTo(minDateForLastOrder) >= 0;
	}
	
	public void browseHHMenuImportURL() {
		try {
			Desktop.getDesktop().browse(new URI(HUNGRY_HUNGRY_MENU_IMPORT_LINK));
		}
		catch (IOException e) {
			MelveFen.LOG.error("Got IOException while browsing HungryHungry menu import URL! ", e);
		}
		catch (URISyntaxException e) {
			MelveFen.LOG.error("Got URISyntaxException while browsing HungryHungry menu import URL! ", e);
		}
	}
	
	public boolean isThirdPartyOnlineOrderingEnabled() {
		CloudBackConfig oorbyConfig = CloudBackConfig.getCloudBackConfig(CloudServerType.Oorby);
		return (oorbyConfig != null && oorbyConfig.isEnabled());
	}
	
	// TODO convert request to url based off service CloudServerType
	public void syncThirdPartyOnlineMenu(GuiHandler gui, boolean syncMenu, boolean syncTables, boolean syncSite) {
		// The countdown is cleared before the configuration check, so even the not configured
		// return drops it.
		updateTime = null;
		CloudBackConfig humpyConfig = CloudBackConfig.getCloudBackConfig(CloudServerType.HumpBack);
		if (humpyConfig == null || !humpyConfig.isEnabled()) {
			gui.displayOkDialog("Not Configured", "Third Party Online Ordering hasn't been configured");
			return;
		}
		// Endpoints are called in the order tables, menu, site, each only when its flag is set.
		List<String> endPoints = new ArrayList<>();
		if (syncTables) {
			endPoints.add(ONLINE_TABLE);
		}
		if (syncMenu) {
			endPoints.add(ONLINE_MENU);
		}
		if (syncSite) {
			endPoints.add(ONLINE_SITE);
		}
		boolean allGood = true;
		for (String nextEndpoint : endPoints) {
			try {
				// The URL is the configured base URL, then the endpoint path, then the site id,
				// then the sync suffix.
				String url = humpyConfig.getWebConfig().getUrl() + nextEndpoint + SystemCurrentInfo.getInstance().getRedbackId() + SYNC;
				RestHelper rest = new RestHelper();
				// Plain and https URLs both go through the default, certificate-checking client
				WebResource resource = rest.getResource(url);
				ClientResponse response = resource.get(ClientResponse.class);
				String result = response.getEntity(String.class);
				MelveFen.LOG.info("Online " + nextEndpoint + " Sync Result:" + result);
				// Integer division accepts statuses 200 to 299; with &=, once one endpoint fails
				// allGood stays false and later endpoints no longer update the revision counts.
				allGood &= (response.getStatus() / 100 == 2);
				if (allGood) {
					updateRevisionCount();
				}
			}
			catch (Exception ex) {
				// An exception is logged without changing allGood.
				MelveFen.LOG.error("Cannot sync to " + nextEndpoint, ex);
			}
		}
		if (allGood) {
			gui.displayOkDialog("Sync Requested", "The Online Synchronisation request has been submitted");
		}
		else {
			gui.displayOkDialog("Sync Request Failed", "The Online Synchronisation request has failed. Please see logs.");
		}
	}
	
	private void startCountdown() {
		// Sets the deadline 300000 ms from now.
		updateTime = System.currentTimeMillis() + DEFAULT_UPDATE_TIME;
	}
	
	public Long timeLeft() {
		if (updateTime != null) {
			// Negative once the deadline has passed, which is what checkSync waits for.
			return updateTime - System.currentTimeMillis();
		}
		else {
			return null;
		}
	}
	
}
