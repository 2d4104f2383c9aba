package melvefen.microserver;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import melvefen.MelveFen;

/**
 * A small embedded HTTP server that hands every request under its context path to one servlet,
 * e.g. to receive a browser redirect on this machine.
 */
public class MicroServer {

    private final int port;
    private final String contextPath;
    private final HttpServlet servlet;
    private Server server;

    public MicroServer(int port, String contextPath, HttpServlet servlet) {
        this.port = port;
        this.contextPath = contextPath;
        this.servlet = servlet;
    }

    /**
     * Builds a new, unstarted server on the port, replacing any earlier one.
     */
    public synchronized void prime() {
        Server newServer = new Server(port);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath(contextPath);
        context.addServlet(new ServletHolder(servlet), "/*");
        newServer.setHandler(context);
        server = newServer;
    }

    /**
     * Starts the server, priming it first when needed. A failure is logged.
     */
    public synchronized void tryStart() {
        if (server == null) {
            prime();
        }
        try {
            server.start();
            MelveFen.LOG.info("Micro server listening on port " + port + contextPath);
        } catch (Exception ex) {
            MelveFen.LOG.error("Cannot start the micro server on port " + port, ex);
        }
    }

    /**
     * Stops the server if it is running. A failure is logged.
     */
    public synchronized void tryStop() {
        if (server != null && (server.isStarted() || server.isStarting())) {
            try {
                server.stop();
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot stop the micro server on port " + port, ex);
            }
        }
    }
}
