/*
 * Remote interface through which a KTS printer is reached over Java RMI. It prints a docket with
 * its notification details, or moves an account's dockets from one KTSDocketState to another. Each
 * call can fail with RemoteException.
 */
package melvefen.database.hardware.physical.kts;

import au.com.melvefen.networkio.NotificationDetails;

import java.rmi.Remote;
import java.rmi.RemoteException;

import melvefen.database.docket.AbstractDocket;
import melvefen.database.sales.Account;

public interface KTSDocketPrinterNetwork extends Remote
{
	public static final String KTS_NAME = "Kitchen Touch Screen Docket Printer";
	
	public void doPrint(AbstractDocket docket, NotificationDetails nd) throws RemoteException;
	public void changeDocketState(Account account, KTSDocketState stateFrom, KTSDocketState stateTo) throws RemoteException;
}
