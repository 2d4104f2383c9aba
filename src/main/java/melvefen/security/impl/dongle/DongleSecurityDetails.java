package melvefen.security.impl.dongle;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import melvefen.MelveFen;
import melvefen.security.impl.DateUtils;
import melvefen.security.impl.SecurityDetails;

/**
 * SecurityDetails implementation for the dongle security.
 *
 */
public class DongleSecurityDetails implements SecurityDetails {

    /**
     * Schema version (for compatibility checks).
     */
    private static final String SCHEMA_VERSION = "1";
    /**
     * Address to save the schema version.
     */
    private static final String SCHEMA_ADDRESS = "08";
    /**
     * Address to save a known value for detecting data lost from the dongle.
     */
    private static final String KNOWN_VALUE_ADDRESS = "1B";
    /**
     * Value to save in the KNOWN_VALUE_ADDRESS address.
     */
    private static final String KNOWN_VALUE = "E30C";
    /**
     * Address to save the part 1 of the expiry date.
     */
    private static String EXPIRY_DATE_ADDRESS_1 = "0B";
    /**
     * Address to save the part 2 of the expiry date.
     */
    private static String EXPIRY_DATE_ADDRESS_2 = "19";
    /**
     * Address to save part 1 of the last run date
     */
    private static String RUN_DATE_ADDRESS_1 = "32";
    /**
     * Address to save part 2 of the last run date
     */
    private static String RUN_DATE_ADDRESS_2 = "11";
    /**
     * Address to save the number of Waitermate licenses.
     */
    private static final String WAITERMATE_ADDRESS = "29";
    /**
     * Address to save the database username.
     */
    private static final String USERNAME_ADDRESS = "12";
    /**
     * Padded length of the database username and password. The readers pass half of it.
     */
    private static final int DATABASE_LENGTH = 12;
    /**
     * Address to save the database password.
     */
    private static final String PASSWORD_ADDRESS = "38";
    /**
     * Address to save part 1 of the mac address.
     */
    private static String MAC_ADDRESS_1 = "23";
    /**
     * Address to save part 2 of the mac address.
     */
    private static String MAC_ADDRESS_2 = "24";
    /**
     * Address to save part 3 of the mac address.
     */
    private static String MAC_ADDRESS_3 = "25";
    /**
     * Address to store a known value on the dongle to ensure it isn't a different dongle.
     */
    private static final String ADDRESS = "1B";
    /**
     * The known value to check was on the dongle.
     */
    private static final String VALUE = "E30C";
    /**
     * Address for the first block of the license key.
     */
    private static final String LICENSE_1 = "0D";
    /**
     * Address for the 2nd block of the license key.
     */
    private static final String LICENSE_2 = "0E";
    /**
     * Address for the 3rd block of the license key.
     */
    private static final String LICENSE_3 = "0F";
    /**
     * Address for the 4th block of the license key.
     */
    private static final String LICENSE_4 = "1D";
    /**
     * Address for the 5th block of the license key.
     */
    private static final String LICENSE_5 = "1E";
    /**
     * Address for the 6th block of the license key.
     */
    private static final String LICENSE_6 = "1F";
    /**
     * Address for the 7th block of the license key.
     */
    private static final String LICENSE_7 = "2E";
    /**
     * Address for the 8th block of the license key.
     */
    private static final String LICENSE_8 = "2F";
    /**
     * Address for the 9th block of the license key.
     */
    private static final String LICENSE_9 = "3E";
    /**
     * Address for the 10th block of the license key.
     */
    private static final String LICENSE_10 = "3F";

    /**
     * @return true if we have a connection false otherwise.
     */
    public static boolean canConnect() {
        try {
            // Throwable is caught so that an Error while loading SentinelManager, not only an
            // exception, makes the dongle unusable instead of propagating.
            return SentinelManager.donglePresent();
        } catch (Throwable ex) {
            MelveFen.LOG.error("Cannot load Sentinel Manager, cannot use dongle");
            return false;
        }
    }

    /**
     * The sentinel manager.
     */
    private final SentinelManager sentinelManager = new SentinelManager();

    @Override
    public void acquireLicense() throws Exception {
        sentinelManager.obtainLicense();
    }

    @Override
    public void releaseLicense() {
        sentinelManager.releaseLicense();
    }

    @Override
    public Date getLastRunDate() {
        int b1 = SentinelManager.hexToDec(sentinelManager.read(RUN_DATE_ADDRESS_1));
        int b2 = SentinelManager.hexToDec(sentinelManager.read(RUN_DATE_ADDRESS_2));

        String block1 = String.valueOf(b1);
        String block2 = String.valueOf(b2);

        //need to zero pad if necessary
        int diff = 4 - block1.length();
        for (int i = 0; i < diff; i++) {
            block1 = "0" + block1;
        }
        diff = 4 - block2.length();
        for (int i = 0; i < diff; i++) {
            block2 = "0" + block2;
        }


        // Reverses the interleaving in setLastRunDate. With day d1d2, month m1m2 and year
        // y1y2y3y4, the stored blocks are block1 = m1 y1 d2 y3 and block2 = d1 y4 m2 y2.
        String day = String.valueOf(block2.charAt(0)) + String.valueOf(block1.charAt(2));
        String month = String.valueOf(block1.charAt(0)) + String.valueOf(block2.charAt(2));
        String year = String.valueOf(block1.charAt(1)) + String.valueOf(block2.charAt(3)) + String.valueOf(block1.charAt(3)) + String.valueOf(block2.charAt(1));

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. The hour, minute and second still
        // come from Calendar.getInstance(), i.e. the current time.
        cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

        return cal.getTime();
    }

