/*
 * Keeps a single client connection to one of a configured, ordered list of servers, and
 * re-establishes it when it is lost. connect and doReconnectWork call tryConnect, which walks the
 * server list; for each server it resolves the address, sets up remote persistence, the database
 * service and the terminal lookup, and on success subscribes to the remote cache in a background
 * thread. A Gate, a one-permit semaphore and reconnectCount are the shared state: the semaphore
 * allows only one reconnect loop at a time, and the gate blocks waiting threads until that loop
 * succeeds. setupInstance must run before getInstance or isConnected.
 */
package melvefen.serverconnection;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.database.DatabaseMaintenanceService;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistenceWrapper;
import au.com.melvefen.persistence.UnsafePersistence;
import au.com.melvefen.persistence.UnsafePersistenceWrapper;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.persistence.database.LPAPersistenceDelegate;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.util.IPAddressUtils;
import au.com.melvefen.util.Price;

import java.net.InetAddress;
import java.net.Socket;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.ServerConnectionManagerI;
import melvefen.database.Data;
import melvefen.database.DataService;
import melvefen.database.hardware.Terminal;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.internationalization.Internationalization;
import melvefen.maps.AllMappings;
import melvefen.persistence.remote.RMIPersistenceLayer;
import melvefen.persistence.remote.RMIPersistenceRetriever;
import melvefen.persistence.remote.RemotePersistence;
import melvefen.signals.Signal;
import melvefen.signals.Signals;
import melvefen.startup.SetupMeasureUnitTask;
import melvefen.timesync.TimeClient;

public class ServerConnectionManager implements ServerConnectionManagerI {
	private static final int PAUSE_TIME = 1000;
	private static ServerConnectionManager instance;

	/**
	 * A value of -1 means connected (isConnected tests for a negative value). A reconnect loop
	 * sets it to 0, counts failed rounds, and resets it to -1 on success.
	 */
	private int reconnectCount = -1;

	private String currentServer;
	private List<String> servers;
	/**
	 * True when the server that accepted the connection is not the first entry in the servers
	 * list.
	 */
	private boolean secondaryServer = false;
	private AtomicBoolean registerRemoteCache = new AtomicBoolean(true);
	
	private final String localTerminalType;
	
	private final Gate connected;
	private ManagerScreenWrapper gui;
	private final Runnable reconnectionTask;
	/**
	 * One permit: whoever holds it runs the reconnect loop, and it is released only after that
	 * loop has succeeded.
	 */
	private final Semaphore reconnectSemaphore = new Semaphore(1);

	private final VersionCheck versionCheck = new VersionCheck();

	// We now remember persistence delegate to determine if persistence setup is
	// being re-run after boot.
	// Note that if different delegate is supplied, persistence must be
	// re-initialized.
	private LPAPersistenceDelegate persistenceDelegate;

	/**
	 * Emitted once after each successful reconnect loop, before the gate is opened and before the
	 * reconnection task runs.
	 */
	public static final Signal reconnectSignal = Signals.createSignal();

	private ServerConnectionManager(List<String> newServers,
			ConnectionManagerScreen screen, String terminalType, Runnable reconnectTask) {
		this.servers = newServers;
		// With no screen, gui stays null, which is why each GUI call below is guarded.
		if (screen != null) {
			this.gui = new ManagerScreenWrapper(screen);
		}
		this.connected = new Gate();
		this.localTerminalType = terminalType;
		this.reconnectionTask = reconnectTask;
	}

	/**
	 * Must run off the event dispatch thread because it may block in the reconnect loop until a
	 * server accepts. If the single quick attempt fails, it closes the gate and loops; it returns
	 * at once if another thread is already reconnecting.
	 */
	void connect() {
		if (SwingUtilities.isEventDispatchThread())
			throw new IllegalStateException(
					"Do not call connect from event dispatch thread!");

		// see if we can connect quickly
		ServerConnectionStatus result = tryConnect();
		if (result == ServerConnectionStatus.ConnectionSuccess) {
			MelveFen.LOG.info("Quick connect worked, returning...");
			if (this.gui != null) {
				this.gui.hideConnectionInterface();
				this.gui.connectedToServer(this.secondaryServer, this.currentServer);
			}
			return;
		}

		// perform reconnect work
		this.connected.setValue(false);
		doReconnectWork(false);
	}

