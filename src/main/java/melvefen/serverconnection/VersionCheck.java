package melvefen.serverconnection;

import java.io.IOException;
import java.rmi.RemoteException;

import melvefen.MelveFen;

/**
 * Checks that the server version matches the client version.
 * 
 */
public class VersionCheck {

    private String serverVersion = "Undefined";

    private boolean hasInvalidated = false;

    /**
     * Fetches the server version on every call; any mismatch with MelveFen.VERSION returns false.
     * The cache is invalidated at most once per instance. RemoteException propagates, and a null
     * version throws NullPointerException.
     */
    public boolean isValid() throws RemoteException {
        boolean retValue = true;
        this.serverVersion = (String) PropertiesServerClient.getProperty("Server version");
        if (!this.serverVersion.equals(MelveFen.VERSION)){
            MelveFen.LOG.error("Server version "+ this.serverVersion +" does not match client "+ MelveFen.VERSION);
            if (!this.hasInvalidated) {
                invalidateCache();
                this.hasInvalidated = true;
            }
            retValue = false;
        }
        return retValue;
    }

    public void invalidateCache() {
        Runtime cmd = Runtime.getRuntime();
        try {
            // Starts a separate process that is not waited on. Only a launch failure is seen, and
            // it is only logged.
            cmd.exec("javaws -uninstall");
            MelveFen.LOG.error("javaws -uninstall launched.");
        } catch (IOException e) {
            MelveFen.LOG.error(e);
        }
    }
    
    public String getServerVersion(){
        return this.serverVersion;
    }

}
