/*
 * Builds a status report about this installation and sends it as the query string of an HTTP GET
 * to the monitor URL with "ping.php" appended. constructMessage gathers the values from shared
 * singletons into a RemoteMonitorData. getMethod and getParams turn that data into a GetMethod,
 * and sendMessage executes it. A send counts as successful only on HTTP 200 with a response body
 * that has a line reading exactly "OK". Setting the ABN on the data object also computes an MD5
 * hex digest of the ABN plus a secret and today's date.
 */
package melvefen.remotemonitor;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.util.IPAddressUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemCurrentInfo;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

public class RemoteMonitor {
    /**
     * Combined with today's short-format date in getHashSuffix to salt the ABN digest.
     */
    private static final String HASH_PASSWORD = "HASH_PASSWORD_PLACEHOLDER";

    private static String REMOTE_FILE_NAME = "ping.php";

    private final String monitorURL;

    public RemoteMonitor(String newMonitorURL) {
        this.monitorURL = newMonitorURL;
    }

    /**
     * Returns true only when the server answers 200 and readResponseStream finds an "OK" line. Any
     * other status, or any exception while executing or reading, gives false, and exceptions are
     * logged. getMethod runs before the try, so a null messageData throws to the caller instead of
     * returning false.
     */
    public boolean sendMessage(RemoteMonitorData messageData) {
        HttpMethod method = getMethod(messageData);
        try {
            // A new client is created for each send, so no connection state is kept between daily
            // messages.
            HttpClient client = new HttpClient();
            int statusCode = client.executeMethod(method);
            if (statusCode == 200) {
                MelveFen.LOG.info("Resolved path :" + method.getPath());
                return readResponseStream(method.getResponseBodyAsStream());
            } else {
                return false;
            }
        } catch (Exception ex) {
            MelveFen.LOG.warn("Could not sendClientMessage to " + method.getPath(), ex);
            return false;
        }
    }

    /**
     * Throws NullPointerException for null data; otherwise returns an unexecuted GET whose query
     * string comes from getParams.
     */
    public HttpMethod getMethod(RemoteMonitorData messageData) {
        if (messageData == null)
            throw new NullPointerException("Message data should not be null");

        HttpMethod method = new GetMethod(monitorURL + REMOTE_FILE_NAME);
        method.setQueryString(getParams(messageData));
        return method;

    }

    /**
     * Scans the body line by line and returns true at the first line equal to "OK", which is exact
     * and case-sensitive, so " OK" or "ok" do not match. A null stream or a body with no such line
     * gives false. The finally block closes the stream on every path, including the early return.
     */
    private boolean readResponseStream(InputStream stream) {
        if (stream == null)
            return false;

        try {
            // InputStreamReader decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String msg;
            while ((msg = reader.readLine()) != null)
                if (msg.equals("OK"))
                    return true;
            return false;
        } catch (IOException ex) {
            MelveFen.LOG.warn("Could not read input stream :" + stream, ex);
            return false;
        } finally {
            try {
                stream.close();
            } catch (IOException ex2) {
                MelveFen.LOG.warn("Could not close input stream : " + stream, ex2);
            }
        }
    }

    /**
     * Parameter order is fixed: name, ABN, IP, version, level, backup, restart days, debug,
     * folder. Integer values go through toString, the debug flag becomes "true" or "false", and
     * last_backup is formatted yyyy-MM-dd.
     */
    public NameValuePair[] getParams(RemoteMonitorData data) {
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new NameValuePair("business_name", data.getBusinessName()));
        values.add(new NameValuePair("abn", data.getABN()));
        values.add(new NameValuePair("IPAddress", data.getIPAddress()));
        values.add(new NameValuePair("version", data.getVersion()));
        values.add(new NameValuePair("datamate_level", data.getDatamateLevel().toString()));
        values.add(new NameValuePair("last_backup", data.getLastBackUpString()));
        values.add(new NameValuePair("days_since_restart", data.getDaysSinceServermateRestart().toString()));
        values.add(new NameValuePair("debug", "" + Config.isDebuging()));
        values.add(new NameValuePair("ftp_folder", data.getFtpFolder()));

