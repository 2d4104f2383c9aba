/*
 * Declares the two remote operations: reload the custom report list from disk, and fetch it.
 * RMI_NAME holds the name string for this service.
 */
package melvefen.database.reports.config.custom.manager;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import melvefen.database.reports.config.custom.CustomReport;

public interface CustomReportManagerRemote extends Remote {
    String RMI_NAME = "CustomReportManagerRemote";

    void refreshAvailableReports() throws RemoteException;
    List<CustomReport> getAvailableCustomReports() throws RemoteException;
}
