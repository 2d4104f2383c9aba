package melvefen.serverconnection;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.RemoteException;

import melvefen.MelveFen;
import melvefen.persistence.remote.RemotePersistence;

/**
 * The default strategy for detecting connected to server status.
 * <BR>The ping() from the RMI persistence checks is what is used for detecting some types of failure modes. 
 * 
 */
public class DefaultSMConnectionCheckerStrategy implements ConnectionCheckerStrategy {

	private static final int NETWORK_TIMEOUT = 2000;
	
	private final VersionCheck versionCheck = new VersionCheck();
	
	//Initialized to true by default and may be changed via configuration.
	private final boolean isRMICheckEnabled;
	
	/**
	 * Starts at 1 and goes back to 1 after every RMI check that does not throw.
	 */
	private volatile long connectExceptionCount = 1l;
	
	/**
	 * Sets up the class. Reads the configuration if it has been set up.
	 */
	public DefaultSMConnectionCheckerStrategy() {
		// If "skip_socket_reachable_check" is set to anything other than "true" (in any case), the
		// RMI check is turned off. An empty or missing value keeps it on.
		boolean checkRMI = true; 
		if(Config.isConfigSetup()) {
			String value = Config.getStringValue("skip_socket_reachable_check");
			if(!StringUtils.isEmpty(value)) {
				checkRMI = value != null && value.equalsIgnoreCase("true");
			}
		}
		isRMICheckEnabled = checkRMI;
	}
	
	/* (non-Javadoc)
	 * @see melvefen.serverconnection.ConnectionCheckerStrategy#check(java.net.InetAddress)
	 */
	public void check(InetAddress address) throws IOException {
        boolean isReachable = false;

    	// The socket check runs when the RMI check is off, returns false or throws. Its
    	// IOException is what signals failure to the caller.
    	isReachable = isReachableViaRMI();
    	//Attempts to connect via socket if the RMI check failed or is disabled.
        if(!isReachable) { 
        	//Perform socket check---this will either return true for this method--or
        	//throw an exception which also aborts the method on its return.
        	isReachableViaSocket(address);
        } 
    }

	private boolean isReachableViaRMI() {
		if(!isRMICheckEnabled) {
			return false;
		}
		boolean result = false;
		try {
        	result = isVersionCheckValid();
        	if(!result) {
        		logDetails(null);
        	}
			// This runs after logDetails too, so only consecutive exceptions build up the count.
			connectExceptionCount = 1l;
		} catch(Exception ex) {//Catch all exceptions--needed for check.
			logDetails(ex);
		}
		return result;
	}

	/**
	 * Attempts to connect to the server by using a socket directly. 
	 * @return true if can be connected to as a socket.
	 * @throws IOException if cannot connect to the address.
	 */
	boolean isReachableViaSocket(final InetAddress address) throws IOException {
	    try {
	    	// The socket is only opened and closed; ConnectionCheckServer closes its side as soon
	    	// as it accepts.
	    	Socket socket = new Socket(address, getConnectionCheckerPort());
	    	socket.close();
	    	return true;
	    } catch (Exception ex) {
	    	logDetails(ex);
	    	// Any failure, runtime exceptions included, reaches the caller as an IOException.
	    	throw new IOException(ex);
	    }
	}
	
	int getConnectionCheckerPort() {
		return ConnectionCheckServer.PORT;
	}
	
	boolean isRMIInitialized() {
		return SimpleRMI.isInitialized();
	}

	boolean isVersionCheckValid() throws RemoteException {
		if (PersistenceManager.isPersistenceSetup()
				&& PersistenceManager.getPersistenceDelegate() instanceof RemotePersistence) {
			RemotePersistence rp = (RemotePersistence) PersistenceManager.getPersistenceDelegate();
			// With remote persistence, a non-null ping counts as reachable. Otherwise VersionCheck
			// decides.
			return rp.ping() != null;
		} else {
			return versionCheck.isValid();
		}
	}
	
	private void logDetails(Exception ex) {
		connectExceptionCount++;//not thread-safe but does not matter much for the purpose of logging
		// The full stack trace is logged only on every hundredth failure. Because the count
		// restarts at 1, the first trace comes after 99 consecutive failures.
		if (connectExceptionCount % 100 == 0) {
			MelveFen.LOG.debug("Connection Check via RMI failed", ex);
		} else {
			MelveFen.LOG.debug("Connection Check via RMI failed");
		}
	}
	
}
