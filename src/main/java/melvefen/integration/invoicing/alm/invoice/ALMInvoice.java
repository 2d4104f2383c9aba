/*
 * Builds one invoice in a fixed order: the constructor takes the header, entries are appended one
 * at a time, and a footer closes it. Once finaliseInvoice stores a non-null footer,
 * addInvoiceEntry throws. isComplete is true only when a header, a footer and at least one entry
 * are present.
 */
package melvefen.integration.invoicing.alm.invoice;

import java.util.ArrayList;
import java.util.List;

public class ALMInvoice {
    private ALMInvoiceHeader invoiceHeader;
    private ALMInvoiceFooter invoiceFooter;
    private List<ALMInvoiceEntry> invoiceEntries = new ArrayList<>();

    ALMInvoice(ALMInvoiceHeader yourHeader) {
        invoiceHeader = yourHeader;
    }

    void addInvoiceEntry(ALMInvoiceEntry invoiceRow) {
        if (invoiceFooter == null) invoiceEntries.add(invoiceRow);
        else throw new IllegalStateException("Cannot add invoice entries to an invoice after it has been finalised");
    }

    void finaliseInvoice(ALMInvoiceFooter footer) {
        invoiceFooter = footer;
    }

    public boolean isComplete() {
        return invoiceHeader != null && invoiceFooter != null && !invoiceEntries.isEmpty();
    }

    public final ALMInvoiceHeader getInvoiceHeader() {
        return invoiceHeader;
    }

    public final ALMInvoiceFooter getInvoiceFooter() {
        return invoiceFooter;
    }

    /**
     * Returns the backing list itself, so changes made through it reach this invoice.
     */
    public final List<ALMInvoiceEntry> getInvoiceEntries() {
        return invoiceEntries;
    }
}