	private boolean doReconnectWork(boolean alreadyClaimedSemaphore) {		
		// On the EDT it starts a worker thread that already owns the semaphore and then still
		// throws, so the EDT caller never blocks. If the permit is taken, only the exception is
		// thrown.
		if (SwingUtilities.isEventDispatchThread()) {
			if(reconnectSemaphore.tryAcquire()){
				MelveFen.LOG.info("launching reconnect off the edt.");
				new Thread(new Runnable() {

					@Override
					public void run() {
						doReconnectWork(true);
					}}, "ReconnectWork").start();
			}
			throw new IllegalStateException(
					"Should not be calling reconnect work from the EDT");
		}
		
		// this synchronisation ensures that we don't try to do a reconnect
		// while reconnect is already in progress
		if (!alreadyClaimedSemaphore && !reconnectSemaphore.tryAcquire()){
			MelveFen.LOG.info("Already trying to reconnect. Will not start a new thread.");
			return false;
		}

		MelveFen.LOG.info("Disconnection detected, starting doReconnectWork()");
		// counts number of attempts
		this.reconnectCount = 0;

		// display reconnect interface
		if (this.gui != null) {
			gui.showConnectionInterface();
		}

		// pause before the first connection attempt
		try {
			Thread.sleep(PAUSE_TIME);
		} catch (InterruptedException e) {
			MelveFen.LOG.info("Thread interrupted while waiting", e);
			Thread.interrupted();
		}

		// block waiting for connection
		MelveFen.LOG.info("Looping to perform reconnect work.");
		// Retries the whole server list every PAUSE_TIME (1000 ms) with no upper limit; for
		// example, three failed rounds leave reconnectCount at 3 and show 3 retries on the screen.
		while (tryConnect() != ServerConnectionStatus.ConnectionSuccess) {
			this.reconnectCount++;
			MelveFen.LOG.info("Still not connected after "+ this.reconnectCount + " connection attempts");

			if (this.gui != null) {
				MelveFen.LOG.info("Updating connection interface");
				this.gui.setNumRetries(this.currentServer,
						this.reconnectCount);
				MelveFen.LOG.info("Updating connection interface.  Done!");
			}

			try {
				Thread.sleep(PAUSE_TIME);
			} catch (InterruptedException e) {
				MelveFen.LOG.info("Thread interrupted while waiting", e);
				Thread.interrupted();
			}
		}
		reconnectSignal.emit();
		//reset reconnect count and unblock waiters
		MelveFen.LOG.info("Reconnected after "+this.reconnectCount + " connection attempts!");
		this.reconnectCount = -1;
		
		//hide connection interface
		if (this.gui != null) {
			MelveFen.LOG.info("Hiding connection interface");
			this.gui.hideConnectionInterface();
			MelveFen.LOG.info("Hiding connection interface. Done!");
		}
		if (this.gui != null) {
			this.gui.connectedToServer(this.secondaryServer, this.currentServer);
		}
		MelveFen.LOG.info("ServerConnectionManager setting Gate value to true after connecting to server in thread "
				+ Thread.currentThread().getName() + "-"
				+ Thread.currentThread().getId());
		this.connected.setValue(true);

		// The version check runs after the gate opens, because fetching the property goes through
		// the now-reconnected server; any failure here is logged and does not stop the reconnect.
		try {
			if (!this.versionCheck.isValid()) {
				MelveFen.LOG
						.warn("Exiting due to mismatch between servermate and client application.");
				this.gui.displayVersionWarningDialog(this.versionCheck
						.getServerVersion());
			}
		} catch (Exception ex) {
			MelveFen.LOG
					.error("Unable to check the version with the server.");
		}
		// The permit is released before the reconnection task runs, so a reconnect triggered while
		// the task runs can claim it. The return value only reports whether the task threw.
		this.reconnectSemaphore.release();
		if(this.reconnectionTask != null){
			try {
				this.reconnectionTask.run();
				return true;
			} catch (Exception e) {
				MelveFen.LOG.error("Unable to do reconnection task", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Tries each server in list order and stops at the first one that returns ConnectionSuccess or
	 * NoTerminal, since both mean the server answered. Otherwise it returns the last server's
	 * status, or NetworkError if the list is empty.
	 */
	public ServerConnectionStatus tryConnect() {
		ServerConnectionStatus result = ServerConnectionStatus.NetworkError;
		for (String server : servers) {
			this.setAddress(server);
			try {
				if (Terminal.isLocalHostSetup())
					Terminal.setupServerMate(currentServer);
			} catch (Exception ex) {
				MelveFen.LOG.error("Cannot set the current Server", ex);
			}

			result = doConnectToServer();
			
			MelveFen.LOG.info("Connect to server:" + server + " result :" + result);
			if (ServerConnectionStatus.ConnectionSuccess.equals(result) || ServerConnectionStatus.NoTerminal.equals(result)) { 
				// Any answering server resets the shared failure counter, so logError's
				// every-100th logging starts again from zero.
				failedConnectionCount = 0;
				MelveFen.LOG.info("Hooked onto Server:" + this.currentServer);				
				//If we find a secondary server we flag it.
				try {
					Terminal.setupServerMate(this.currentServer);
				} catch (Exception ex) {
					MelveFen.LOG.error(
							"Cannot set the secondary server to Terminal.", ex);
				}
				this.secondaryServer = !this.currentServer.equals(this.servers.get(0));
				
				try {
					if(TimeClient.getInstance() != null){
						TimeClient.getInstance().connect();
					}
				}catch(Exception ex){
					MelveFen.LOG.info("Could not reconfigure the TimeClient instance");
				}				
				return result;
			}
		}
		return result;
	}

	public boolean isSecondaryServer() {
		return this.secondaryServer;
	}

	/**
	 * The status advances as steps succeed: NetworkError until the name resolves, NoServermate
	 * after that, and then whatever setupRemotePersistence returns. Any Throwable keeps the status
	 * reached so far; for example, an unknown host gives NetworkError and a failed ping gives
	 * NoServermate.
	 */
	private ServerConnectionStatus doConnectToServer() {
		ServerConnectionStatus result = ServerConnectionStatus.NetworkError;
		try {
			MelveFen.LOG.info("Attempting to connect to : " + currentServer);
			InetAddress server = InetAddress.getByName(currentServer);

			try {
				if (Config.isConfigSetup() && Config.getBooleanValue("skip_is_reachable")) {
					server.isReachable(500);
				}
			} catch (NoSuchMethodError e) {
				Socket httpSocket = new Socket(server, 80);
				httpSocket.close();
			}
			result = ServerConnectionStatus.NoServermate;
			
			ConnectionChecker.check(this);

			// Holds the instance lock while persistence is built or repointed, the same lock used
			// by setAddress and getAddress.
			synchronized (this) {
				MelveFen.LOG.info("Connecting up Remote Persistence");
				result = setupRemotePersistence(server);
			}
		} catch (Throwable e) {
			logError(e);
		}

		return result;
	}

	private static volatile long failedConnectionCount = 0;

	/**
	 * Logs only every 100th failure (at counts 100, 200 and so on) so an unreachable server does
	 * not flood the log during the endless reconnect loop.
	 */
	private void logError(Throwable e) {
		failedConnectionCount++;
		if (failedConnectionCount % 100 == 0)
			MelveFen.LOG.info("Error trying to connect to server", e);
	}

	/**
	 * Reuses the existing RemotePersistence when the delegate is unchanged, and in every case
	 * points it at this server through a new RMI factory. It then checks the link and decides
	 * whether the local host counts as a terminal.
	 */
	private ServerConnectionStatus setupRemotePersistence(final InetAddress server) throws Exception {
		ServerConnectionStatus result = ServerConnectionStatus.NoServermate;

		final RemotePersistence rp;
		// if this is the first time we are connecting, setup persistence
		if (!PersistenceManager.isPersistenceSetup()
				|| !PersistenceManager.getPersistenceDelegate().equals(persistenceDelegate)) {
			if (PersistenceManager.isPersistenceSetup())
				MelveFen.LOG.warn("Reinitializing persistence in ServerConnectionManager.tryConnect()");

			rp = new RemotePersistence(this);
			this.persistenceDelegate = LPAPersistenceDelegate
					.createInstance(new UnsafePersistenceWrapper(rp,
							UnsafePersistenceWrapper.LOG_AND_THROW));
			PersistenceManager.initialize(this.persistenceDelegate);
			this.persistenceDelegate
					.registerMappings(AllMappings.getMappings());
		} else {
			// Unwraps nested PersistenceWrapper layers until it reaches the innermost persistence,
			// which has to be the RemotePersistence created on first setup.
			UnsafePersistenceWrapper wrapper = (UnsafePersistenceWrapper)this.persistenceDelegate.getPersistence();
			UnsafePersistence wrappedPersistence = wrapper.getWrappedPersistence();
			while(wrappedPersistence instanceof PersistenceWrapper){
				wrappedPersistence = ((PersistenceWrapper)wrappedPersistence).getWrappedPersistence();
			}
			if(wrappedPersistence instanceof RemotePersistence){
				rp = (RemotePersistence)wrappedPersistence;
			}else{
				throw new IllegalStateException("Using server connection manager but no access to remote persistence.");
			}
		}
		// The factory captures this call's server address, so later lookups of "RMIStore" go to
		// the server currently being connected.
		RMIPersistenceRetriever factory = new RMIPersistenceRetriever() {
			@Override
			public RMIPersistenceLayer retrievePersistence()
					throws RemoteException, NotBoundException {
				MelveFen.LOG.info("Creating new Remote Persistence");
				return (RMIPersistenceLayer) SimpleRMI.getObject(server,
						"RMIStore", 11100);
			}

		};
		
		rp.setRemoteFactory(factory);
		
		// setup measure units each time we connect to a remote persistence factory
		new SetupMeasureUnitTask().run();

		// setup the client side of the database service
		setupDatabaseService(server);

		// test connection to server
		if (rp.ping() == null) {
			// Caught by doConnectToServer, which then reports NoServermate for this server.
			throw new RemoteException(
					"Ping failed to connect to Persistence.");
		} else {
			try {
				Price.setDollarSign(Internationalization
						.getLiteralFor("DOLLAR_SIGN"));
			} catch (Exception ex) {
				MelveFen.LOG.error("Cannot set localised dollar sign", ex);
			}

			InetAddress terminalInetAddress = null;
			
			terminalInetAddress = InetAddress.getLocalHost();

			List<InetAddress> localAddresses = IPAddressUtils
					.getLocalAddresses();
			MelveFen.LOG.info("My Addresses:"
					+ Arrays.toString(localAddresses.toArray()));

			// With no terminal type, the first local address succeeds immediately. Otherwise each
			// address is checked against config_terminal rows for that IP and type: a nonzero
			// count succeeds and connects the docket processor, while a zero or empty result gives
			// NoTerminal and moves on. With no local addresses, the status stays NoServermate.
			for (InetAddress nextIp : localAddresses) {
				if(this.localTerminalType == null){
					result = ServerConnectionStatus.ConnectionSuccess;
					terminalInetAddress = nextIp;
					break;
				}
				String sql = "SELECT COUNT(*) FROM config_terminal WHERE config_terminal.IPAddress = ? AND config_terminal.type = ?";
				PersistenceManager pm = PersistenceManager.getInstance();
				
				Object[][] terminalResult = pm.getPersistenceDelegate().executeQuery(sql, new String[] { nextIp.getHostAddress(), this.localTerminalType });
				if (terminalResult != null && terminalResult.length > 0 && terminalResult[0].length > 0) {
					int count = Integer.valueOf(String.valueOf(terminalResult[0][0]));
					if(count != 0){
						//If we have a terminal, set the Docket processor to use.
						//Not ideal, but it will have to do.
						DocketProcessor.connect(server, 11100);
						
						result = ServerConnectionStatus.ConnectionSuccess;
						terminalInetAddress = nextIp;
						break;
					}else{
						result = ServerConnectionStatus.NoTerminal;
					}
				}
				else {
					result = ServerConnectionStatus.NoTerminal;
				}
			}
			// Subscribe to caches
			if (!this.registerRemoteCache.get())
				return result;

			// The subscription runs in its own thread, so the status is returned without waiting
			// for it.
			final InetAddress localInetAddress = terminalInetAddress;
			new Thread(new Runnable() {
				public void run() {
					int count = 0;
					// Makes up to 5 attempts, 5 s apart; success sets count to 6 to leave the
					// loop, and the error is logged only after the fifth failure.
					while (count < 5) {
						try {
							CacheManager.getInstance().subscribeToRemoteCache(
									localInetAddress, server);
							MelveFen.LOG.info("Successfully subscribed to remote cache on "
									+ server + " from " + localInetAddress);
							count = 6;
						} catch (Exception ex) {
							count++;
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e1) {
							}
							if(count == 5){
								MelveFen.LOG
									.error("Could not subscribe to remote cache on reconnection after 5 attempts.  Remote Cache on :"
											+ localInetAddress,ex);
							}						
						}
					}

				}
			}).start();
		}
		return result;
	}

	/**
	 * Looks up both database services on the same RMI port as persistence and installs them in
	 * Data. A null getAbout() counts as a failed connection.
	 */
	private void setupDatabaseService(InetAddress server)
			throws RemoteException, NotBoundException {
		DataService dbs = (DataService) SimpleRMI.getObject(server,
				"DatabaseService", 11100);
		DatabaseMaintenanceService maintenance = (DatabaseMaintenanceService) SimpleRMI
				.getObject(server,
						"DatabaseMaintenanceService",
						11100);
		Data.setDBMaintenanceService(maintenance);
		Data.setup(dbs, this);
		if (Data.database.getAbout() == null) {
			throw new RemoteException(
					"Database connection test has failed");
		}
	}

	public synchronized void setAddress(String newAddress) {
		this.currentServer = newAddress;
	}

	public synchronized String getAddress() {
		return this.currentServer;
	}
	
	public void setRegisterRemoteCache(boolean registerRemoteCache){
		this.registerRemoteCache.set(registerRemoteCache);
	}
	
	public boolean getRegisterRemoteCache(){
		return this.registerRemoteCache.get();
	}

	/**
	 * Has three outcomes: on the EDT it asks for a reconnect and gets the IllegalStateException
	 * from doReconnectWork; on the connection-check thread it runs the reconnect loop itself
	 * rather than waiting on a gate only it could open; any other thread blocks until the gate is
	 * true.
	 */
	@Override
	public void waitUntilConnected() {
		// this forces the thread to reconnect if it is the event dispatch
		// thread
		// never blocks on the Gate.
		if (SwingUtilities.isEventDispatchThread()) {
			// enqueue task for reconnection
			doReconnectWork(false);
		} else if(Thread.currentThread().equals(ConnectionCheckThread.getInstance().getRunningThread())){
			MelveFen.LOG
			.warn("Reconnection thread entered waitUntilConnected(), problems with reconnection");
			doReconnectWork(false);
		}else{
			// wait for gate to connected is set
			this.connected.waitUntilTrue();
		}
	}

	public static ServerConnectionManager getInstance() {
		if (instance == null)
			throw new IllegalStateException(
					"Must call ServerConnectionManager.setupInstance() before calling getInstance");
		return instance;
	}

	public static boolean isSetup() {
		return instance != null;
	}

	/**
	 * Requires setupInstance to have been called first; before any reconnect has started it
	 * reports true, because reconnectCount starts at -1.
	 */
	public static boolean isConnected() {
		return instance.reconnectCount < 0;
	}

	/**
	 * Can be called only once; a second call throws instead of replacing the existing manager.
	 */
	public static ServerConnectionManager setupInstance(
			List<String> newSecondaryServers, ConnectionManagerScreen screen, String terminalType, Runnable reconnectionTask) {
		if (instance != null)
			throw new IllegalStateException(
					"ServerConnectionManager has already been setup");
		instance = new ServerConnectionManager(newSecondaryServers, screen,
				terminalType, reconnectionTask);
		return instance;
	}
}
