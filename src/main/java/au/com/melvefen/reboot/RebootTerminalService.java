package au.com.melvefen.reboot;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melvefen.services.reboot.RebootTerminalExecutable;

public interface RebootTerminalService extends Remote {
	public final static String SERVICE_NAME = "RebootTerminalTask";
    String reboot(RebootTerminalExecutable task) throws RemoteException, InterruptedException;
}
