package melvefen.launcher;

import au.com.melvefen.MelveFenLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import melvefen.MelveFen;
import melvefen.database.misc.application.Application;

/**
 * Reads in relevant IO from other processes
 *
 * for now, we are going to use this to bring the launcher to the fore when attempts to start are taking place
 */
public class LauncherIO {

    private static final String EXIT = "Exit";
    private static final String SHOW = "Show";
    private static final String HIDE = "Hide";

    // A launch request carries the application name and the delay: "Launch:<app>-<delay>"
    private static final String LAUNCH = "Launch:";

    private int port = LauncherConfig.DEFAULT_PORT;
    private final MelveFenLauncher launcher;
    private ServerSocket            serverSocket;
    private LauncherIgor            igor;


    public LauncherIO() {
        this.launcher = null;
    }

    LauncherIO(MelveFenLauncher theLauncher) {
        this.launcher = theLauncher;
        LauncherConfig config = launcher.getConfig();
        if (config != null) {
            int overPort = config.getPort();
            if (overPort > 0) {
                port = overPort;
            }
        }
        createSocket(); // Initialize this
    }

    private void createSocket() {
        boolean valid = true;
        try {
            serverSocket = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
            igor = new LauncherIgor();
            Thread thread = new Thread(igor);
            thread.setDaemon(true);
            thread.start();
            MelveFen.LOG.info("Igor created");
        } catch(IOException ex) {
            valid = false;
            MelveFenLog.LOG.error("Cannot create socket, terminating:" +  ex);
        }

        if (!valid) {
            bringUpOtherLauncherAndTerminate();
        }
    }

    /**
     * The socket could not be created, probably because another launcher holds the port.
     * Ask it to show its frame (it might be hidden) and exit if it answered.
     */
    private void bringUpOtherLauncherAndTerminate() {
        if (sendMessage(SHOW)) {
            launcher.exit();//Exit out
        }
    }

    void close() {
        this.igor.running = false; // Worst case the igor won't terminate
        try {
            this.serverSocket.close(); // should kick the igor out of it's accept block
        } catch (IOException ex) {
            MelveFenLog.LOG.warn("Cannot close off socket", ex);
        }
    }

    public boolean showLauncher() {
        return sendMessage(SHOW);
    }

    public boolean launchApp(Application app, long delay) {
        return sendMessage(LAUNCH + app.name() + "-" + delay);
    }

    /**
     * Send a message to other Launchers to do some stuff
     * @param toSend the command to send
     * @return whether the message could be sent
     */
    private boolean sendMessage(String toSend) {
        try {
            Socket socket = new Socket("localhost", port);
            socket.getOutputStream().write(toSend.getBytes());
            socket.getOutputStream().flush();
            socket.close();
            return true;
        } catch(Exception ex) {
            MelveFenLog.LOG.warn("Cannot connect to other launcher",ex);
            return false;
        }
    }

    class LauncherIgor implements Runnable {

        boolean running = true;

        @Override
        public void run() {
            while(running) {
                try {
                    Socket socket = serverSocket.accept();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line   = reader.readLine();
                    doCommand(line);
                } catch(Exception ex) {
                    MelveFenLog.LOG.error("Error listening for requests, Mashter!" ,ex);
                }
            }
        }

        private void doCommand(String value) {
            if (value == null) {
                return;
            }
            if (EXIT.equals(value)) {
                launcher.exit();
            } else
            if (SHOW.equals(value)) {
                launcher.showFrame();
            } else
            if (HIDE.equals(value)) {
                launcher.hideFrame();
            } else
            if (value.startsWith(LAUNCH)) {
                // Try to wrangle something
                try {
                    String applicationData = value.substring(LAUNCH.length());
                    final String app = applicationData.substring(0, applicationData.indexOf("-"));
                    final long delay = Long.parseLong(applicationData.substring(applicationData.indexOf("-") + 1));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            launcher.launch(app, delay);
                        }
                    }).start();
                } catch(Exception ex) {
                    MelveFenLog.LOG.warn("Malformed application launch string", ex);
                }
            }
        }
    }
}
