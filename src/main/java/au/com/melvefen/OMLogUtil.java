package au.com.melvefen;

import java.io.File;

/**
 * The log folders under the "log.root" system property, and log file names.
 */
public class OMLogUtil {

    private static final String LOG_ROOT_PROPERTY = "log.root";

    /** Used when "log.root" is not set; the archive patterns in MelveFenLog use the same folder. */
    private static final String DEFAULT_WINDOWS_LOG_ROOT = "C:\\OM-Logs\\";

    private OMLogUtil() {
    }

    /**
     * Sets "log.root" to the default log folder when it is not set, and makes it end with a
     * separator, because the log paths are built by appending to it.
     */
    public static void setLogRoot() {
        String root = System.getProperty(LOG_ROOT_PROPERTY);
        if (root == null || root.isEmpty()) {
            root = File.separatorChar == '\\' ? DEFAULT_WINDOWS_LOG_ROOT
                    : System.getProperty("user.home") + File.separator + "OM-Logs" + File.separator;
        }
        if (!root.endsWith(File.separator) && !root.endsWith("/")) {
            root = root + File.separator;
        }
        System.setProperty(LOG_ROOT_PROPERTY, root);
    }

    private static String getLogRoot() {
        return System.getProperty(LOG_ROOT_PROPERTY);
    }

    public static String getDeviceParentFolder() {
        return getLogRoot() + "Devices";
    }

    public static String getOutputPortParentFolder() {
        return getLogRoot() + "Printing" + File.separator + "OutputPorts";
    }

    public static String getDatamateParentFolder() {
        return getLogRoot() + "DataMate";
    }

    /**
     * Removes the characters a file name cannot hold: \ / : * ? " < > |
     */
    public static String adjustLogFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|]", "");
    }
}
