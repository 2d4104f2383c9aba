/*
 * Groups a sequence of record lines into ALMInvoice objects. Each line is offered to the header,
 * footer and entry readers in that order. A header starts a current invoice, entries are added to
 * it, and a footer finalises it and stores it in receivedInvoices. The current invoice lives only
 * for one processInvoice call, so an invoice must begin and end within the same list.
 */
package melvefen.integration.invoicing.alm.invoice;

import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;

public class ALMInvoiceReader {

    /**
     * Accumulates finished invoices across every processInvoice call; never cleared here.
     */
    private List<ALMInvoice> receivedInvoices;
    private List<String> errors;

    public ALMInvoiceReader() {
        this.receivedInvoices = new ArrayList<>();
    }

    public void processInvoice(List<String> data) {

        ALMInvoiceHeaderReader headerReader = new ALMInvoiceHeaderReader();
        ALMInvoiceEntryReader entryReader = new ALMInvoiceEntryReader();
        ALMInvoiceFooterReader footerReader = new ALMInvoiceFooterReader();

        ALMInvoice invoice = null;

        // Lines that no reader accepts are skipped without logging.
        for(String nextLine : data) {
            // Is it a header line?
            if(headerReader.canHandle(nextLine)) {
                // Create a new ALMInvoice for this and go again.
                invoice = startNewInvoice(headerReader.readObject(nextLine));
            }
            // Is it a footer line?
            else if (footerReader.canHandle(nextLine)) {
                // If you have an invoice, then finish it.
                finishInvoice(invoice, footerReader.readObject(nextLine));
                // Cleared so that entry lines after a footer are warned about, not appended to a
                // finished invoice.
                invoice = null;
            }
            // Is it an entry line?
            else if (entryReader.canHandle(nextLine)) {
                addToInvoice(invoice, entryReader.readObject(nextLine));
            }
        }

    }

    private ALMInvoice startNewInvoice(ALMInvoiceHeader header) {
        ALMInvoice invoice = new ALMInvoice(header);
        return invoice;
    }

    private void addToInvoice(ALMInvoice invoice, ALMInvoiceEntry entry) {
        if(invoice != null) {
            try {
                // An exception from one entry is logged, and the loop continues with the next
                // line.
                invoice.addInvoiceEntry(entry);
            } catch (Exception ex) {
                MelveFen.LOG.error("Cannot add an entry to the ALM invoice:", ex);
            }
        } else {
            MelveFen.LOG.warn("Cannot process line entry, do not have a current invoice:" + entry.getLineNum());
        }
    }
    
    private void finishInvoice(ALMInvoice invoice, ALMInvoiceFooter footer) {
        // Fails the whole processInvoice call if the footer reader ever yields null.
        if (footer == null) {
            throw new IllegalStateException("Cannot finalise the ALM invoice, footer is not present.");
        }
        // A footer with no open invoice is ignored without logging.
        if(invoice != null) {
            // Finalise the invoice with its footer.
            invoice.finaliseInvoice(footer);
            // Keep the finished invoice.
            this.receivedInvoices.add(invoice);
        }
    }

    public List<ALMInvoice> getInvoices() {
        // Returns the list itself, so it also shows invoices added by later processInvoice calls.
        return this.receivedInvoices;
    }


}
