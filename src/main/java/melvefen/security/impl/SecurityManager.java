/*
 * Holds the single security instance for the process, created once through initialise and read
 * through getInstance and the static helpers. Its details come from the database-backed licence
 * when that reports security present, and otherwise from the physical dongle. start first loops on
 * the MAC check with a ten-minute countdown, then starts the checking threads, which read the
 * shared details and call exit on failure. It also serves the expiry-key, expiry-date and
 * home-delivery requests that SecurityServiceImpl forwards over RMI.
 */
package melvefen.security.impl;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.util.MACAddress;
import au.com.melvefen.util.StringUtils;

import java.awt.Container;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

import melvefen.MelveFen;
import melvefen.database.DBConnectionInterface;
import melvefen.database.hardware.Terminal;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.dbconnection.AbstractDatabaseConnection;
import melvefen.encryption.MD5Hash;
import melvefen.security.impl.db.ServerMateServiceDBSecurityDetails;
import melvefen.security.impl.dongle.DongleSecurityDetails;

import org.apache.logging.log4j.core.Logger;

/**
 * Singleton responsible for database and dongle security.
 */
public class SecurityManager {

    public static final Logger SECURITY_LOG = MelveFenLog.createLogger( System.getProperty("log.root")+"ServerMate"+File.separator+"Security"+File.separator, "Security" );

    /**
     * Set by checkAgain after its countdown finishes, and read through isChecked.
     */
    static boolean checked = false;

    public enum SecurityMode {
        Normal,
        ActingMaster,
        Slave
    };

    /**
     * Set once by initialise. The static helpers that dereference it directly assume initialise
     * has already run.
     */
    private static SecurityManager securityManager;


    /**
     * Terminals holding a home-delivery licence. Membership uses the terminals' equals and
     * hashCode.
     */
    private HashSet deliveryModeLicenses = new HashSet();
    /**
     * Filled by the field initializer, so the licence is acquired during construction, before the
     * constructor body sets the handler and mode.
     */
    private SecurityDetails details = createDetails();
    private LicenceExceptionHandler handler;
    private final SecurityMode mode;
    private final Date actingMasterDate;

    private SecurityManager( SecurityMode secMode, Date dateSinceActingMaster, LicenceExceptionHandler yourHandler) {
        this.handler = yourHandler;
        actingMasterDate = dateSinceActingMaster;
        // A null mode falls back to Normal.
        mode = secMode != null?secMode:SecurityMode.Normal;
    }

    /**
     * Performs dongle checks.
     */
    public void start() {
        int countdown = 10;
        // handleBadMac is reached only when the MAC check fails. It tells the handler the minutes
        // left, reloads the details and checks again. Starting from 10, each failed round lowers
        // countdown by one and waits a minute. Once countdown reaches 0, the next failure exits,
        // roughly ten minutes after the first.
        while(!checkMacAddress() && !handleBadMac(countdown)) {
            if(countdown <= 0) {
                MelveFen.LOG.warn("Invalid MAC identified, shutting down immediately");
                SecurityManager.exit();
            }
            --countdown;
            try {
                Thread.sleep(60 * 1000);
            }catch(InterruptedException IE) {}
            MelveFen.LOG.warn("Invalid MAC, will shut down servermate in "+countdown+" minutes");
        }
        // Runs the MAC check once more, only to log a valid result.
        if(checkMacAddress()) {
            MelveFen.LOG.warn("Valid MAC identified");
        }

        DBConnectionInterface conn = null;
        try {
            // If this fails, exit ends the process, so the threads below are not started.
            conn = AbstractDatabaseConnection.getDBConnectionInterface( null );
        } catch ( Exception e ) {
            SECURITY_LOG.error( "Could not obtain data from ConfigurationService.", e );
            SecurityManager.exit();
        } 

        // DongleThread is started only in Normal mode, while DatabaseThread and ExpiryThread run
        // in every mode.
        if( SecurityMode.Normal.equals( mode ) ) {
            Thread dongleThread = new DongleThread();
            dongleThread.start();
        }

        Thread databaseThread = new DatabaseThread(conn);
        Thread expiryThread = new ExpiryThread();

        databaseThread.start();
        expiryThread.start();
    }    

    /**
     * Not synchronized. It throws IllegalStateException until initialise has run.
     */
    public static SecurityManager getInstance() {
        if(securityManager == null) {
            throw new IllegalStateException("Cannot call getInstance on Security Manager before calling initialise.");
        }
        return securityManager;
    }

