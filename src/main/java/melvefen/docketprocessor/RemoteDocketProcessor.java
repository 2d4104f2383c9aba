package melvefen.docketprocessor;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote service that accepts print jobs for printing
 */
public interface RemoteDocketProcessor extends Remote {

    String PROCESSOR_SERVICE_NAME = "XML Docket processing service";

    /**
     * Submits a print job for printing
     *
     * @param job the print job to print
     * @throws java.rmi.RemoteException if the remote call fails
     * @throws java.io.IOException      if the job cannot be handled
     */
    @SuppressWarnings({"ThrowableDeclaredAlready"})
	void printDocket(AbstractPrintJob job) throws IOException, RemoteException;

    /**
     * Returns the size of the queue
     * @throws java.rmi.RemoteException if the remote call fails
     */
    int getQueueSize() throws RemoteException;
}