    @Override
    public void setLastRunDate(Date value) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(value);

        String text = DateUtils.toString(cal, false);
        // Assumes the text begins with two day digits, two month digits and four year digits.
        String dayText = text.substring(0, 2);
        String monthText = text.substring(2, 4);
        String yearText = text.substring(4, 8);

        //assign the data to weird positions
        String block1 = String.valueOf(monthText.charAt(0)) + String.valueOf(yearText.charAt(0)) + String.valueOf(dayText.charAt(1)) + String.valueOf(yearText.charAt(2));
        String block2 = String.valueOf(dayText.charAt(0)) + String.valueOf(yearText.charAt(3)) + String.valueOf(monthText.charAt(1)) + String.valueOf(yearText.charAt(1));

        // Each block has four decimal digits, so it is at most 9999, which fits in four hex digits
        // (0x270F).
        int b1 = Integer.parseInt(block1);
        int b2 = Integer.parseInt(block2);

        sentinelManager.write(RUN_DATE_ADDRESS_1, SentinelManager.decToHex(b1, 4), (byte) 0);
        sentinelManager.write(RUN_DATE_ADDRESS_2, SentinelManager.decToHex(b2, 4), (byte) 0);
    }

    @Override
    public int getNumWaitermateTerminals() {
        String waitermate = sentinelManager.read(WAITERMATE_ADDRESS);
        int waitermateLicenses = SentinelManager.hexToDec(waitermate);
        return waitermateLicenses;
    }

    @Override
    public void setNumWaitermateTerminals(int num) {
        sentinelManager.write(WAITERMATE_ADDRESS, SentinelManager.decToHex(num, 4), (byte) 0);
    }

    @Override
    public String getLicenseHash() {
        StringBuffer buffer = new StringBuffer();
        // Ten four-character blocks are read in the same address order that setLicenseHash writes
        // them, giving 40 characters.
        buffer.append(sentinelManager.read(LICENSE_1, 4));
        buffer.append(sentinelManager.read(LICENSE_2, 4));
        buffer.append(sentinelManager.read(LICENSE_3, 4));
        buffer.append(sentinelManager.read(LICENSE_4, 4));
        buffer.append(sentinelManager.read(LICENSE_5, 4));
        buffer.append(sentinelManager.read(LICENSE_6, 4));
        buffer.append(sentinelManager.read(LICENSE_7, 4));
        buffer.append(sentinelManager.read(LICENSE_8, 4));
        buffer.append(sentinelManager.read(LICENSE_9, 4));
        buffer.append(sentinelManager.read(LICENSE_10, 4));
        return buffer.toString();
    }

    @Override
    public void setLicenseHash(String keyString) {

        // The key must have at least 40 characters, four for each of the ten addresses. A shorter
        // key throws StringIndexOutOfBoundsException after the earlier blocks have already been
        // written.
        int index = 0;
        boolean success = true;
        success &= sentinelManager.write(LICENSE_1, keyString.substring(index, index += 4), (byte) 0) == 0;
        success &= sentinelManager.write(LICENSE_2, keyString.substring(index, index += 4), (byte) 0) == 0;
        success &= sentinelManager.write(LICENSE_3, keyString.substring(index, index += 4), (byte) 0) == 0;
        success &= sentinelManager.write(LICENSE_4, keyString.substring(index, index += 4), (byte) 0) == 0;
        success &= sentinelManager.write(LICENSE_5, keyString.substring(index, index += 4), (byte) 0) == 0;
        success &= sentinelManager.write(LICENSE_6, keyString.substring(index, index += 4), (byte) 0) == 0;
        success &= sentinelManager.write(LICENSE_7, keyString.substring(index, index += 4), (byte) 0) == 0;
        success &= sentinelManager.write(LICENSE_8, keyString.substring(index, index += 4), (byte) 0) == 0;
        success &= sentinelManager.write(LICENSE_9, keyString.substring(index, index += 4), (byte) 0) == 0;
        success &= sentinelManager.write(LICENSE_10, keyString.substring(index, index += 4), (byte) 0) == 0;
    }

    @Override
    public void setExpiryDate(Date value) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(value);

        String text = DateUtils.toString(cal, false);
        String dayText = text.substring(0, 2);
        String monthText = text.substring(2, 4);
        String yearText = text.substring(4, 8);

        //assign the data to weird positions
        String block1 = String.valueOf(monthText.charAt(0)) + String.valueOf(yearText.charAt(0)) + String.valueOf(dayText.charAt(1)) + String.valueOf(yearText.charAt(2));
        String block2 = String.valueOf(dayText.charAt(0)) + String.valueOf(yearText.charAt(3)) + String.valueOf(monthText.charAt(1)) + String.valueOf(yearText.charAt(1));

        int b1 = Integer.parseInt(block1);
        int b2 = Integer.parseInt(block2);

        sentinelManager.write(EXPIRY_DATE_ADDRESS_1, SentinelManager.decToHex(b1, 4), (byte) 0);
        sentinelManager.write(EXPIRY_DATE_ADDRESS_2, SentinelManager.decToHex(b2, 4), (byte) 0);
    }

    @Override
    public Date getExpiryDate() {
        // The expiry uses the same interleaved two-block layout as the last run date, and
        // DateUtils.getDate receives the decimal values of both blocks.
        Calendar expiryDate = DateUtils.getDate(SentinelManager.hexToDec(sentinelManager.read(EXPIRY_DATE_ADDRESS_1)), SentinelManager.hexToDec(sentinelManager.read(EXPIRY_DATE_ADDRESS_2)));
        return expiryDate.getTime();
    }

    @Override
    public String getRecordedMacAddress() {
        // Uppercased on read, so callers compare against uppercase text whatever case was written.
        String dongle1 = sentinelManager.read(MAC_ADDRESS_1, 4).toUpperCase();
        String dongle2 = sentinelManager.read(MAC_ADDRESS_2, 4).toUpperCase();
        String dongle3 = sentinelManager.read(MAC_ADDRESS_3, 4).toUpperCase();

        return dongle1 + dongle2 + dongle3;
    }

    @Override
    public void setRecordedMacAddress(String value) {

        // Exactly twelve characters are required, so longer values are rejected too. They are
        // split into three four-character blocks.
        if (value.length() != 12) {
            throw new IllegalArgumentException("Cannot have a mac address less than 12 characters:" + value);
        }

        String dongle1 = value.substring(0, 4);
        String dongle2 = value.substring(4, 8);
        String dongle3 = value.substring(8, 12);

        sentinelManager.write(MAC_ADDRESS_1, dongle1, (byte) 0);
        sentinelManager.write(MAC_ADDRESS_2, dongle2, (byte) 0);
        sentinelManager.write(MAC_ADDRESS_3, dongle3, (byte) 0);
    }

    @Override
    public void preSave() {

        // randomize overwrites every address from 08 to 3F, including the schema and known-value
        // addresses. The markers must therefore be written after it, and any field written before
        // preSave is lost.
        randomize();
        //write some well known values to mark the key is for our use.
        sentinelManager.write(SCHEMA_ADDRESS, SCHEMA_VERSION, (byte) 0);
        sentinelManager.write(ADDRESS, VALUE, (byte) 0);
    }

    /**
     * Randomise the address space on a sentinel.
     */
    private void randomize() {
        Random random = new Random();
        // Covers 0x08 to 0x3F inclusive, 56 addresses. Each random value from 0 to 65535 fills
        // four hex digits.
        for (int address = SentinelManager.hexToDec(SCHEMA_ADDRESS); address <= SentinelManager.hexToDec("3F"); address++) {
            int data = random.nextInt(65536);
            sentinelManager.write(SentinelManager.decToHex(address, 4), SentinelManager.decToHex(data, 4), (byte) 0);
        }
    }

    @Override
    public void clear() {
        //blank out every address in the used space
        for (int address = SentinelManager.hexToDec(SCHEMA_ADDRESS); address <= SentinelManager.hexToDec("3F"); address++) {
            sentinelManager.write(SentinelManager.decToHex(address, 4), "", (byte) 0);
        }
    }

    @Override
    public void setDBUsername(String value) {
        String username = value;

        // Values shorter than DATABASE_LENGTH are padded with spaces to twelve characters; longer
        // values are written unpadded.
        int diff = DATABASE_LENGTH - value.length();
        for (int i = 0; i < diff; i++) {
            username = username.concat(" ");
        }
        sentinelManager.writeString(USERNAME_ADDRESS, username, (byte) 0);
    }

    @Override
    public String getDBUsername() {
        // Reads with length DATABASE_LENGTH / 2, which is 6.
        return sentinelManager.readString(USERNAME_ADDRESS, DATABASE_LENGTH / 2);
    }

    @Override
    public String getDBPassword() {
        return sentinelManager.readString(PASSWORD_ADDRESS, DATABASE_LENGTH / 2);
    }

    @Override
    public void setDBPassword(String value) {
        String password = value;

        int diff = DATABASE_LENGTH - password.length();
        for (int i = 0; i < diff; i++) {
            password = password.concat(" ");
        }
        sentinelManager.writeString(PASSWORD_ADDRESS, password, (byte) 0);
    }

    @Override
    public boolean isSecurityPresent() {
        String data = sentinelManager.read(ADDRESS);
        // Presence means the known value that preSave writes matches, ignoring case.
        return data.equalsIgnoreCase(VALUE);
    }

    @Override
    public String getType() {
        return "Dongle Security";
    }
}
