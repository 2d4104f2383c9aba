/*
 * Holds application-wide constants and sets JVM and Log4j 2 system properties in a static
 * initializer before any logger is obtained. The block sets IPv4 preference, selects the
 * asynchronous logger context, sizes its ring buffer, disables message lookups, and calls
 * OMLogUtil.setLogRoot. Only after that does it create the shared LOG, so the logging context is
 * built with those settings. Version, contact, and port constants follow. The two port sets are
 * non-final, mutable sets, each seeded with one default port.
 */
package melvefen;

import au.com.melvefen.OMLogUtil;
import au.com.melvefen.version.OMVersion;
import au.com.melvefen.version.VersionStability;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;

/**
 * Constants for Application configuration.
 */
public final class MelveFen
{
    /**
     * Static initializers run in textual order, so these properties are set before every field
     * initializer below; the context selector property only takes effect if it is set before Log4j
     * creates its first LoggerContext.
     */
    static
    {
        System.setProperty("java.net.preferIPv4Stack", "true");
        System.setProperty("log4j2.enable.threadlocals", "true");
        System.setProperty("log4j2.enable.direct.encoders", "true");
        System.setProperty("log4j2.isWebapp", "false");
        System.setProperty("log4j2.disable.jmx", "true");
        //This is for async logging
        System.setProperty("log4j2.contextSelector", "org.apache.logging.log4j.core.async.AsyncLoggerContextSelector");
        System.setProperty("log4j2.asyncLoggerRingBufferSize", "1024");
        System.setProperty("log4j2.formatMsgNoLookups", "true");
        // Runs before the logger context is fetched below, so the context is created after the log
        // root call.
        OMLogUtil.setLogRoot();

        // getContext(false) returns the context suited to the caller rather than the current
        // thread's; LOG is declared later without an initializer, so this assignment is kept.
        LOG = LoggerContext.getContext(false).getLogger("MelveFen");
    }

    /**
     * Version 4.3.1, stable, with suffix "a"; VERSION is whatever OMVersion.toString produces from
     * it.
     */
    public static final OMVersion OM_VERSION = new OMVersion(4, 3, 1, VersionStability.Stable, "a");
    public static final String VERSION = OM_VERSION.toString();

    private static final int REQUIRED_DATABASE_VERSION = 3756;

    public static final int REQUIRED_DATABASE_VERSION()
    {
        return 3756;
    }

    public static final String SECRET_ADMIN_PASSWORD = "ADMIN_PASSWORD_PLACEHOLDER";

    /**
     * Non-final only in form; it is set once in the static block above.
     */
    public static Logger LOG;
    /**
     * Read during class initialization after the static block has run; it is null if "log.root"
     * was never set as a system property.
     */
    public static final String LOG_DIR = System.getProperty("log.root");

    public static final String PHONE_GENERAL = "1300 000 001";
	public static final String PHONE_SUPPORT = "1300 000 002";
	public static final String FAX = "1300 000 003";
	public static final String WEBSITE = "www.posvendor.example";
	/**
	 * Built from WEBSITE at class load, so changing WEBSITE changes this too.
	 */
	public static final String EULA = WEBSITE + "/eula";
	public static final String KNOWLEDGEBASE_WEBSITE = "http://help.posvendor.example/hc/en-us";
	public static final String BRANDING_MESSAGE = "Powered By MelveFen " + WEBSITE;

	public static final String EMAIL_SUPPORT = "support@posvendor.example";
	public static final String EMAIL_ACCOUNTS = "accounts@posvendor.example";
    public static final String EMAIL_SALES = "sales@posvendor.example";

    //HARD CODED RMI PORTS
    public static final int SERVERMATE_RMI_PORT = 11100; 
    public static final int WAITERMATE_RMI_PORT = 11101; 
    public static final int MELVEFEN_RMI_PORT_OFFSET = 10; 
    /**
     * Insertion-ordered set seeded with WAITERMATE_RMI_PORT; adding a port already present has no
     * effect.
     */
    public static Set<Integer> WAITERMATE_RMI_PORTS = new LinkedHashSet<Integer>(Collections.singleton(WAITERMATE_RMI_PORT)); 

    public static final int DATAMATE_RMI_PORT = 11105; 
 
    public static final int OFFICEMATE_RMI_PORT = 11102; 
    public static final int OFFICEMATE_RMI_PORT_OFFSET = 50; 

    public static final int KTSMATE_RMI_PORT = 11106; 
    /**
     * Same pattern as WAITERMATE_RMI_PORTS, seeded with KTSMATE_RMI_PORT.
     */
    public static Set<Integer> KTSMATE_RMI_PORTS = new LinkedHashSet<Integer>(Collections.singleton(KTSMATE_RMI_PORT)); 

    public static final int FAILOVER_PORT = 11107;

    //LAUNCHER PORT
    public static final int LAUNCHER_PORT = 48202;
    public static final int SERVERMATE_CLIENT_PORT = 48209;

    public static String CUSTOMER_PORTAL_USER = "PORTAL_USER_PLACEHOLDER";
    public static String CUSTOMER_PORTAL_PWD  = "PORTAL_PASSWORD_PLACEHOLDER";
    
    /**
     * Private constructor blocks instantiation; every member of this class is static.
     */
    private MelveFen()
    {
        //shouldn't be created
    }

}
