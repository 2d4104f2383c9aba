package melvefen.integration.bartabs;

import java.util.TimerTask;

import melvefen.MelveFen;

/**
 * Task that asks a bar tab authority to check for any pending updates.
 * 
 */
public class BarTabUpdateTask extends TimerTask {

    private final BarTabAuthority auth;
    
    public BarTabUpdateTask(final BarTabAuthority yourAuth) {
        super();
        
        auth = yourAuth;

    }
    
    @Override
    public void run() {
        // Throwable is caught because an exception escaping TimerTask.run ends the Timer thread
        // and stops every later scheduled run.
        try {
            this.auth.checkForUpdates();
        } catch (Throwable ex) {
            MelveFen.LOG.error("BarTabUpdateTask.run - An error occured while checking for messages.", ex);
        }
    }
    
}
