package melvefen.database.misc.license;

import java.io.Serializable;

import melvefen.encryption.SHA1;

public interface License
{

	/**
	 * Returns the current value that this license has for the given type
	 */
	int getLicenseValue(LicenseType type);

	/**
	 * Sets a new value for given license type
	 */
	void setLicenseValue(LicenseType type, int value);

	/**
	 * Returns boolean representing whether or not the licence for the given type is set. These are licences that have a non-zero value.
	 */
	boolean getBoolean(LicenseType type);

	/**
	 * Generates a SHA1 hash based on macAddress and this license
	 */
	String generateLicenseKey(String macAddress);

	/**
	 * Checks the validity of the supplied license against a generated license. MelveFen will generate a license based on the current state of
	 * this license and see if the validHash and the macAddress supplied generates the same license.
	 */
	boolean isValid(String validHash, String macAddress);

	String getAbn();

	void setAbn(String abn);

	String getTestValuesToAppendForLicense();

	public static class LicenseHelper
		implements Serializable
	{

		private License license;

		public LicenseHelper(License theLicense) {
			license = theLicense;
		}

		@Override
		public String toString() {
			StringBuilder SB = new StringBuilder();
			for (LicenseType type : LicenseType.values()) {
				SB.append(type.getDescription()).append(" : ").append(license.getLicenseValue(type));
				SB.append(",\n");
			}
			return SB.toString();
		}

		public String generateLicenseKey(String macAddress) {
			SHA1 key = createSHA1(macAddress);
			return key.toString();
		}

		public boolean isValid(String validHash, String macAddress) {
			String generatedKey = license.generateLicenseKey(macAddress);
			return generatedKey.equalsIgnoreCase(validHash);
		}

		private SHA1 createSHA1(String macAddress) {
			String start = "LICENSE_SALT_PLACEHOLDER_VALUE";
			StringBuilder data = new StringBuilder(start.substring(5, 19));
			data.append(macAddress.toUpperCase());
			data.append(license.getAbn());
			for (LicenseType type : LicenseType.values()) {
				addStringValue(data, type);
			}
			data.append(license.getTestValuesToAppendForLicense());
			SHA1 sha = new SHA1();
			sha.update(data.toString().getBytes(), 0, data.length());
			sha.finalize();
			return sha;
		}

		private void addStringValue(StringBuilder SB, LicenseType type) {
			int value = license.getLicenseValue(type);
			if (value > 0) {
				SB.append(type.name()).append(":").append(value);
			}
		}

	}

}
