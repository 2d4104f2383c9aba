package melvefen.security.impl;

import java.util.Date;

public interface SecurityDetails {

  /**
   * Returns <code>true</code> if the security information is present.
   * @return a <code>boolean</code>
   */
  public boolean isSecurityPresent();

  /**
   * Acquires relevant secure licence details. 
   * @throws Exception if licence cannot be acquired. 
   */
  public void acquireLicense() throws Exception;

  /**
   * Removes cached information. 
   */
  public void releaseLicense();

  /**
   * Returns the expiry date. 
   * @return Date
   */
  public Date getExpiryDate();

  /**
   * Sets the expiry date. 
   * @param d Date
   */
  public void setExpiryDate(Date d);

  /**
   * Returns the last run date. 
   * @return The last run date
   */
  public Date getLastRunDate();

  /**
   * Sets the last run date. 
   * @param lastRunDate Date
   */
  public void setLastRunDate(Date lastRunDate);

  /**
   * Returns the number of terminals which are licensed to function as servers. 
   * @return The number of server terminals. 
   */
  public int getNumWaitermateTerminals();

  /**
   * Returns the licence hash. 
   * @return The licence hash. 
   */
  public String getLicenseHash();

  /**
   * Sets the licence hash. 
   * @param licenseHash String
   */
  public void setLicenseHash(String licenseHash);

  /**
   * Returns the stored MAC. 
   * @return The stored MAC
   */
  public String getRecordedMacAddress();

  /**
   * Sets the stored MAC address.
   * @param recordedMacAddress String
   */
  public void setRecordedMacAddress(String recordedMacAddress);

  /**
   * Call before persisting security details. 
   */
  public void preSave();
  
  public void clear();

  public void setNumWaitermateTerminals(int i);
	
  public void setDBUsername(String username);

  public String getDBUsername();

  public String getDBPassword();

  public void setDBPassword(String password);
  
  /**
   * Returns a string describing the type of implementation. Could be something like 'DatabaseSecurity' or 'DongleSecurity' 
   */
  public String getType();

}
