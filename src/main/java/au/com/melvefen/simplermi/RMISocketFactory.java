package au.com.melvefen.simplermi;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.IPAddressUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

import melvefen.database.hardware.Terminal;

/**
 * A simple socket factory implementation that ensures that server sockets are
 * bound to the address set on the local terminal. 
 */
class RMISocketFactory implements RMIClientSocketFactory,
                                  RMIServerSocketFactory {
    
    /**
     * Same value as ServerSocket's own default backlog.
     */
    private static final int DEFAULT_BACKLOG = 50;
    
    /**
     * Creates a server socket bound to the local host address as set on the
     * {@code Terminal} class, falling back to the machine's local host. 
     */
    public ServerSocket createServerSocket(int port) throws IOException {
        // Binds only to a local interface whose address equals the terminal's configured one. If
        // persistence or the local host is not set up, or no interface matches, it falls through
        // to the machine's local host.
        if(PersistenceManager.isPersistenceSetup() && 
                Terminal.isLocalHostSetup())
            for(InetAddress localhost : IPAddressUtils.getLocalAddresses())
                if(localhost.equals(Terminal.getLocalHost().getAddress()))
                    return new ServerSocket(port, DEFAULT_BACKLOG, localhost);

       return new ServerSocket(port, DEFAULT_BACKLOG, InetAddress.getLocalHost());
    }
    
    /**
     * Creates a straight forward socket.
     */
    public Socket createSocket(String host, int port) throws IOException {
        // Client sockets ignore the terminal address and connect from any interface.
        return new Socket(host, port);
    }
    
}
