/*
 * Connects this terminal to the server at startup. performTask fills in the server list from
 * config if it is missing, sets the SQL dialect and cache once, and builds the connection screen
 * on the Swing event thread. It then sets up or reuses the ServerConnectionManager and keep-alive
 * ConnectionCheckThread singletons before trying to connect. The result goes to the optional
 * ServerConnectionErrorHandler; without one, a network error or an unknown terminal ends
 * performTask with an exception, while a missing ServerMate is ignored.
 */
package melvefen.startup;

import au.com.melvefen.configuration.Config;
import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.persistence.cache.CacheManager;
import au.com.melvefen.sql.MySQLDialect;
import au.com.melvefen.sql.SQL;

import java.net.InetAddress;
import java.util.List;

import javax.swing.SwingUtilities;

import melvefen.MelveFen;
import melvefen.ServerConnectionManagerI;
import melvefen.serverconnection.ConnectionCheckThread;
import melvefen.serverconnection.ConnectionManagerScreen;
import melvefen.serverconnection.ServerConnectionManager;

public class ServerConnectionSetupTask extends AbstractTask {

    /**
     * Must name a ConnectionManagerScreen with an accessible no-argument constructor; it is
     * instantiated reflectively unless setScreen already supplied a screen.
     */
    private Class screenClass;
    /**
     * Null means performTask reads the app_server list from the config.
     */
    private List<String> servers;
    private String terminalType;
    private ServerConnectionErrorHandler errorHandler;
    private Runnable reconnectionTask;
    private ConnectionManagerScreen screen = null;
    /**
     * Applied to the connection manager on every run, including when the manager was set up
     * earlier.
     */
    private boolean registerRemoteCache = true;

    public ServerConnectionSetupTask() {
        // use default values, servers from config file
    }

    public ServerConnectionSetupTask(Class newScreen, String newTerminalType) {
        this.screenClass = newScreen;
        this.terminalType = newTerminalType;
    }

    public ServerConnectionSetupTask(Class newScreen, String newTerminalType, boolean registerRemoteCache) {
        this.screenClass = newScreen;
        this.terminalType = newTerminalType;
        this.registerRemoteCache = registerRemoteCache;
    }

    public ServerConnectionSetupTask(Class newScreen, String newTerminalType, Runnable reconnectRunnableTask) {
        this.screenClass = newScreen;
        this.terminalType = newTerminalType;
        this.reconnectionTask = reconnectRunnableTask;
    }

    public ServerConnectionSetupTask(Class newScreen, List<String> newServers, ServerConnectionErrorHandler handler, String newTerminalType, Runnable reconnectRunnableTask) {
        this.screenClass = newScreen;
        this.servers = newServers;
        this.errorHandler = handler;
        this.terminalType = newTerminalType;
        this.reconnectionTask = reconnectRunnableTask;
    }

    /**
     * A screen set before performTask runs stops a screen being created reflectively.
     */
    public void setScreen(ConnectionManagerScreen yourScreen) {
        screen = yourScreen;
    }

    public int getTotalSubTasks() {
        return 2;
    }

    public String getName() {
        return "Startup connection to server";
    }

    protected void performTask() throws Exception {

        if (this.servers == null) {
            this.servers = Config.getStringListValue("app_server");
        }

        // prevent cross threading changing of values
        synchronized (SQL.class) {
            // set dialect to mysql
            if (SQL.hasDialect()==false) {
                SQL.setDialect(new MySQLDialect());
            }
        }

        //If we don't yet have a screen, set it up
        if (this.screen == null) {

            // create screen on EDT
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (ServerConnectionSetupTask.this.screenClass != null) {
                        try {
                            ServerConnectionSetupTask.this.screen = (ConnectionManagerScreen) ServerConnectionSetupTask.this.screenClass.newInstance();
                        } catch (Exception ex) {
                            MelveFen.LOG.error("Error creating connection screen " + ServerConnectionSetupTask.this.screenClass, ex);
                        }
                    }
                }
            });
        }


        // setup cache if not already initialized
        if (CacheManager.isInitialized()==false) {

            CacheManager.initialize(11100);
        }

        // set up the connection manager
        ServerConnectionManager manager;
        // An existing manager is reused as it is, so this task's servers, screen, terminal type
        // and reconnection task only take effect at the first setup.
        if (ServerConnectionManager.isSetup()==false) {
            manager = ServerConnectionManager.setupInstance(this.servers, this.screen, this.terminalType, reconnectionTask);
        } else {
            manager = ServerConnectionManager.getInstance();
        }

        manager.setRegisterRemoteCache(registerRemoteCache);

        // start thread that will check if we are still alive
        Thread thread = null;
        ConnectionCheckThread checkThread;
        if (ConnectionCheckThread.isSetup()==false) {
            checkThread = ConnectionCheckThread.setupInstance(manager);
            thread = new Thread(checkThread, "Server Connection KeepAlive");
            // Progress is emitted here only when the keep-alive thread is new, so a repeat run
            // reports one of its two sub-tasks.
            emitProgress();
        } else {
            checkThread = ConnectionCheckThread.getInstance();
        }

        if (thread != null) {
            thread.start();
            checkThread.setRunningThread(thread);
        }

        // get connection
        ServerConnectionManagerI.ServerConnectionStatus result = manager.tryConnect();

        //Check for errors
        if (result == ServerConnectionManagerI.ServerConnectionStatus.NetworkError) {
            // Without a handler, a network error stops setup here; with one, the handler decides,
            // and if it returns normally, setup finishes.
            if (this.errorHandler == null) {
                throw new MelveFenSetupException(this, "Network Error", "Cannot access the ServerMate terminal.", new String[]{"Check the network is plugged in.", "Check the server terminal is switched on."}, true);
            }
            this.errorHandler.networkError();

        } else if (result == ServerConnectionManagerI.ServerConnectionStatus.NoServermate) {
            // Without a handler, a missing ServerMate is not treated as an error and setup carries
            // on.
            if (this.errorHandler != null) {
                this.errorHandler.noServerMate();
            }

        } else if (result == ServerConnectionManagerI.ServerConnectionStatus.NoTerminal) {
            if (this.errorHandler == null) {
                throw new TerminalNotFoundException(this, "Terminal Not Found", "Terminal " + InetAddress.getLocalHost() + " cannot be found in database.", new String[]{"Check this terminal is setup correctly in the administration backend."}, false);
            }
            this.errorHandler.noTerminal();
        }

        // Any other status, including a successful one, falls through to this final progress step.
        emitProgress();
    }
}
