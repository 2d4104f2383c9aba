/*
 * Checks the licence dates on a fixed schedule: after a five-minute start-up delay, and then every
 * five minutes. It exits the system if the current time is earlier than the recorded last run date
 * or later than the expiry date. Otherwise it stores the current time as the new last run date.
 */
package melvefen.security.impl;

import java.util.Calendar;

class ExpiryThread extends Thread {
    private static final long DELAY = 300000;//5 mins
    private static final long PERIOD = 300000;//5 mins
    
    public ExpiryThread() {
        super("Expiry check");
    }
    
    public void run() {
        SecurityDetails details = SecurityManager.getSecurityDetails();
        // initial delay, then check run and expiry dates each cycle
        try {
            sleep(DELAY);
        } catch (InterruptedException e) {
            SecurityManager.SECURITY_LOG.warn( "ExpiryThread initial delay interrupted.", e );
        } 
        while (true) {
            Calendar runDate = Calendar.getInstance();
            runDate.setTime(details.getLastRunDate());
            Calendar expiryDate = Calendar.getInstance();
            expiryDate.setTime((details.getExpiryDate()));         
            Calendar currentDate = DateUtils.getDate();
            // A current date before the last run date means the clock is behind a run that was
            // already recorded.
            if (currentDate.before(runDate)) {
                SecurityManager.SECURITY_LOG.error( "Failure on previous run date.  Previous run date : " + runDate + ", current date must be after this." );
                SecurityManager.exit();
            }
            if (currentDate.after(expiryDate)) {
                SecurityManager.SECURITY_LOG.error( "Failure on expiry date." );
                SecurityManager.exit();
            }
            // Moving the last run date forward each cycle is what lets a later cycle notice a
            // clock set back.
            SecurityManager.getSecurityDetails().setLastRunDate(currentDate.getTime());
            try {
                sleep(PERIOD);
            } catch (InterruptedException e) {   
                SecurityManager.SECURITY_LOG.warn( "ExpiryThread sleep cycle interrupted.", e );    
                interrupt();
            } 
        }
    }
}
