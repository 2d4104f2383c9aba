package melvefen.serverconnection;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Class that determines the strategy used to check for a connection. 
 * 
 *
 */
public interface ConnectionCheckerStrategy {
	/**
	 * Performs the actual check for a connection.
	 * @param address the address to check if a connection can be made to.
	 * @throws IOException if no connection to the address is available. 
	 */
	void check(InetAddress address) throws IOException;
}
