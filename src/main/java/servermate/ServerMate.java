/*
 * Builds a composite task of five startup steps and runs it before starting the licence
 * SecurityManager and then the server-side services. Any exception from those steps is logged as
 * fatal and ends the process with status 1. startServices works in stages. It sets up persistence
 * and cache invalidation, then the shared data and security services, then the scheduled tasks. It
 * finishes with this host's terminal record, the time server, the docket processor and the
 * connection check thread.
 */
package servermate;

import au.com.melvefen.database.DatabaseMaintenanceService;
import au.com.melvefen.database.DatabaseMaintenanceServiceImpl;
import au.com.melvefen.guicore.task.CompositeTask;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.cache.remote.RemoteCachePublisher;
import au.com.melvefen.persistence.cache.remote.RemoteCacheSubscriptionService;
import au.com.melvefen.persistence.database.DatabasePersistence;
import au.com.melvefen.persistence.database.LPAPersistenceDelegate;
import au.com.melvefen.persistence.database.datasourcefactory.ConfigDataSourceFactory;
import au.com.melvefen.simplermi.SimpleRMI;
import au.com.melvefen.sql.MySQLDialect;
import au.com.melvefen.sql.SQL;

import java.net.InetAddress;

import melvefen.MelveFen;
import melvefen.database.Data;
import melvefen.database.DataService;
import melvefen.database.DatabaseService;
import melvefen.database.hardware.Terminal;
import melvefen.dbconnection.AbstractDatabaseConnection;
import melvefen.docketprocessor.DocketProcessor;
import melvefen.maps.AllMappings;
import melvefen.persistence.remote.RemotePersistence;
import melvefen.scheduler.Scheduler;
import melvefen.scheduler.TaskFactory;
import melvefen.security.SecurityService;
import melvefen.security.impl.SecurityManager;
import melvefen.security.impl.SecurityServiceImpl;
import melvefen.serverconnection.ConnectionCheckServer;
import melvefen.serverconnection.PropertiesServer;
import melvefen.serverconnection.PropertiesServerImpl;
import melvefen.startup.AbstractSetupTerminalTask;
import melvefen.startup.ConfigurationTask;
import melvefen.startup.CustomerStatsUpdateTask;
import melvefen.startup.DatabaseBackupTask;
import melvefen.startup.HumpBackSyncUnknownsTask;
import melvefen.startup.LocalUserLogoutTask;
import melvefen.startup.LoggerSetupTask;
import melvefen.startup.ManagerStartupTask;
import melvefen.startup.PiggyPushNonRoomSalesTask;
import melvefen.startup.PushDiamondSummaryReportTask;
import melvefen.startup.RMIStartupTask;
import melvefen.startup.ResetStockCountdownTask;
import melvefen.startup.RestartTerminalsTask;
import melvefen.startup.SalesExportTask;
import melvefen.startup.StartupManager;
import melvefen.startup.StartupManagerImpl;
import melvefen.startup.SyncLabourTask;
import melvefen.startup.TimeServerSetupTask;
import melvefen.startup.UniqueTask;
import melvefen.startup.XeroTokenRefreshTask;

/**
 * The ServerMate program. It sets up logging, reads ServermateConfig.ini, starts the RMI registry
 * on MelveFen.SERVERMATE_RMI_PORT and shares the startup manager, then runs the licence check.
 * Only after the check does it start the services the clients look up, and then it sets the
 * startup manager's status to ready.
 */
public class ServerMate {

	public static void main(String[] args) {
		CompositeTask startup = new CompositeTask("Starting ServerMate");
		startup.addTask(new LoggerSetupTask("ServerMate"));
		startup.addTask(new ConfigurationTask("ServermateConfig.ini"));
		startup.addTask(new RMIStartupTask(MelveFen.SERVERMATE_RMI_PORT));
		startup.addTask(new UniqueTask("ServerMate", MelveFen.SERVERMATE_RMI_PORT));
		startup.addTask(new ManagerStartupTask("ServerMate"));

		try {
			startup.run();

			// Without a licence this counts down and exits, so nothing below is reached.
			SecurityManager.initialise(SecurityManager.SecurityMode.Normal, null, new ServerMateLicenceExceptionHandler());
			SecurityManager.getInstance().start();

			startServices();
			// Reached only when startServices returned without throwing, so the ready status is
			// set only after each of its steps completed.
			StartupManagerImpl.setStatus(StartupManager.SERVER_READY);
			MelveFen.LOG.info("ServerMate version " + MelveFen.VERSION + " started");
		} catch (Exception e) {
			MelveFen.LOG.fatal("Error starting ServerMate", e);
			System.exit(1);
		}
	}

