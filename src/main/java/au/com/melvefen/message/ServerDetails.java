/*
 * Holds connection settings for a mail server, and concrete subclasses persist them by
 * implementing save into a Properties object. Host, port, username and password are final and
 * fixed at construction. The ssl and tls flags are also set there but are protected and non-final,
 * so subclasses can still change them.
 */
package au.com.melvefen.message;

import java.util.Properties;

/**
 * Base class for mail server connection settings
 *
 */
public abstract class ServerDetails {
    protected final String host;
    protected final int port;
    protected final String username;
    protected final String password;
    protected boolean ssl = false;
    protected boolean tls = false;
    
    
    public ServerDetails(String theHost, int thePort, boolean is_ssl, boolean is_tls, String theUsername, 
                         String thePassword) {
        // Only the three strings are required; port is not checked, so any int, including 0 or a
        // negative value, is accepted.
        if ((theHost == null) || (theUsername == null) || 
            (thePassword == null)) {

            final String s = "host, username, and password cannot be null!";
            throw new IllegalArgumentException(s);
        }
        
        this.host = theHost;
        this.port = thePort;
        this.username = theUsername;
        this.password = thePassword;
        ssl = is_ssl;
        tls = is_tls;
        
    }
    
    /**
     * Saves the state to the given properties
     */
    public abstract void save(final Properties preferences);
    
    public String getHost() {
        return this.host;
    }
    
    public int getPort() {
        return this.port;
    }
    
    public String getUsername() {
        return this.username;
    }
    
    public String getPassword() {
        
        return this.password;
    }
    
    public boolean isSsl() {

        return ssl;
    }

    public boolean isTls() {

        return tls;
    }

    

}
