/*
 * Static client for the remote mood service. connect reads the ServerMate terminal's IP address,
 * resolves it and fetches the remote object bound under SERVER_NAME on port 11100 through
 * SimpleRMI, keeping it in the shared static service field. isAvailable calls connect the first
 * time it is used. updateMood and getCurrentMood first pass through isAvailable and turn any
 * RemoteException into false or null after logging it.
 */
package melvefen.serverconnection.updatemate;

import au.com.melvefen.simplermi.SimpleRMI;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;

public class UpdateMateServiceClient {

    public static final String HAPPY = "happy";

    public static final String CONFUSED = "confused";

    public static final String ANGRY = "angry";

    private static UpdateMateService service = null;

    private UpdateMateServiceClient() {
    }

    public static void connect() throws RemoteException {
        String address = Terminal.getServerMateTerminal().getIPAddress();
        // A null or blank address fails before any lookup is tried, and the catch blocks below
        // also rethrow as RemoteException, so callers only deal with one exception type.
        if (address == null || address.trim().length() == 0){
            throw new RemoteException ("Cannot connect to the UpdateMateService on Servermate, bad IP.");
        }
        try {
            InetAddress serverIp = InetAddress.getByName(address);
            service = (UpdateMateService) SimpleRMI.getObject(
                            serverIp, UpdateMateService.SERVER_NAME,
                            11100);
        } catch (UnknownHostException e) {
        	MelveFen.LOG.error(e);
            throw new RemoteException ("Cannot access server properties: "
                    + "the server " + address + " is Unknow");
        } catch (NotBoundException e) {
        	MelveFen.LOG.error(e);
            throw new RemoteException ("Cannot access server properties: "
                    + "PropertiesServer object not bound to " + address);
        }
    }

    public static boolean isAvailable() {
        // Once connect has stored a stub it is reused on every later call, because nothing here
        // sets it back to null; a failing call only returns false.
        if (service == null) {
            try {
                UpdateMateServiceClient.connect();
                return service.isAvailable();
            } catch (RemoteException ex) {
                MelveFen.LOG.info(ex);
                return false;
            }
        } else {
            try {
                return service.isAvailable();
            } catch (RemoteException ex) {
            	MelveFen.LOG.info(ex);
                return false;
            }
        }
    }

    public static boolean updateMood(String mood, String user, String comment) {
        // isAvailable makes its own remote call first, so each update takes two round trips; false
        // covers both an unavailable service and a failed call.
        if (isAvailable()) {
            try {
                return service.updateMood(mood, user, comment);
            } catch (RemoteException ex) {
            	MelveFen.LOG.warn("Could not contact updatemate to update mood to " + mood, ex);
            }
        }
        return false;
    }

    public static String getCurrentMood() {
        // null covers an unavailable service and a failed call, as well as a null returned by the
        // remote side.
        if (isAvailable()) {
            try {
                return service.getCurrentMood();
            } catch (RemoteException ex) {
            	MelveFen.LOG.warn("Could not contact update mate to get current mood", ex);
            }
        }
        return null;
    }
}