    /**
     * Only the first call creates the instance, and later calls are ignored along with their
     * arguments.
     */
    public static synchronized void initialise(SecurityMode secMode, Date actingMasterDate, LicenceExceptionHandler exHandler) {
        if(securityManager == null) {
            securityManager = new SecurityManager(secMode, actingMasterDate, exHandler);
        }
    }
    public static synchronized boolean isInitialised() {
        return securityManager != null;
    }

    /**
     * Tries the database-backed details first. Even if acquireLicense throws, isSecurityPresent
     * still decides, and otherwise a DongleSecurityDetails is returned without acquireLicense
     * being called on it here.
     */
    private final SecurityDetails createDetails() {

        SecurityDetails dbDetails = new ServerMateServiceDBSecurityDetails();
        // may need different connection information if this is built on a user basis.
        // but will do for now.
        try{
            dbDetails.acquireLicense();
        }catch(Exception ex){
            MelveFen.LOG.error("Cannot load the db dongle, will try for dongle.", ex);
        }
        if(dbDetails.isSecurityPresent()){
            MelveFen.LOG.info("DB Dongle used for security.");
            return dbDetails;
        }else {
            MelveFen.LOG.info("Physical Dongle used for security");
            return new DongleSecurityDetails();
        }

    }

    private boolean checkMacAddress() {
        // Slave mode always passes. ActingMaster passes if it became master less than seven days
        // ago: three days ago passes, while ten days ago falls to the handler's staleActingMaster
        // answer.
        if(!SecurityMode.Normal.equals(mode)) {
            if(SecurityMode.Slave.equals(mode)) {
                return true;
            }
            Date failoverDate = actingMasterDate;
            Calendar cal =  Calendar.getInstance();
            cal.add(Calendar.DATE, -7);
            if(failoverDate != null && failoverDate.after(cal.getTime())) {
                return true;
            }
            if(!handler.staleActingMaster()) {
                return false;
            }
            return true;
        }else {
            // Normal mode compares the recorded address, upper-cased, with the machine's
            // addresses. List.contains uses equals, so the listed address must also be upper case
            // to match.
            List<String> macAddressArray = MACAddress.getMacAddress();
            String value = details.getRecordedMacAddress();
            if( value == null || value.isEmpty() ) {
                SECURITY_LOG.info("NO MAC Address Defined!");
                return false;
            } else{
                value = value.toUpperCase();
                if ( !macAddressArray.contains(value) ) {
                    // The addresses from the script are added and searched only when the first
                    // list misses.
                    macAddressArray.addAll(MACAddress.getMacAddressFromScript());
                    if(macAddressArray.contains(value))
                        return true;
                    else {
                        SECURITY_LOG.error( "Security check failed: MAC addresses do not match.  Expected " + value + " but found " + macAddressArray.toString() );
                        return false;
                    }
                } else {
                    SECURITY_LOG.info("Valid MAC address verified.");
                    return true;
                }
            }
        }
    }

    private boolean handleBadMac(int countdown) {
        // Notifies the handler with the minutes left, then rebuilds details so a newly present
        // licence or dongle is picked up before the recheck.
        getInstance().handler.handleException(countdown);
        details = createDetails();

        return checkMacAddress();
    }

    private void stop() {
        // Releases the licence held by the current details, and is called from exit.
        details.releaseLicense();
    }

    /**
     * Returns the expiry date of the dongle formatted as expiryKey.
     * @return the expiry date as expiryKey
     */
    public static String getExpiryDate() {
        // Formats as a two-digit day, a two-digit month and the year, separated by slashes, e.g.
        // day 5 of month 3 gives 05/03/ and then the year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(securityManager.details.getExpiryDate());
        return DateUtils.toString(cal, true);
    }

