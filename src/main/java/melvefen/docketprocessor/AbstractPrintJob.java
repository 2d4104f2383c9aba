package melvefen.docketprocessor;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import melvefen.database.hardware.VirtualPrinter;

/**
 * Represents a print job that is to be run in the busy environment.
 * Subclasses should override any/all methods as required.
 */
public abstract class AbstractPrintJob implements Serializable {
    /**
     * Need to know if this is a print preview job.
     * @todo Possibly an abstract method isPrintPreviewJob(..) may be better.
     */
    protected boolean printPreviewJob = false;
    
    public AbstractPrintJob() {
        super();
    }
   
    /**
     * @return a collection of printer references
     */
    abstract protected Collection<VirtualPrinter> getPrinters();
   
    /**
     * Handler of presenting printing started
     */
    protected void printingStarted() {};
    
    /**
     * Handler for informing printjob that printing has finished
     */
    abstract protected void printingDone();
    
    /**
     * The description of the print job (printed on error for prefabricated dockets)
     */
    abstract public String toString();

    /**
     * Subclasses set printPreviewJob. This class only reads it.
     */
    public boolean isPrintPreviewJob(){
        return this.printPreviewJob;
    }
    
    /**
     * Handler for actual printing code
     * @param vp
     * @param router 
     */
    abstract protected void doPrintDocket(VirtualPrinter vp, DocketRouter router) throws Exception;         
     
    /**
     * Main print method of object
     */
    public void doPrint(DocketRouter router){

        // Each printer is handled on its own. An exception on one printer is logged and printing
        // goes on with the next. getPrinters must not return null.
        Iterator it = getPrinters().iterator();

        while (it.hasNext()){
        	VirtualPrinter printer = (VirtualPrinter)it.next();
        	try {
        		doPrintDocket(printer, router);
        	} catch (Exception e){
        		e.printStackTrace();
        		DocketLog.WriteLog("Error generating dockets for "+this+" on printer "+printer.getLabel(), DocketLogLevel.LogError, e);
        	}
        } // end while
    } // end doPrint()   
}
