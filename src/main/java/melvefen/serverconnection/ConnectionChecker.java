package melvefen.serverconnection;

import java.io.IOException;
import java.net.InetAddress;

import melvefen.MelveFen;

/**
 * Class used to test a connection to the server.
 * 
 *
 */
public class ConnectionChecker {

	/**
	 * A shared instance backs the static check and setStrategy, so a strategy set once applies to
	 * every caller.
	 */
	private static ConnectionChecker instance = new ConnectionChecker();
	private ConnectionCheckerStrategy strategy;
	private InetAddress prevSuccessfulConnect;

	/**
	 * Creates a checker using the default strategy.
	 */
	public ConnectionChecker() {
		// strategy is always null at this point, so the default is always installed; setStrategy
		// replaces it afterwards.
		if (strategy == null) {
			//If no other strategies have been set.
			strategy = new DefaultSMConnectionCheckerStrategy();
		}
	}

	/**
	 * Check that the server is reachable using the melvefen server port. 
	 * @param manager containing the name of the server to check. 
	 * @return if the server is reachable in some way. 
	 * @throws IOException if there was a communications problem.
	 */
	public static boolean check(ServerConnectionManager manager) throws IOException {
		return instance.performCheck(manager);
	}
	
	/**
	 * Sets the strategy used to check for a connection. Call before invoking check.
	 * Passing null will not set the strategy.
	 * @param strategy to use for the check if it is not null.
	 */
	public final static void setStrategy(ConnectionCheckerStrategy strategy) {
		if (strategy != null) {
			instance.strategy = strategy;
		}
	}

	/**
	 * Either returns true or throws, because strategies report failure only by throwing.
	 */
	boolean performCheck(ServerConnectionManager manager) throws IOException {
		String serverAddress = manager.getAddress();
		// The name is resolved on every check, so a change in the address it maps to is noticed
		// and logged.
		InetAddress address = InetAddress.getByName(serverAddress);

		if (prevSuccessfulConnect != null && !prevSuccessfulConnect.equals(address)) {
			MelveFen.LOG.warn("Could be two terminals on the network with name MelveFen.\n" +
				"Server address is not equal to the previous successful address. Previous Address : " + prevSuccessfulConnect +
				", current address :" + address);
		}
		
		// Locking on the shared instance means only one strategy check runs at a time across
		// threads.
		synchronized (this) {
			//Ensure a single strategy at a time using this connection objects strategy.
			strategy.check(address);//will throw an exception if it fails. 
		}
		
		// Recorded only after the strategy returned without throwing.
		prevSuccessfulConnect = address;
		return true;
	}

	/**
	 * Gets the strategy used in connection checking.
	 * @return the strategy used to check for a connection. Guaranteed to be non-null.
	 */
	public ConnectionCheckerStrategy getStrategy() {
		return this.strategy;
	}

}