    /**
     * Updates the expiry date of the dongle with the key supplied.
     * @param key a <code>String</code>
     * @return a message describing whether the expiry date was updated
     */
    public static String updateKey(String key) {

        Calendar writeDate = null; 
        String mac = "";
        List macAddressArray = MACAddress.getMacAddress();

        // Each pass overwrites mac, so the key is checked against the last address in the list, or
        // against an empty string when the list is empty.
        for (Iterator it = macAddressArray.iterator(); it.hasNext();){
            String address = it.next().toString();
            mac = address.toString();
        } 
        Date expire = securityManager.details.getExpiryDate();
        Calendar expiryDate = Calendar.getInstance();
        expiryDate.setTime(expire);
        // The candidates are the first of the month after the current expiry, then 2, 3 and 6 more
        // months on: with expiry in month M, that is M+1, M+3, M+6 and M+12. Each is written as
        // ddMMyyyy, appended to the MAC and hashed, and a later match replaces an earlier one.
        expiryDate.set(Calendar.DAY_OF_MONTH, 1);
        expiryDate.add(Calendar.MONTH, 1);
        String date = DateUtils.toString(expiryDate, false);
        if (key.equals(MD5Hash.hash(mac.trim()+date.trim()))) {
            writeDate = DateUtils.copy(expiryDate);
        }
        expiryDate.add(Calendar.MONTH, 2);

        date = DateUtils.toString(expiryDate, false);
        if (key.equals(MD5Hash.hash(mac.trim()+date.trim()))) {
            writeDate = DateUtils.copy(expiryDate);
        }

        expiryDate.add(Calendar.MONTH, 3);
        date = DateUtils.toString(expiryDate, false);
        if (key.equals(MD5Hash.hash(mac.trim()+date.trim()))) {
            writeDate = DateUtils.copy(expiryDate);
        }

        expiryDate.add(Calendar.MONTH, 6);
        date = DateUtils.toString(expiryDate, false);
        if (key.equals(MD5Hash.hash(mac.trim()+date.trim()))) {
            writeDate = DateUtils.copy(expiryDate);
        }

        // Only a matching candidate changes the stored expiry date.
        if(writeDate != null){
            securityManager.details.setExpiryDate(writeDate.getTime());
            return "Expiry date updated to " + DateUtils.toString(writeDate, true) +".";
        }else{
            return "Invalid key.";
        }

    }

    public static synchronized boolean acquireHomeDeliveryLicense(Terminal terminal) {

        // A terminal that already holds a licence gets true again without using up another one.
        if (securityManager.deliveryModeLicenses.contains(terminal)) {
            return true;
        }
        // Grants while the holder count is below the licensed NumHomeDelivery value. With 2
        // licensed and 2 holders, a new terminal is refused.
        if (securityManager.deliveryModeLicenses.size() < PersistentLicenseManager.getInstance().getLicenseValue(LicenseType.NumHomeDelivery)) {
            securityManager.deliveryModeLicenses.add(terminal);
            return true;
        } else {
            SECURITY_LOG.warn("License was refused for : " + terminal + ",  Current num delivery licenses : " + securityManager.deliveryModeLicenses.size() +
                              ", Num licensed : " + PersistentLicenseManager.getInstance().getLicenseValue(LicenseType.NumHomeDelivery)  + ", Terminals currently licensed for home delivery, " + StringUtils.arrayToString(securityManager.deliveryModeLicenses.toArray()) );
            return false;
        }

    }

    public static void exit() {
        try {
            // The handler sees countdown 0. getInstance throws before initialise, but the finally
            // block still ends the process with status 1.
            getInstance().handler.handleException(0);
            if(securityManager != null) {
                securityManager.stop();
            }
        } finally {
            System.exit(1);
        }
    }

    public static void checkAgain() {
        // Blocks the calling thread for about 60 seconds while a window counts down once per
        // second, then hides the window and sets checked.
        JFrame errorFrame = new JFrame("Security Check Failure");
        Container pane = errorFrame.getContentPane();
        pane.setLayout(new GridBagLayout());

        JLabel retryLabel = new JLabel();
        retryLabel.setHorizontalAlignment(JLabel.CENTER);
        retryLabel.setText("<html><h1>Security Check Failure</h1><br><h3>System will check again after 60 Seconds</h3></html>");

        pane.add(retryLabel);
        errorFrame.setSize(450, 450);
        errorFrame.setVisible(true);

        int i = 60;
        while (i > 0 ) {
            if(i > 60)
                break;
            else
                i--;
            retryLabel.setText("<html><h1>Security Check Failure</h1><br><h3>System will check again after " + i+" Seconds</h3></html>");
            try 
            {
                Thread.sleep(1000);
            } catch (InterruptedException e) 
            {
            }
        }
        errorFrame.setVisible(false);
        checked = true;
    }

    public static SecurityDetails getSecurityDetails() {
        // Dereferences the instance directly, so callers must run after initialise.
        return securityManager.details;
    }

    public static boolean isChecked(){
        return checked;
    }

}
