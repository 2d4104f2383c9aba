package au.com.melvefen.reboot;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import melvefen.services.reboot.RebootTerminalExecutable;

public class RebootTerminalServiceImpl extends UnicastRemoteObject implements RebootTerminalService, Serializable {
	public RebootTerminalServiceImpl() throws RemoteException {
		super();
    }

	@Override
	public String reboot(RebootTerminalExecutable task) throws RemoteException, InterruptedException {
		Process process = (Process) task.execute();
		process.waitFor();
		return "Attempt to reboot " + task.getRebootableInfo() + " finished with exit code: " + process.exitValue();
    }
}
