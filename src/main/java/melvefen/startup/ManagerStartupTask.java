/*
 * Obtains the ServerMate startup manager and waits until it reports ready, as one progress step.
 * On a ServerMate terminal it instead publishes the local StartupManagerImpl instance over
 * SimpleRMI as "Startup Manager". On other terminals it builds a host list and tries each host
 * over RMI on port 11100, in rounds, until one connects or shouldRetry stops it. It then polls
 * that manager's status. Caught exceptions are logged rather than thrown, and doStartupSuccessful
 * runs afterwards.
 */
package melvefen.startup;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.ListUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.misc.ServerMateRestClient;

public class ManagerStartupTask extends AbstractTask {

	private String terminalType;
	private StartupManager manager;
	private List<String> servers;
	private static final int DEFAULT_MAX_TRIES = 60;
	private int maxTries;
	private static final int SERVERMATE_RMI_PORT = 11100;
	
	public ManagerStartupTask(String theTerminalType) {
		// A null server list makes performTask load hosts from configuration; 60 rounds are
		// allowed.
		this(theTerminalType, null, DEFAULT_MAX_TRIES);
	}

	public ManagerStartupTask(String type, List<String> serverIPs, int numTries) {
		this.terminalType = type;
		this.servers = serverIPs;
		this.maxTries = numTries;
	}
	
	@Override
	public String getName() {
		return "Starting the Startup Manager";
	}

	@Override
	public int getTotalSubTasks() {
		return 1;
	}

	@Override
	protected void performTask() {
		try {
			if (terminalType.equals("ServerMate")) {
				manager = StartupManagerImpl.getInstance();
				SimpleRMI.shareObject(manager, "Startup Manager");
			} else {
				// Configured app_server hosts come first, then each ServerMate address that
				// ServerMateRestClient returns for them, added once only; e.g. config [a]
				// returning [b, a] gives [a, b].
				if (servers == null || servers.isEmpty()) {
					servers = Config.getStringListValue("app_server");
					List<String> newServers = new ArrayList<String>();
					for (String server: new ArrayList<>(servers)) {
						for (String newServer: ServerMateRestClient.getServerMateAddresses(server)) {
							newServers.add(newServer);
						}
					}
					for (String server: newServers) {
						if (!servers.contains(server)) {
							servers.add(server);
						}
					}
				}
				MelveFen.LOG.info("Attempting to connect to ServerMate on " + servers.size() + " potential hosts (" + ListUtils.listToString(servers, ", ") + ")");
				// Rounds stop once manager is set or shouldRetry returns false; with 60 rounds and
				// 3 hosts that is up to 180 attempts, each failed one followed by a one-second
				// pause.
				for (int numTries = 0; manager == null && shouldRetry(numTries); numTries++) {
					for (String server: servers) {
						// Skips the remaining hosts in a round once a connection has succeeded.
						if (manager == null) {
							MelveFen.LOG.info("Attempting connection to ServerMate startup manager on " + server);
							try {
								tryConnect(server);
							} catch (Exception e) {
								handleRetryFailed(numTries, server, e);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			MelveFen.LOG.error("Error occurred starting the Startup Manager", e);
		}
		doStartupSuccessful();
	}

	/**
	 * Rounds are counted from 0, so a maxTries of 60 allows rounds 0 to 59.
	 */
	protected boolean shouldRetry(int currentTryCount) {
		return currentTryCount < maxTries;
	}

	/**
	 * Called for each failed host attempt; an interrupt during the sleep ends the whole connection
	 * loop through performTask's outer catch.
	 */
	protected void handleRetryFailed(int numTries, String server, Exception exception) throws InterruptedException {
		if (numTries != maxTries) {
			MelveFen.LOG.warn("Could not connect to the Startup Manager for " + server + " - will retry", exception);
			Thread.sleep(1000L);

		} else {
			MelveFen.LOG.error("Tried " + maxTries + " and could not connect to the Startup Manager for " + server, exception);			
		}
	}

	protected void doStartupSuccessful() {
		emitProgress();
	}

	/**
	 * Sets manager before the first status call, then blocks in startChecking until the manager
	 * reports ready or fails.
	 */
	private void tryConnect(String server) throws Exception {
		InetAddress serverAddress = InetAddress.getByName(server);
		MelveFen.LOG.info("Server resolves to: " + serverAddress.toString());
		manager = (StartupManager) SimpleRMI.getObject(serverAddress, "Startup Manager", SERVERMATE_RMI_PORT);		
		MelveFen.LOG.info("Status: " + manager.getStatus());
		startChecking();
	}

	/**
	 * Polls every two seconds and relays each interim status through sendStatus. Ready is reported
	 * as "Server ready", and any failure reports a lost connection and ends polling without
	 * retrying.
	 */
	private void startChecking() {
		boolean okToContinue = false;
		while (!okToContinue) {
			MelveFen.LOG.info("Checking ServerMate StartupManager for status...");
			try {
				String status = manager.getStatus();
				MelveFen.LOG.info("Got status: " + status);
				if (status.equals("ServerMate ready")) {
					okToContinue = true;
					sendStatus("Server ready");
				} else {
					sendStatus(status);
					Thread.sleep(2000L);
				} 
			} catch (Exception e) {
				MelveFen.LOG.error("Error running startup manager", e);
				sendStatus("Lost connection to server");
				okToContinue = true;
			}
		}
	}

}
