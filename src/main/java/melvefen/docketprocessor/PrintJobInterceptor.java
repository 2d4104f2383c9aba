package melvefen.docketprocessor;

/**
 *
 * This is used to intercept a print job before it goes to the printer
 */
public interface PrintJobInterceptor {
    /**
     * Returns the job to print, which may differ from the one passed in.
     */
    AbstractPrintJob interceptPrintJob(AbstractPrintJob printJob);
}
