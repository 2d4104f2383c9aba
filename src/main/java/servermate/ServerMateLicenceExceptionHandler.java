package servermate;

import melvefen.security.impl.LicenceExceptionHandler;
import melvefen.security.impl.SecurityManager;

/**
 * Logs each failed licence check to the security log. A stale acting master keeps no licence.
 */
public class ServerMateLicenceExceptionHandler implements LicenceExceptionHandler {

	@Override
	public boolean staleActingMaster() {
		SecurityManager.SECURITY_LOG.error("No communication with the master terminal, the licence is no longer valid");
		return false;
	}

	@Override
	public void handleException(int countdown) {
		SecurityManager.SECURITY_LOG.error("Licence check failed, ServerMate will shut down in " + countdown + " minutes");
	}
}