	/**
	 * Starts what stands behind the licence check: the persistence on the configured database and
	 * every service the clients look up on the RMI registry. Logging, the settings, the registry
	 * and the startup manager must already be set up.
	 */
	public static void startServices() throws Exception {
		// The SQL dialect is set first, before the database persistence is built on the configured
		// data source.
		SQL.setDialect(new MySQLDialect());
		DatabasePersistence database = new DatabasePersistence(ConfigDataSourceFactory.getInstance());
		LPAPersistenceDelegate delegate = LPAPersistenceDelegate.createInstance(database);
		PersistenceManager.initialize(delegate);
		delegate.registerMappings(AllMappings.getMappings());

		RemoteCachePublisher publisher = new RemoteCachePublisher();
		// The publisher is attached to the database for cache invalidations, and its subscription
		// service is shared on the registry so remote processes can subscribe to them.
		database.setInvalidateCachePublisher(publisher);
		SimpleRMI.shareObject(publisher.getSubscriptionService(), RemoteCacheSubscriptionService.RMI_OBJ_NAME);
		RemotePersistence.sharePersistence(database);

		DataService service = new DatabaseService(AbstractDatabaseConnection.getDBConnectionInterface(ConfigDataSourceFactory.getInstance()));
		DatabaseMaintenanceService maintenance = new DatabaseMaintenanceServiceImpl();
		// The same DatabaseService instance is installed locally through Data and shared on the
		// registry under "DatabaseService"; the maintenance service is handled the same way.
		Data.setup(service, null);
		Data.setDBMaintenanceService(maintenance);
		SimpleRMI.shareObject(service, "DatabaseService");
		SimpleRMI.shareObject(maintenance, "DatabaseMaintenanceService");
		SimpleRMI.shareObject(new PropertiesServerImpl(), PropertiesServer.SERVER_NAME);
		SimpleRMI.shareObject(new SecurityServiceImpl(), SecurityService.NAME);

		// TaskFactory is initialised before eleven tasks are registered, and all of them are
		// registered before the scheduler restarts its recurrent executor and runReboot is called.
		TaskFactory.initialize();
		TaskFactory.registerTask(new CustomerStatsUpdateTask());
		TaskFactory.registerTask(new DatabaseBackupTask());
		TaskFactory.registerTask(new HumpBackSyncUnknownsTask());
		TaskFactory.registerTask(new LocalUserLogoutTask());
		TaskFactory.registerTask(new PiggyPushNonRoomSalesTask());
		TaskFactory.registerTask(new PushDiamondSummaryReportTask());
		TaskFactory.registerTask(new ResetStockCountdownTask());
		TaskFactory.registerTask(new RestartTerminalsTask());
		TaskFactory.registerTask(new SalesExportTask());
		TaskFactory.registerTask(new SyncLabourTask());
		TaskFactory.registerTask(new XeroTokenRefreshTask());
		Scheduler.getInstance().restartRecurrentExecutorService();
		Scheduler.getInstance().runReboot();

		// An anonymous AbstractSetupTerminalTask supplies setupServerMate, which passes this
		// host's local IP address to Terminal.setupServerMate; the task is run here directly
		// rather than added to the startup task.
		new AbstractSetupTerminalTask("ServerMate") {
			@Override
			protected void setupServerMate() throws Exception {
				Terminal.setupServerMate(InetAddress.getLocalHost().getHostAddress());
			}
		}.run();
		new TimeServerSetupTask().run();
		DocketProcessor.startServer();
		// The connection check server gets its own named thread, so startServices and then main
		// can return while it keeps running.
		new Thread(new ConnectionCheckServer(), "Connection Check Server").start();
	}
}
