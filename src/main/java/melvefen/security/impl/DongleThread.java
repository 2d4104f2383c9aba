/*
 * Polls the security details every 45 seconds and shuts the system down as soon as security is no
 * longer present. The static dongleConnect performs the same test once, logging and returning
 * false instead of exiting, for callers such as DatabaseThread.
 */
package melvefen.security.impl;

class DongleThread extends Thread {
    private final long PERIOD = 45000;//45 seconds

    public DongleThread() {
        super("Dongle check");
    }
    
    public void run() {
        while (true) {
            try {
                sleep(PERIOD);
            } catch (InterruptedException e) {
                SecurityManager.SECURITY_LOG.warn( "DongleThread sleep cycle interrupted.", e );
                // Sets the interrupt flag again, since the thrown exception cleared it.
                interrupt();
                
            } 
            if (!SecurityManager.getSecurityDetails().isSecurityPresent()) {
                SecurityManager.SECURITY_LOG.error( "Security check failed: dongle not present" );
                SecurityManager.exit();
            }
        }
    }
    
    public static boolean dongleConnect() {     
        if( !SecurityManager.getSecurityDetails().isSecurityPresent() ) {
            SecurityManager.SECURITY_LOG.error( "Dongle not present" );
            return false;
        } 
        return true;
    }
}
