package melvefen.database.hardware.physical.callerid;

import java.rmi.Remote;
import java.rmi.RemoteException;

interface CallerIDNetwork extends Remote {
    /**
     * The name the caller id unit is shared under
     */
    public static final String CALLER_ID_CONTROL_NAME = "Caller ID Control";
    
    void callDetected(Call theCall) throws RemoteException;
    void callPickedUp(int lineNumber) throws RemoteException;
}
