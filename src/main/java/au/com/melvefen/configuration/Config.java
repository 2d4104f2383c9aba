package au.com.melvefen.configuration;

import au.com.melvefen.util.GuiUtils;
import au.com.melvefen.util.StringUtils;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import melvefen.MelveFen;
import melvefen.encryption.BlowfishEasy;

/** 
 * This class handles the general confituration of the MelveFen system
 */
public class Config {
    /**
     * Hastable to hold all configuration params
     */
    private static Hashtable theConfig = null;
    /**
     * Created on the first decrypt and reused for every later call.
     */
    private static BlowfishEasy blowfish;
    private static Boolean isDebugging;
    

    public static String decryptString(String cypherText) {
        if (blowfish == null) {
        	blowfish = new BlowfishEasy("BLOWFISH_KEY_PLACEHOLDER");
        }
        String plainText = blowfish.decryptString(cypherText);
		return plainText;
	}


	/**
	 * While no config has been read this returns false without caching, so a later call can still
	 * pick up "debug". Once read, the value is cached and later config changes are ignored.
	 */
	public static boolean isDebuging() {
        if (isDebugging == null) {
            if (!isConfigSetup()){
                return false;
            }
            isDebugging = getBooleanValue("debug");    
        }
        return isDebugging;

    }

    /**
     * Retrieves a String value from the config
     *
     * @param key
     *            key to retrieve value based on
     * @return value associated with the key, empty String if not found
     */

    public static synchronized String getStringValue(String key) {
        checkConfigured();
        // Only String values count; a missing key, or a non-String value put in through
        // setTheConfig, gives "".
        if (theConfig.get(key) instanceof String) {
            return (String) theConfig.get(key);
        } else {
            return "";
        }
    }

    /**
     * Retrieves a String value from the config
     *
     * @param key
     *            key to retrieve value based on
     * @return a list of the valuesassociated with the key, empty list if not found
     */
    public synchronized static List<String> getStringListValue(String key) {
    	checkConfigured();
        if (theConfig.get(key) instanceof String) {
        	// Splits the value on commas; the empty list returned when the key is missing is
        	// immutable.
        	return StringUtils.splitToList((String) theConfig.get(key), ",");
        } else {
            return Collections.emptyList();
        }
	}
    
    /**
     * Retrieves a String value from the config that has been encrypted
     *
     * @param key
     *            key to retrieve value based on
     * @return value associated with the key, empty String if not found
     */

    public static synchronized String getDecryptedStringValue(String key) {
        String cypherText = getStringValue(key);
        return decryptString(cypherText);
    }


    /**
     * Retrieves a Integer value from the config
     *
     * @param key
     *            key to retrieve value based on
     * @return value associated with the key, 0 if not found or not an int
     */
    public static synchronized int getIntValue(String key) {
        checkConfigured();
        if (theConfig.get(key) instanceof String) {
            // A value that cannot be parsed gives 0, just like a missing key.
            return toInt((String) theConfig.get(key));
        } else {
            return 0;
        }
    }

    /**
     * Retrieves a color value from the config
     *
     * @param key
     *            key to retrieve value based on
     * @return value associated with the key, null if not found
     */
    public static synchronized Color getColorValue(String key) {
        checkConfigured();
        if (theConfig.get(key) instanceof String) {
            return GuiUtils.makeColor(theConfig.get(key).toString());
        } else {
            return null;
        }
    }

    /**
     * Retrieves a Double value from the config
     *
     * @param key
     *            key to retrieve value based on
     * @return value associated with the key, 0 if not found or not a double
     */

