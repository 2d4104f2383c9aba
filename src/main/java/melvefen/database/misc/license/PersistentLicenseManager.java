/*
 * Implements License over the system_license rows as one shared instance that caches the rows in a
 * list. Each value read or write finds its row in that cache by type, and a type with no row reads
 * as 0. Keys and validity come from a LicenseHelper bound to this object, with the ABN taken from
 * BusinessInfo. A value change stays in memory until save writes every cached row.
 */
package melvefen.database.misc.license;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.Saveable;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Transient;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.BusinessInfo;
import melvefen.integration.PropertyIntegrator;
import melvefen.integration.property.RMSIntegrator;
import melvefen.integration.respak.RespakIntegrator;
import melvefen.security.Security;
import melvefen.security.SecurityService;

public class PersistentLicenseManager
	implements License, Saveable
{

	/**
	 * Created eagerly, so the constructor's database read runs the first time this class is used.
	 */
	private static final PersistentLicenseManager instance = new PersistentLicenseManager();

	private List<PersistentLicense> allLicenses;

	private LicenseHelper licenseHelper;

	private PersistentLicenseManager() {
		allLicenses = new ArrayList<>();
		licenseHelper = new LicenseHelper(this);
		getAllLicenses();
	}

	public static PersistentLicenseManager getInstance() {
		return instance;
	}

	@Transient
	public List<PersistentLicense> getAllLicenses() {
		// An empty list counts as not loaded, so while the table has no rows every lookup queries
		// the database again.
		if (allLicenses == null || allLicenses.isEmpty()) {
			updateLicenses();
		}
		// Callers get a read-only view, while setLicenseValue adds to the underlying list
		// directly.
		return Collections.unmodifiableList(allLicenses);
	}

	@Transient
	public synchronized void refreshCachedLicenses() {
		MelveFen.LOG.info("PersistenceLicenseManager::refreshCachedLicenses ::  Clearing the cached licenses");
		allLicenses = null;
		updateLicenses();//re-update all the cached values
	}

	synchronized void updateLicenses() {
		allLicenses = PersistenceManager.getObjectList(PersistentLicense.class,
			Query.select(PersistentLicense.class).toString());
	}

	/**
	 * A type with no row is an error here, unlike in getLicenseValue, which returns 0.
	 */
	protected PersistentLicense getLicenseFor(LicenseType type) {
		PersistentLicense license = getPersistenceLicense(type);
		if (license == null) {
			String error = "There is no valid License for '" + type.getDescription()
				+ "' persistent! Please add this type via a proper MelveFen update level...";
			MelveFen.LOG.error(error);
			throw new IllegalArgumentException(error);
		}
		return license;
	}

	private PersistentLicense getPersistenceLicense(LicenseType type) {
		List<PersistentLicense> licenses = getAllLicenses();
		for (PersistentLicense license : licenses) {
			if (license.getLicenseType().equals(type)) {
				return license;
			}
		}
		return null;
	}

	/**
	 * Copies only a source whose key for macAddress equals hash. The ABN still comes from
	 * BusinessInfo because setAbn is empty here. Each type's value is copied, and a row is created
	 * for any type that lacks one.
	 */
	public void copy(License licenseToCopy, String hash, String macAddress) {
		if (!licenseToCopy.isValid(hash, macAddress)) {
			throw new IllegalArgumentException("Cannot copy license that does not have valid hash.  Set the validity hash first then copy.");
		}
		this.setAbn(licenseToCopy.getAbn());
		for (LicenseType type : LicenseType.values()) {
			setLicenseValue(type, licenseToCopy.getLicenseValue(type));
		}
	}

	/**
	 * Only the RMS and Respak integrators depend on a license type, so any other integrator,
	 * including null, is allowed.
	 */
	public boolean hasLicenseFor(PropertyIntegrator integrator) {
		if (integrator instanceof RMSIntegrator) {
			return getBoolean(LicenseType.RMSIntegrationEnabled);
		}
		else if (integrator instanceof RespakIntegrator) {
			return getBoolean(LicenseType.ReservationIntegrationEnabled);
		}
		return true;
	}

	@Transient
	public SecurityService getSecurityService() {
		try {
			String server = Config.getStringValue("app_server");
			InetAddress address = InetAddress.getByName(server);
			return Security.getSecurityService(address);
		}
		catch (Exception e) {
			String server = Config.getStringValue("app_server");
			MelveFen.LOG.error("Could not obtain SecurityService from app server at " + server, e);
			// Any exception while resolving the app_server host or obtaining the service is logged
			// and becomes a null result.
			return null;
		}
	}

	public boolean isDeliveryModeAvailable(Terminal terminal) {
		return true;
	}

	public String generateLicenseKey(String macAddress) {
		return licenseHelper.generateLicenseKey(macAddress);
	}

	@Override
	public String toString() {
		return licenseHelper.toString();
	}

	@Override
	public boolean isValid(String validHash, String macAddress) {
		String generatedKey = generateLicenseKey(macAddress);
		// The check ignores letter case, so a stored hash in either case passes.
		return generatedKey.equalsIgnoreCase(validHash);
	}

	@Override
	@Transient
	public String getAbn() {
		return BusinessInfo.getInstance().getAbn();
	}

	@Override
	public void setAbn(String abn) {
	}

	@Override
	public String getTestValuesToAppendForLicense() {
		return "";
	}

	@Override
	public void prepareForSave(SaveContext context) {
	}

	@Override
	public void save() {
		// Writes every cached row, not only the changed ones, including rows that setLicenseValue
		// added.
		for (PersistentLicense lic : allLicenses) {
			lic.save();
		}
	}

	@Override
	public void delete() {
	}

	@Override
	public boolean hasChanged() {
		return true;
	}

	@Override
	public boolean getBoolean(LicenseType type) {
		int value = getLicenseValue(type);
		return value != 0;
	}

	@Override
	public int getLicenseValue(LicenseType type) {
		PersistentLicense license = getPersistenceLicense(type);
		// A type with no row reads as 0, so getBoolean reports it as off.
		return (license != null) ? license.getValue() : 0;
	}

	@Override
	public void setLicenseValue(LicenseType type, int value) {
		if (type == null) {
			throw new IllegalArgumentException("Cannot set a null license type");
		}
		PersistentLicense license = getPersistenceLicense(type);
		// A missing type gets a new row that is saved at once with value 0 and added to the cache.
		// The value set below stays in memory until save is called.
		if (license == null) {
			MelveFen.LOG.warn("Cannot find license, making a new one for: " + type);
			license = new PersistentLicense(type);
			license.save();
			allLicenses.add(license);
		}
		license.setValue(value);
	}

}
