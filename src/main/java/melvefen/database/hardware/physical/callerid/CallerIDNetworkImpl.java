package melvefen.database.hardware.physical.callerid;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import melvefen.MelveFen;

class CallerIDNetworkImpl extends UnicastRemoteObject implements
        CallerIDNetwork {
    /**
     * The caller ID unit we should deliver messages to. This allows it to
     * determine the status of lights and what-not
     */
    private final CallerIDUnit callerIDUnit;

    CallerIDNetworkImpl(CallerIDUnit callerIDUnit) throws RemoteException {
        this.callerIDUnit = callerIDUnit;
    }

    public void callDetected(Call theCall) throws RemoteException {
        MelveFen.LOG.info("Incoming call from " + theCall.getPhoneNumber());
        callerIDUnit.callDetected.emit(theCall);
    }

    public void callPickedUp(int lineNumber) throws RemoteException {
        MelveFen.LOG.info("Call was answered on line " + lineNumber);
        callerIDUnit.callPickedUp.emit(new Integer(lineNumber));
    }
}
