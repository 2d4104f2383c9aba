/*
 * Serves as a lazily connected client for the properties service. The first address in the
 * "app_server" config list that resolves and returns the "Properties Service" object on port 11100
 * is cached in a static field, and getProperty reuses that cached object for later calls.
 */
package melvefen.serverconnection;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.simplermi.SimpleRMI;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.List;

import melvefen.MelveFen;

public class PropertiesServerClient {
	private static PropertiesServer server = null;
	private PropertiesServerClient(){};
	public static void connect() throws RemoteException{
		List<String> addresses = Config.getStringListValue("app_server");
		if(addresses.isEmpty() || addresses.get(0).isEmpty()){
			throw new RemoteException("The server is not configured, the property 'app_server' is not found in the configuration.");
		}
		MelveFen.LOG.info("Property Check Addresses:"+addresses);
		// Holds the most recent failure; a later successful address clears it, so only all-failed
		// lists throw. For example, [a, b] with a failing and b succeeding ends with e null.
		Exception e = null;
        for(String nextServer : addresses) {
    		try{
    			MelveFen.LOG.info("Checking Properties for:"+nextServer);
    			InetAddress serverIp = InetAddress.getByName(nextServer);
    			server = (PropertiesServer) SimpleRMI.getObject(serverIp, "Properties Service", 11100);
    			e = null;
    			break;
    		}catch(Exception ex){
    			e = ex;
    			MelveFen.LOG.error(ex);
    		}
        }
		if(e != null){
			throw new RemoteException("Cannot access server properties:",e);
		}
		
	}
	/**
	 * Connects on first use; if the call fails for any reason, it drops the cached server,
	 * reconnects once and retries, and a second failure propagates to the caller.
	 */
	public static Object getProperty(String propertyName) throws RemoteException, IllegalArgumentException{
		if(server == null){
			connect();
		}
		Object property;
		try {
			property = server.getProperty(propertyName);
		} catch (Exception e) {
			if(server != null)
				MelveFen.LOG.error("Throwing away cached server for properties check and reconnecting for property name "+propertyName);
			server = null;
			connect();
			property = server.getProperty(propertyName);
		}
		return property;
	}
}
