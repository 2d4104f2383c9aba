/*
 * Keeps license values in an in-memory map instead of the database, and builds or checks keys by
 * handing itself to a LicenseHelper. The key data then covers the MAC address, the ABN and every
 * type whose value here is positive.
 */
package melvefen.database.misc.license;

import java.util.HashMap;
import java.util.Map;

public class DummyLicense
	implements License
{

	private Map<LicenseType, Integer> licenseValues;

	private String abn;

	public DummyLicense() {
		super();
		licenseValues = new HashMap<LicenseType, Integer>();
	}

	/**
	 * A type that was never set reads as 0, so getBoolean reports it as off.
	 */
	public int getLicenseValue(LicenseType type) {
		Integer value = licenseValues.get(type);
		if (value == null) {
			return 0;
		}
		return value;
	}

	public void setLicenseValue(LicenseType type, int value) {
		licenseValues.put(type, value);
	}

	public boolean getBoolean(LicenseType type) {
		Integer value = getLicenseValue(type);
		return value != 0;
	}

	public String generateLicenseKey(String macAddress) {
		LicenseHelper helper = new LicenseHelper(this);
		return helper.generateLicenseKey(macAddress);
	}

	public boolean isValid(String validHash, String macAddress) {
		LicenseHelper helper = new LicenseHelper(this);
		// The comparison here is case-sensitive, unlike PersistentLicenseManager.isValid.
		return helper.generateLicenseKey(macAddress).equals(validHash);
	}

	public String getAbn() {
		return abn;
	}

	public void setAbn(String abn) {
		this.abn = abn;
	}

	public String getTestValuesToAppendForLicense() {
		return "";
	}

}
