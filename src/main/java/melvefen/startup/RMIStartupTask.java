/*
 * Starts RMI sharing through SimpleRMI on the candidate ports given at construction or set later
 * by a subclass, and reports one unit of progress once startSharing returns.
 */
package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.simplermi.SimpleRMI;

public class RMIStartupTask extends AbstractTask {
    /**
     * Varargs: constructing with no arguments leaves an empty array here.
     */
    private int[] ports;

    public RMIStartupTask(int... potentialPorts) {
        this.ports = potentialPorts;
    }

    protected final void setPorts(int... potentialPorts) {
        this.ports = potentialPorts;
    }

    protected final int[] getPorts() {
        return this.ports;
    }

    public int getTotalSubTasks() {
        return 1;
    }

    public String getName() {
        return "Starting RMI Registry";
    }

    protected void performTask() throws Exception {
        SimpleRMI.startSharing(false, ports);

        emitProgress();
    }
}
