/*
 * Changes one license value and issues a new license key for it, run as an Executable. The change
 * goes ahead only if the stored license hash still matches the current license for the recorded
 * MAC address. It then sets the value, picks a MAC address, generates a key from the changed
 * license and saves all cached license rows. Any exception is printed, and the call returns null
 * in every case.
 */
package melvefen.database.misc.license;

import au.com.melvefen.persistence.Executable;
import au.com.melvefen.util.MACAddress;
import au.com.melvefen.util.StringUtils;

import java.sql.Connection;
import java.util.List;

import melvefen.MelveFen;
import melvefen.dbconnection.DatabaseControl;
import melvefen.security.impl.db.DBSecurityDetails;

public final class LicenseChanger
	extends Executable
{

	private final int status;
	private final LicenseType licenseType;

	public LicenseChanger(LicenseType licenseType, int status) {
		this.status = status;
		this.licenseType = licenseType;
	}

	@Override
	public Object execute() {
		try {
			if (PersistentLicenseManager.getInstance().isValid(melvefen.security.impl.SecurityManager.getSecurityDetails().getLicenseHash(),
				melvefen.security.impl.SecurityManager.getSecurityDetails().getRecordedMacAddress()))
			{
				// The value is set before the key is generated below, so the new key covers it.
				PersistentLicenseManager.getInstance().setLicenseValue(licenseType, status);
				String address = melvefen.security.impl.SecurityManager.getSecurityDetails().getRecordedMacAddress();
				List<String> addresses = MACAddress.getMacAddress();
				// keep the recorded address if this machine still has it, otherwise take the first real one
				boolean found = false;
				if (address != null) {
					for (String nextAddress : addresses) {
						if (address.equalsIgnoreCase(nextAddress)) {
							found = true;
							break;
						}
					}
				}
				// If the recorded address is null or no longer present, the first address that
				// passes isRealAddress is used. If none passes, the address keeps its previous
				// value, so it is null only when nothing was recorded.
				if (!found) {
					for (String nextAddress : addresses) {
						if (isRealAddress(nextAddress)) {
							address = nextAddress;
							break;
						}
					}
				}
				if (address == null) {
					MelveFen.LOG.error("Cannot update the license, no valid MAC Address found.");
					return null;
				}
				MelveFen.LOG.info("Updating license with Mac Address:" + address);
				String licenseKey = PersistentLicenseManager.getInstance().generateLicenseKey(address);
				DatabaseControl dc = new DatabaseControl(true);
				Connection connection = dc.getDBConnection();
				DBSecurityDetails details = new DBSecurityDetails();
				details.setLicenseHash(licenseKey);
				connection.close();
				PersistentLicenseManager.getInstance().save();
			}
			else {
				MelveFen.LOG.error("Request to update licence cannot be performed, current license is invalid.");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Empty strings and addresses that begin with 0000 do not count as real.
	 */
	public static boolean isRealAddress(String macAddress) {
		return !StringUtils.isEmpty(macAddress) && !macAddress.startsWith("0000");
	}

}