    public static synchronized double getDoubleValue(String key) {
        checkConfigured();
        if (theConfig.get(key) instanceof String) {
            try {
                // A value that cannot be parsed is logged and gives 0.0, just like a missing key.
                return Double.parseDouble((String) theConfig.get(key));
            } catch (NumberFormatException nfe) {
                MelveFen.LOG.warn("Error converting to double ...", nfe);
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    /**
     * Retrieves a Boolean value from the config
     *
     * @param key
     *            key to retrieve value based on
     * @return value associated with the key, false if not found
     */

    public static synchronized boolean getBooleanValue(String key) {
        // Check config exists..
        checkConfigured();

        // Boolean.valueOf gives true only for "true", ignoring case; "yes" or "1" give false.
        String value = getStringValue(key);
        if (value.length() > 0) {
            return Boolean.valueOf(value);
        } else {
            return false;
        }
    }

    /**
     * Replaces any settings read before with a new table; earlier keys are not kept.
     */
    public static synchronized void readConfigData(String fileName) throws IOException {
        theConfig = readConfigData(openConfigFile(fileName), theConfig);
    }

    public static synchronized Hashtable readConfigData(String fileName, Hashtable cfg) throws IOException {
        return readConfigData(openConfigFile(fileName), cfg);
    }

    public static synchronized Hashtable readConfigData(BufferedReader reader, Hashtable cfg) throws IOException {

        cfg = new Hashtable();

        String theData = "";
        while ((theData = reader.readLine()) != null) {

            // Trimming first makes indented '#' lines comments too, but spaces around '=' stay,
            // e.g. "a = b" gives key "a " and value " b".
            theData = theData.trim();
            // ignore comment lines
            if (theData.startsWith("#")) {
                continue;
            }
            // ignore 0 length lines..
            if (theData.length() == 0) {
                continue;
            }

            // Splits at the first '=', e.g. "url=x=y" gives key "url" and value "x=y". A line with
            // no '=' or starting with '=' is logged and skipped.
            int index = theData.indexOf("=");

            if (index > 0) {
                String key = theData.substring(0, index);
                String value = theData.substring(index + 1, theData.length());

                // A key that repeats overwrites the earlier value.
                cfg.put(key, "" + value);

            } else {
                // config error
                MelveFen.LOG.error("Error in Config Format.." + theData, new IOException("Error in Config Format.." + theData));
            }
        }

        return cfg;
    }

    private static void checkConfigured() {
        if (theConfig == null) {
            throw new IllegalStateException("Must call Config.readConfigData before config values can be read");
        }
    }

    /**
     * Checks to see that the config has been read
     * 
     * @return true if the config has been read, otherwise false
     */
    public static boolean isConfigSetup() {
        return theConfig != null;
    }

    private static BufferedReader openConfigFile(String configFile) throws IOException {
        BufferedReader bufferedInput = null;
        try {
            FileInputStream fileInput = new FileInputStream(configFile);
            InputStreamReader dataInput = new InputStreamReader(fileInput);
            bufferedInput = new BufferedReader(dataInput);
        } catch (IOException e) {

            MelveFen.LOG.info("Couldn't open config file, trying from jar");

            // Returns null rather than throwing when the resource is missing.
            InputStream fileInput = Config.class.getClassLoader().getResourceAsStream(configFile);

            if (fileInput == null) {
                URL url = null;
                try {
                    // Reflection lets this run where javax.jnlp is absent; any failure in this
                    // block falls back to the local host URL.
                    Class serverManagerClass = Class.forName("javax.jnlp.ServiceManager");
                    Method lookupMethod = serverManagerClass.getMethod("lookup", String.class);
                    Object basicService = lookupMethod.invoke(null, "javax.jnlp.BasicService");
                    Method getCodeBaseMethod = basicService.getClass().getMethod("getCodeBase");
                    URL codeBase = (URL) getCodeBaseMethod.invoke(basicService);
                    url = new URL(codeBase.toExternalForm() + configFile);
                } catch (Exception e2) {
                    String hostname = InetAddress.getLocalHost().getHostName();
                    url = new URL("http://" + hostname + "/Webstart/" + configFile);
                }

                MelveFen.LOG.info("Couldn't open config file, trying from " + url);

                bufferedInput = openReader(url);
            } else {
                InputStreamReader dataInput = new InputStreamReader(fileInput);
                bufferedInput = new BufferedReader(dataInput);
            }
        }

        return bufferedInput;

    }

    /**
     * Makes up to 61 attempts one second apart, then rethrows the last IOException. An interrupt
     * restores the flag and rethrows at once.
     */
    private static BufferedReader openReader(URL url) throws IOException {
        final int SLEEP_TIME = 1000;
        final int MAX_ATTEMPTS = 60;
        int attempts = 0;
        while (true) {
            try {
                return new BufferedReader(new InputStreamReader(url.openStream()));
            } catch (IOException ioEx) {
                if (attempts < MAX_ATTEMPTS) {
                    attempts++;
                    try {
                        Thread.sleep(SLEEP_TIME);
                        continue;
                    } catch (InterruptedException iEx) {
                        Thread.currentThread().interrupt();
                    }
                }
                throw ioEx;
            }
        }
    }

    /**
     * Converts a String int an int
     *
     * @param theData
     *            the Strign to be converted to an int
     * @return the converted int
     */

    private static int toInt(String theData) {
        try {
            // Text that is not a decimal int, or one out of range such as "3000000000", gives 0.
            int theInt = (new Integer(theData)).intValue();
            return theInt;
        } catch (Exception n) {
            MelveFen.LOG.warn("Error converting to int ...", n);
            return 0;
        }

    }

    /**
     * Returns the underlying hashtable for the config
     *
     * @return the underlying Hashtable
     */
    public static Hashtable getTheConfig() {

        // Returns the live table, so changes to it show up in every getter.
        return theConfig;

    }

    /**
     *
     * @param theConfigHash -
     *            passed hash table will become the underlying hastable of the config
     */
    public static void setTheConfig(Hashtable theConfigHash) {

        // Passing null makes later getters throw IllegalStateException. The cached debug flag is
        // not reset.
        theConfig = theConfigHash;

    }

}
