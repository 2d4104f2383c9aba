package melvefen.integration.invoicing.alm;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import melvefen.MelveFen;
import melvefen.integration.invoicing.alm.invoice.ALMInvoice;
import melvefen.integration.invoicing.alm.invoice.ALMInvoiceReader;

public class ALMReader {

    /**
     * Covers the TH and FH headers, at least one body line, and a last line that is always
     * dropped.
     */
    private final static int MINIMUM_LENGTH = 4;
    private GuiHandler gui;
    /**
     * Stays null until an invoice parse succeeds, and keeps an earlier result if a later parse
     * fails, so callers must check for null.
     */
    private List<ALMInvoice> invoices;

    public ALMReader(GuiHandler yourHandler) {
        gui = yourHandler;
    }

    /**
     *
     * @param file
     * @return true if this was an invoice, false otherwise
     */
    public boolean handleFile(File file) {
        List<String> data = null;
        try {
            FileInputStream fin = new FileInputStream(file);
            data = StringUtils.readLinesFromStream(fin, true);
        } catch (IOException ex) {
            // Only an unreadable file shows a dialog; every later failure is just logged.
            handleCannotReadFile(file, ex);
            return false;
        }
        if (data.size() < MINIMUM_LENGTH) {
            MelveFen.LOG.warn("Cannot process this file, there must be at least 4 rows to process.");
            return false;
        }
        // The result reports only whether the TH header marks an invoice transmission; it is true
        // even when the FH header or the invoice lines then fail to process.
        return processDataFromALMFile(data);

    }

    private void handleCannotReadFile(File file, IOException ex) {
        MelveFen.LOG.warn("Couldn't process ALM File:", ex);
        gui.displayOkDialog("ALM File is invalid", ex.toString());
    }

    private boolean processDataFromALMFile(List<String> fileData) {
        ALMHeaderReader headerReader = new ALMHeaderReader();
        // readObject is called without canHandle, so a first line shorter than 58 characters makes
        // substring throw out of handleFile instead of returning false.
        ALMHeader header = headerReader.readObject(fileData.get(0));
        if (header != null && header.isValid()) {
            MelveFen.LOG.info("ALM Header is valid, processing...");
            processData(fileData);
            return true;
        } else {
            MelveFen.LOG.info("The ALM file was readable, but is not an invoice file.");
            return false;
        }
    }

    private void processData(List<String> data) {
        ALMFileHeaderReader fileHeaderReader = new ALMFileHeaderReader();
        if (fileHeaderReader.canHandle(data.get(1))) {
            ALMFileHeader header = fileHeaderReader.readObject(data.get(1));
            if (header != null) {
                if (ALMFileType.INVOICING.equals(header.getFileType())) {
                    MelveFen.LOG.info("This is an ALM Invoice, processing...");
                    processInvoice(data.subList(2, data.size() - 1));
                } else {
                    MelveFen.LOG.warn("Unknown ALM file type, cannot process:" + header.getFileType());
                }
            } else {
                MelveFen.LOG.warn("Cannot Process File, file header has issues.");
            }
        } else {
            MelveFen.LOG.warn("Cannot process ALM File, invalid File Reader type");
        }
    }

    private void processInvoice(List<String> dataList) {
        ALMInvoiceReader reader = new ALMInvoiceReader();
        try {
            reader.processInvoice(dataList);
            // Copies the reader's list into a new ArrayList, so later changes to the reader's list
            // do not reach this field.
            invoices = new ArrayList<ALMInvoice>(reader.getInvoices());
        } catch (Exception ex) {
            MelveFen.LOG.warn("Could not process data as an ALM invoice:", ex);
        }
    }

    public List<ALMInvoice> getInvoices() {
        return invoices;
    }
}
