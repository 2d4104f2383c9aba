package melvefen.docketprocessor;

import java.util.Collection;

import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.users.User;

/**
 * Specific Printjob that is created by the local terminal, not by a remote
 * terminal, i.e. the results are accessed via local service calls operating
 * directly on the table or tab.
 */
public abstract class AbstractTerminalPrintJob extends AbstractPrintJob{

    /**
     * List of printers the job should be printed on
     */
    private Collection<VirtualPrinter> virtualPrinters;

    /**
     * Context of printing
     */
    private EventContext context;

    /**
     * Constructor
     * @param newContext
     * @param printers List of printers the job should be printed on
     */
    AbstractTerminalPrintJob(Collection<VirtualPrinter> printers, EventContext newContext) {
        // The printer collection is stored as given. It may be null when a subclass overrides
        // getPrinters, as CoursePrintJob does.
        this.virtualPrinters = printers;
        this.context = newContext;
    }

    /**
     * @return a collection of printer references
     */
    public Collection<VirtualPrinter> getPrinters()
    {
        return this.virtualPrinters;
    }

    /**
     * Label used as the docket type when the docket is built.
     */
    abstract protected String getDocketType();
    
    /**
     * Does nothing by default.
     */
    public void printingDone() {
    }

    /**
     * Get the Terminal object from the current context
     * @return local Terminal
     */
    protected Terminal getTerminal() {
        // Needs a non-null context. The terminal is read from it on every call.
        return context.getTerminal();
    }

    /**
     * Returns the user noted from the current context. If none is found then
     * the System user is returned.
     * @return the current user
     */
    protected User getUser()
    {
        // Falls back to the system user when the context holds no user.
        return context.getUser()==null ? User.getSystemUser() : context.getUser();
    }

    /**
     * Returns the current context
     * @return context
     */
    protected EventContext getContext()
    {
        return context;
    }
    
    abstract protected DocketTemplate getTemplate();
}
