package au.com.melvefen.persistence;

import au.com.melvefen.simplermi.SimpleRMI;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Locates EJB services through JNDI or RMI, caching them per thread.
 * 
 */

public class ServiceLocator {
    public static final Log LOG = LogFactory.getLog(ServiceLocator.class);

    /**
     * Single shared locator; all static methods delegate to it.
     */
    private static final ServiceLocator instance = new ServiceLocator();

    // per thread cache of located services
    private final ThreadLocal<Map<Class, Object>> serviceCache = new ThreadLocal<Map<Class, Object>>();
    /**
     * Default RMI port, used by lookupViaRMI unless setServerRMIPort changes it.
     */
    private int serverPort = 11100;
    private static Context theContext = null;

    /**
     * Returns an EJB in this jvm.
     * 
     * @param ejbInterface Get the EJB of this interface
     * @return The beans remote implementation in this jvm
     */
    public static <T> T locate(Class<T> ejbInterface) {
        // Must run first: on a thread's first call it creates that thread's cache map, which
        // cache() relies on.
        T service = instance.checkCache(ejbInterface);
        LOG.info("ServiceLocator method is getting called. ");

        if (service != null) {

            if (LOG.isDebugEnabled()) {
                Exception ex = new Exception();
                LOG.debug("\nCalled from " + ex.getStackTrace()[0] + "\n    at " + ex.getStackTrace()[1] + "\n    at "
                        + ex.getStackTrace()[2] + "\n    at " + ex.getStackTrace()[3] + "\n    at " + ex.getStackTrace()[3]);
            }

            LOG.debug("Using cached instance from ServiceLocator for " + ejbInterface.getSimpleName());
            return service;
        } else if (SimpleRMI.isInitialized()) {
            return instance.lookupViaRMI(ejbInterface);
        } else {
            // A null result reaches cache(), which removes the entry rather than storing null.
            service = instance.lookup(ejbInterface);
            instance.cache(ejbInterface, service);
            return service;
        }
    }

    /**
     * Create an EJB in this jvm, for stateful beans only.
     * 
     * @param statefulEjbInterface Get the stateful EJB of this interface
     * @return The stateful analog of the implementation of statefulEjbInterface in this jvm
     */
    public static <T> T create(Class<T> statefulEjbInterface) {
        return instance.lookup(statefulEjbInterface);
    }

    /**
     * Caches the service for the interface in this thread, or removes it if the service is null.
     * 
     * @param key The interface to cache
     * @param service The cached implementation for the interface
     */
    private <T> void cache(Class<T> key, T service) {
        if (service != null) {
            serviceCache.get().put(key, service);
        } else {
            serviceCache.get().remove(key);
        }
    }

    /**
     * Return the bean for this interface from the server jndi
     * 
     * @param ejbInterface The interface of the current bean
     * @return The bean for this interface from the server jndi
     */
    @SuppressWarnings("unchecked")
    private <T> T lookup(Class<T> ejbInterface) {
        try {
            LOG.debug("Using JNDI to lookup : " + ejbInterface.getName() + " from " + Thread.currentThread().getName());
            // The JNDI context is created lazily on the first lookup, unless setContext supplied
            // one.
            if (theContext == null) {
                setContext(new InitialContext());
            }

            final T retVal = (T) theContext.lookup(ejbInterface.getName());
            if (retVal == null) {
                LOG.info("Could not find : " + ejbInterface.getName());
            }
            return retVal;
        } catch (final NamingException ex) {
            // Naming failures are logged only at debug level, and the caller gets null.
            LOG.debug("Service locator could not load : " + ejbInterface.getSimpleName(), ex);
            return null;
        }
    }

    /**
     * Returns the cached service for this interface in the current thread, creating the thread's cache if needed.
     * 
     * @param ejbInterface The interface to check
     * @return The cached interface if it exists
     */
    @SuppressWarnings("unchecked")
    private <T> T checkCache(Class<T> ejbInterface) {
        // On a thread's first call this creates the map and returns null, so the first lookup
        // always misses.
        Map threadsafeCacheMap = serviceCache.get();
        if (threadsafeCacheMap == null) {
            threadsafeCacheMap = new HashMap();
            serviceCache.set(threadsafeCacheMap);
        } else {
            return (T) threadsafeCacheMap.get(ejbInterface);
        }
        return null;
    }

    /**
     * Return the bean for this interface from the server terminal via RMI
     * 
     * @param interfaceToLookup The interface of the current bean
     * @return The bean for this interface, or null if it could not be loaded
     */
    private <T> T lookupViaRMI(Class<T> interfaceToLookup) {
        try {
            MelveFen.LOG.debug("Looking up via RMI " + interfaceToLookup + " on port " + serverPort);
            return (T) SimpleRMI.getObject(Terminal.getServerMateTerminal().getAddress(), interfaceToLookup.getName(), serverPort);
        } catch (RemoteException ex) {
            LOG.error("Service locator could not load via RMI : " + interfaceToLookup.getName(), ex);
            return null;
        } catch (final NotBoundException ex) {
            LOG.error("Service locator could not load via RMI : " + interfaceToLookup.getName(), ex);
            return null;
        }
    }

    public void setServerRMIPort(int port) {
        serverPort = port;
    }

    /**
     * Caches the service for the interface in this thread, or removes it if the service is null.
     */
    static <T> void setCachedInstance(Class<T> key, T service) {
        // The current thread must have called locate before, because only checkCache creates the
        // per-thread map.
        if (service != null) {
            instance.serviceCache.get().put(key, service);
        } else {
            instance.serviceCache.get().remove(key);
        }
    }

    /*
     * Sets the JNDI context used for lookups.
     */
    public synchronized static void setContext(Context context) {
        theContext = context;
    }
}
