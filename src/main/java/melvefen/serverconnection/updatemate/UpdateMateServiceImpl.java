package melvefen.serverconnection.updatemate;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import melvefen.MelveFen;

import updatemate.client.ClientUpdateWSClient;
import updatemate.client.HappyCustomerWSClient;
import updatemate.client.service.ServiceUnavailableException;

public class UpdateMateServiceImpl extends UnicastRemoteObject implements
		UpdateMateService {


	private final ClientUpdateWSClient updateMateClient;

	private HappyCustomerWSClient happyCustomerClient = null;


	public UpdateMateServiceImpl(
			ClientUpdateWSClient updateMateClient) throws RemoteException {
		this.updateMateClient = updateMateClient;
	}

	/**
	 * True only when the service is available and the mood client threw no
	 * ServiceUnavailableException.
	 */
	@Override
	public boolean updateMood(String mood, String user, String comment) throws RemoteException {
		if (isAvailable()) {
			try {
				happyCustomerClient.updateMood(mood, user, comment);
				return true;
			} catch (ServiceUnavailableException ex) {
				MelveFen.LOG.info("Cannot get the current mood.", ex);
				return false;
			}
		}
		else return false;
	}

	/* (non-Javadoc)
	 * In the case of UpdateMate this would be the client update and happy
	 * customer webservice for the current site on ServerMate.
	 * @see melvefen.serverconnection.updatemate.UpdateMateService#isAvailable()
	 * @return whether MelveFen can speak to the client program to find update and mood information.
	 */
	@Override
	public boolean isAvailable() throws RemoteException {
		// Once a site ID has been obtained, availability is never rechecked; the mood client is
		// kept for the life of this object.
		if (happyCustomerClient != null)
			return true;
		else {
			// For the first call to isAvailable we need to use the updateMate client to get
			// the Site ID.
			Long siteId = updateMateClient.getSiteId();
			// A null site ID leaves happyCustomerClient null, so the next call asks UpdateMate
			// again.
			if (siteId != null){
				MelveFen.LOG.info("Got the updatemate site Id " + siteId);
				happyCustomerClient = new HappyCustomerWSClient(siteId);
				return true;
			}
			else {
				MelveFen.LOG.info("Could not retrieve the site Id from UpdateMate.");
				return false;
			}
		}
	}

	/**
	 * Null means either no site ID yet or the mood service was unavailable.
	 */
	@Override
	public String getCurrentMood() throws RemoteException {
		if (isAvailable()) {
			try {
				return happyCustomerClient.getCurrentMood();
			} catch (ServiceUnavailableException ex) {
				MelveFen.LOG.info("Cannot get the current mood.", ex);
				return null;
			}
		}
		else return null;
	}
}
