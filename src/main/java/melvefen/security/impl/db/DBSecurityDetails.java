/*
 * Keeps license data in a database table that stands in for a hardware dongle, with each value
 * stored under a field name through DBLicenseHelper. The helper encrypts values on write, decrypts
 * them on read and returns "0" when a field's row is missing. Each getter reads the database again
 * and caches the result in a field. If a read fails, that getter logs it and returns the last
 * cached value, or a fallback for the terminal count and MAC address. Setters write straight
 * through and keep no local copy.
 */
package melvefen.security.impl.db;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;

import melvefen.MelveFen;
import melvefen.security.impl.SecurityDetails;

/**
 * An implementation of SecurityDetails that uses a database table to act as a virtual "dongle"
 */
public class DBSecurityDetails implements SecurityDetails {

    /**
     * Expiry
     */
    private static final String EXPIRY = "expiry";
    /**
     * Last run
     */
    private static final String LAST_RUN = "last_run";
    /**
     * Number of waitermate
     */
    private static final String NUM_WAITERMATE = "num_wm";
    /**
     * Hash of licenses
     */
    private static final String HASH = "license_hash";
    /**
     * Mac address
     */
    private static final String MAC = "mac_address";
    /**
     * Database Username
     */
    private static final String DB_USER = "db_user";
    /**
     * Database Password
     */
    private static final String DB_PASS = "db_pass";
    /**
     * hash
     */
    private String hash;
    /**
     * expiry
     */
    private Date expiry;
    /**
     * last run
     */
    private Date lastRun;
    /**
     * number of Waitermate terminals
     */
    private int numWaitermate;
    /**
     * mac address
     */
    private String mac;

    /**
     * Database Username
     */
    private String dbUser;

    /**
     * Database Password
     */
    private String dbPass;
    /**
     * helper
     */
    private DBLicenseHelper helper = new DBLicenseHelper();

    /**
     * Constructor. Creates a new instance.
     *
     */
    public DBSecurityDetails() {
    }

    /**
     * Sets the connection to use.
     *
     * @param con The database connection to use.
     */
    public DBSecurityDetails(Connection con) {
        // Preparing the statements here makes the helper use the supplied connection; with the
        // no-argument constructor, the helper opens a connection through its factory on first
        // access instead.
        this();
        helper.setConnection(con);
    }

    @Override
    public void acquireLicense() throws Exception {
        // canRead succeeds only when a connection is available and the dongle table holds more
        // than five rows, so an empty or sparsely seeded table makes this throw
        // IllegalStateException.
        if (!helper.canRead()) {
            throw new IllegalStateException("Unable to establish a connection to the database dongle.");
        }
    }

    @Override
    public void releaseLicense() {
        helper.releaseResources();
    }

    @Override
    public Date getExpiryDate() {
        // A missing expiry row reads back as "0", which parses to time zero, the epoch. Text that
        // fails to parse is logged, and the previously cached expiry is returned, which is null on
        // the first call.
        try {
            String dongleTime = helper.read(EXPIRY);
            long time = Long.parseLong(dongleTime);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            expiry = cal.getTime();
        } catch (Exception ex) {
            MelveFen.LOG.warn("There was a problem with the database dongle.", ex);
        }
        return expiry;
    }

    @Override
    public void setExpiryDate(Date value) {
        // Stored as decimal millisecond text, for example 86400000 for one day after the epoch.
        // The helper only updates an existing row, so nothing is stored if the expiry row is
        // absent.
        helper.write(EXPIRY, value.getTime());
    }

    @Override
    public Date getLastRunDate() {
        try {
            String dongleTime = helper.read(LAST_RUN);
            long time = Long.parseLong(dongleTime);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            //set the time to zero
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            lastRun = cal.getTime();
        } catch (Exception ex) {
            MelveFen.LOG.warn("There was a problem with the database dongle.", ex);
        }
        return lastRun;
    }

    @Override
    public void setLastRunDate(Date value) {
        // The same calendar fields are reset here and in getLastRunDate, so a stored value comes
        // back unchanged when read.
        Calendar cal = Calendar.getInstance();
        cal.setTime(value);
        //set the time to zero
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        helper.write(LAST_RUN, cal.getTimeInMillis());
    }

    @Override
    public int getNumWaitermateTerminals() {
        try {
            // A missing row reads as "0" and yields 0 terminals, and any parse failure also falls
            // back to 0.
            numWaitermate = Integer.parseInt(helper.read(NUM_WAITERMATE));
        } catch (Exception ex) {
            MelveFen.LOG.warn("Error trying to read in the number of waitermate terminals.", ex);
            numWaitermate = 0;
        }
        return numWaitermate;
    }

    @Override
    public String getLicenseHash() {
        try {
            hash = helper.read(HASH);
        } catch (Exception ex) {
            MelveFen.LOG.warn("Error trying to read in the license hash.", ex);
        }
        return hash;
    }

    @Override
    public void setLicenseHash(String hash) {
        helper.write(HASH, hash);
    }

    @Override
    public String getRecordedMacAddress() {
        try {
            mac = helper.read(MAC);
        } catch (Exception ex) {
            MelveFen.LOG.warn("Error trying to read in the MAC Address.", ex);
        }
        // Callers always get a non-null string; after clear, this returns "0".
        if (mac == null) {
            mac = "";
        }
        return mac;
    }

    @Override
    public void setRecordedMacAddress(String value) {
        helper.write(MAC, value);
    }

    @Override
    public void preSave() {
        //nothing to do
    }

    @Override
    public void clear() {
        // Five fields get the string "0", which readers parse as time zero or zero terminals; the
        // database username and password rows are left as they are.
        Object clearValue = "0";

        helper.write(LAST_RUN, clearValue);
        helper.write(EXPIRY, clearValue);
        helper.write(NUM_WAITERMATE, clearValue);
        helper.write(HASH, clearValue);
        helper.write(MAC, clearValue);
    }

    @Override
    public void setNumWaitermateTerminals(int num) {
        helper.write(NUM_WAITERMATE, Integer.toString(num));
    }

    @Override
    public void setDBUsername(String value) {
        helper.write(DB_USER, value);
    }

    @Override
    public String getDBUsername() {
        try {
            // Unlike most of the other getters, a failure here is logged at error level, and the
            // username from the last successful read is returned.
            dbUser = helper.read(DB_USER);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot read in DB Username from DBLicense", ex);
        }
        return dbUser;
    }

    @Override
    public void setDBPassword(String value) {
        helper.write(DB_PASS, value);
    }

    @Override
    public String getDBPassword() {
        try {
            dbPass = helper.read(DB_PASS);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot read in DB Password from DBLicense", ex);
        }
        return dbPass;
    }

    @Override
    public boolean isSecurityPresent() {
        // Uses the same row-count check as acquireLicense, but reports the result as a boolean
        // instead of throwing.
        return helper.canRead();
    }

    @Override
    public String getType() {
        return "Database Security";
    }
}