        return values.toArray(new NameValuePair[0]);
    }

    /**
     * The modification time of the C:\Backup directory serves as the last backup time; when the
     * directory is absent, a fixed early date is reported instead.
     */
    private static Date getLastBackupDate() {
        File file = new File("C:\\Backup");
        if (file.exists()) {
            return new Date(file.lastModified());
        } else {
            // 2000-01-01; the deprecated constructor counts years from 1900
            return new Date(100, 0, 1);
        }
    }

    /**
     * Uses the private no-arg constructor and setters, so setABN computes the hash here too. The
     * business name joins name and location with one space, e.g. "Cafe" and "North" gives "Cafe
     * North".
     */
    public static RemoteMonitorData constructMessage(int daysSinceLastRestart) {
        BusinessInfo businessInfo = BusinessInfo.getInstance();
        RemoteMonitorData data = new RemoteMonitorData();
        data.setBusinessName(businessInfo.getName() + " " + businessInfo.getLocation());
        data.setABN(businessInfo.getAbn());
        data.setIPAddress(IPAddressUtils.getIPAddress());
        data.setDatamateLevel(SystemCurrentInfo.getInstance().getDatabaseRevision());
        data.setDaysSinceServermateRestart(daysSinceLastRestart);
        data.setVersion(MelveFen.VERSION);
        data.setLastBackup(getLastBackupDate());
        data.setFtpFolder(businessInfo.getMenuImportFtpFolder());
        return data;

    }

    public static class RemoteMonitorData {

        private String businessName;

        private String ABN;

        private String IPAddress;

        private String version;

        private int datamateLevel;

        private Date lastBackup;

        private int daysSinceServermateRestart;

        /**
         * Hex MD5 of ABN plus getHashSuffix, set only by setABN; it stays null if MD5 is
         * unavailable.
         */
        private String hashABN;

        private String ftpFolder;

        private RemoteMonitorData() {
        }

        public RemoteMonitorData(String theBusinessName, String theABN, String theIPAddress, String theVersion,
                int theDatamateLevel, Date theLastBackup, int theDaysSinceServermateRestart, String theFtpFolder) {
            this.businessName = theBusinessName;
            // Goes through setABN rather than assigning the field, so hashABN is computed as well.
            setABN(theABN);

            this.IPAddress = theIPAddress;
            this.version = theVersion;
            this.datamateLevel = theDatamateLevel;
            this.lastBackup = theLastBackup;
            this.daysSinceServermateRestart = theDaysSinceServermateRestart;
            this.ftpFolder = theFtpFolder;
        }

        /**
         * Uses the default locale's short date for the current day, so the same ABN gives a
         * different hash on a different day or under a different locale.
         */
        private String getHashSuffix() {
            return HASH_PASSWORD + DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getABN() {
            return ABN;
        }

        public String getIPAddress() {
            return IPAddress;
        }

        public String getVersion() {
            return version;
        }

        public Integer getDatamateLevel() {
            return new Integer(datamateLevel);
        }

        public Date getLastBackup() {
            return lastBackup;
        }

        public Integer getDaysSinceServermateRestart() {
            return new Integer(daysSinceServermateRestart);
        }

        public void setBusinessName(String theBusinessName) {
            this.businessName = theBusinessName;
        }

        /**
         * Stores the ABN, then recomputes hashABN from it. A null ABN is concatenated as the text
         * "null", so it still hashes.
         */
        public void setABN(String theABN) {
            this.ABN = theABN;
            // constructing hash data here
            String data = theABN + getHashSuffix();

            try {
                MessageDigest m = MessageDigest.getInstance("MD5");
                m.update(data.getBytes(), 0, data.length());

                // The signum 1 makes the digest a positive number. toString(16) drops leading
                // zeros, so a digest starting with byte 0x0f yields text starting with "f", and
                // the result can be shorter than 32 characters.
                hashABN = new BigInteger(1, m.digest()).toString(16);
            } catch (NoSuchAlgorithmException ex) {
                MelveFen.LOG.error("Not able to use the MD5.", ex);
            }
        }

        public void setIPAddress(String theAddress) {
            this.IPAddress = theAddress;
        }

        public void setVersion(String theVersion) {
            this.version = theVersion;
        }

        public void setDatamateLevel(int theDatamateLevel) {
            this.datamateLevel = theDatamateLevel;
        }

        public void setLastBackup(Date theLastBackup) {
            this.lastBackup = theLastBackup;
        }

        public void setDaysSinceServermateRestart(int theDaysSinceServermateRestart) {
            this.daysSinceServermateRestart = theDaysSinceServermateRestart;
        }

        /**
         * A new SimpleDateFormat is made per call, e.g. the fallback backup date gives
         * "2000-01-01".
         */
        public String getLastBackUpString() {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(this.getLastBackup());
        }

        public String getHash() {
            return hashABN;
        }

        public String getFtpFolder() {
            return ftpFolder;
        }

        public void setFtpFolder(String ftpFolder) {
            this.ftpFolder = ftpFolder;
        }

    }
}
