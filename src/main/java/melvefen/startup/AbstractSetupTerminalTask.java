package melvefen.startup;

import au.com.melvefen.guicore.task.AbstractTask;
import au.com.melvefen.simplermi.SimpleRMI;

import java.net.InetAddress;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;

/**
 * Task that sets up the localhost terminal and checks that it exists in the database.
 * Note: this needs to be subclassed and setupServerMate needs to be implemented
 * to connect to the server for your app.
 */
public abstract class AbstractSetupTerminalTask extends AbstractTask {

    /**
     * Passed to Terminal.setupLocalhost before the server connection is made.
     */
    private String terminalType;

    public AbstractSetupTerminalTask(String type) {
        this.terminalType = type;
    }

    public int getTotalSubTasks() {
        return 1;
    }

    public String getName() {
        return "Checking Terminal";
    }

    protected abstract void setupServerMate() throws Exception;

    protected void performTask() throws Exception {
        Terminal.setupLocalhost(terminalType);
        MelveFen.LOG.info("Setup localhost to be " + terminalType);

        //If the server mate connection is NOT already setup, set it up here
        setupServerMate();

        MelveFen.LOG.info("Servermate terminal setup");

        // Looked up only after setupServerMate, since the check below needs the terminal's
        // database record.
        Terminal me = Terminal.getLocalHost();
        MelveFen.LOG.info("Checking localhost");
        // A missing terminal fails the task, naming the host and OS user, and no progress is
        // emitted.
        if (me == null) {
            throw new TerminalNotFoundException(this,
                                                "Terminal Not Found",
                                                "Terminal " + InetAddress.getLocalHost() + " for user '" + System
                                                                                                                .getProperty("user.name") +
                                                "' cannot be found in database.",
                                                new String[]{
                                                        "Check this terminal is setup correctly in the administration backend."
                                                },
                                                false);
        }

        if (me.getMenuCaching()) {
            MelveFen.LOG.info("Caching is ON");
        } else {
            MelveFen.LOG.info("Caching is OFF");
        }

        // The RMI share port is stored and saved only when SimpleRMI is initialised; otherwise the
        // saved port is left as is.
        if (SimpleRMI.isInitialized()) {
            me.setRmiPort(SimpleRMI.getSharePort());
            me.save();
        }

        MelveFen.LOG.info("Terminal setup complete");
        emitProgress();
    }
}
