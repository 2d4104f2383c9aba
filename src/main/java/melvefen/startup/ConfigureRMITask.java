/*
 * Startup task that sets the java.rmi.server.codebase property from the JNLP codebase URL and each
 * location passed to the constructor. If the JNLP BasicService is unavailable, it logs the error
 * and shows a dialog on the Swing event thread instead of failing.
 */
package melvefen.startup;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.guicore.task.AbstractTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ConfigureRMITask extends AbstractTask {

    private List<String> allLocations = new ArrayList<String>();

    public ConfigureRMITask( String ... locations ) {
        for (String nextLocation : locations) {
            addLocation(nextLocation);
        }
    }

    /**
     * Keeps first-seen order and skips duplicates, so the same location passed twice appears once.
     */
    protected void addLocation(String value) {
        if (!allLocations.contains(value)) {
            allLocations.add(value);
        }
    }

    public String getName() {
        return "Configuring RMI Codebase";
    }

    protected void performTask() throws Exception {
        
        // With no locations, the property is left untouched.
        if (allLocations.size() == 0) {
            emitProgress();
            return;
        }

        try {
            BasicService service = (BasicService) ServiceManager.lookup(BasicService.class.getName());
            URL codebaseURL = service.getCodeBase();
            StringBuilder builder = new StringBuilder();
            for (String nextLocation : allLocations) {
                // The location is appended straight onto the URL and followed by a space: codebase
                // C/ with locations a.jar and b.jar gives "C/a.jar C/b.jar ".
                builder.append(codebaseURL).append(nextLocation).append(" ");
            }

            String codebase = builder.toString();
            MelveFenLog.LOG.info("Codebase URL :" + codebase);
            System.setProperty("java.rmi.server.codebase", codebase);
        } catch (UnavailableServiceException ex) {
            MelveFenLog.LOG.error("Cannot proceed, jnlp ServiceManager cannot lookup basic service.", ex);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    JOptionPane.showMessageDialog(null, "The codebase has not been correctly set.\nYou will need " +
                                                        "to specify java.rmi.server.codebase=/XXX/codebase.");
                }
            });
        }
        // Progress is emitted even after a failed lookup, so startup goes on without the property.
        emitProgress();
    }

    protected int getTotalSubTasks() {
        return 1;
    }


}
