/*
 * Keeps every licence detail and database credential in plain fields held only in memory, so each
 * getter returns whatever its setter last stored. Acquiring and releasing the licence and preSave
 * do nothing, and isSecurityPresent returns true every time.
 */
package melvefen.security.impl.file;

import java.util.Date;

import melvefen.security.impl.SecurityDetails;

public class DummySecurityDetails implements SecurityDetails {
	/**
	 * Set to the moment of construction, so a new object reports an expiry equal to its creation
	 * time until setExpiryDate is called.
	 */
	private Date expiry = new Date();
	private Date lastRun = new Date();
	private int numWaiter = 0;
	private String licenseHash = "";
	private String mac = "";
	private String user = "";
	private String pass = "";

	@Override
	public boolean isSecurityPresent() {
		return true;
	}

	@Override
	public void acquireLicense() throws Exception {
	}

	@Override
	public void releaseLicense() {
	}

	@Override
	public Date getExpiryDate() {
		return expiry;
	}

	@Override
	public void setExpiryDate(Date value) {
		expiry = value;
	}
	
	@Override
	public Date getLastRunDate() {
		return lastRun;
	}

	@Override
	public void setLastRunDate(Date value) {
		lastRun = value;
	}

	@Override
	public int getNumWaitermateTerminals() {
		return numWaiter;
	}
	
	@Override
	public String getLicenseHash() {
		return licenseHash;
	}
	
	@Override
	public void setLicenseHash(String hash) {
		licenseHash = hash;
	}
	
	@Override
	public String getRecordedMacAddress() {
		return mac;
	}
	
	@Override
	public void setRecordedMacAddress(String value) {
		mac = value;
	}
	
	@Override
	public void preSave() {
	}

	@Override
	public void clear() {
		// Resets each field to the same values its initialiser gives, except that both dates are
		// taken from the current time rather than the construction time.
		lastRun = new Date();
		expiry = new Date();
		mac = "";
		licenseHash = "";
		numWaiter = 0;
		user = "";
		pass = "";
	}

	@Override
	public void setNumWaitermateTerminals(int num) {
		numWaiter = num;
	}
	
	@Override
	public void setDBUsername(String value) {
		user = value;
	}
	
	@Override
	public String getDBUsername() {
		return user;
	}
	
	@Override
	public String getDBPassword() {
		return pass;
	}
	
	@Override
	public void setDBPassword(String value) {
		pass = value;
	}

	@Override
	public String getType() {
		return "Dummy Security";
	}
}
