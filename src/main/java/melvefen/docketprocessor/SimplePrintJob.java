/*
 * Prints free text, or ready-made docket XML in preview mode, as a SimpleDocket on a list of
 * printers. Outside preview mode, the text is split into lines and turned into XML once, when the
 * job is built, by a BasicXmlDocket. doPrintDocket reuses that XML for every printer and marks the
 * docket as a preview when the job is one.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.docket.SimpleDocket;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.dockets.groovy.BasicXmlDocket;

public class SimplePrintJob extends AbstractPrintJob {

    private static final String NAME = "Simple Print Job";

    private List<VirtualPrinter> printers;
    private List<String> linesToPrint;

    private String xml;

    public SimplePrintJob(String docketToPrint) {
        this(docketToPrint, false);
    }

    public SimplePrintJob(String docketToPrint, boolean printHeader) {
        List<VirtualPrinter> printerList = Terminal.getLocalHost().getAvailableReceiptPrinters();
        // Only the first available receipt printer of the local terminal is kept; an empty list
        // stays empty, leaving the job with no printers.
        if (printerList.size() > 1) {
            List<VirtualPrinter> newList = new ArrayList<VirtualPrinter>();
            newList.add(printerList.get(0));
            printerList = newList;

        }
        doSetupCode(docketToPrint, printerList, printHeader);
    }

    public SimplePrintJob(String docketToPrint, Collection<VirtualPrinter> toPrintTo) {

        doSetupCode(docketToPrint, toPrintTo);
    }

    public SimplePrintJob(String docketContent, Collection<VirtualPrinter> toPrintTo, boolean previewMode) {
        // In preview mode the content is used directly as the docket XML, with no line splitting
        // and no header.
        printPreviewJob = previewMode;
        if (!previewMode) {
            doSetupCode(docketContent, toPrintTo, false);
        } else {
            printers = new ArrayList<VirtualPrinter>(toPrintTo);
            xml = docketContent;
        }
    }

    private void doSetupCode(String docketToPrint, Collection<VirtualPrinter> toPrintTo) {
        doSetupCode(docketToPrint, toPrintTo, false);
    }

    private void doSetupCode(String docketToPrint, Collection<VirtualPrinter> toPrintTo, boolean printHeader) {
        // Copied, so later changes to the caller's collection do not change the targets.
        printers = new ArrayList<VirtualPrinter>(toPrintTo);
        linesToPrint = convertToLines(docketToPrint);

        BasicXmlDocket xmlDocket = new BasicXmlDocket();
        xmlDocket.setPrintHeader(printHeader);
        xmlDocket.setParams(linesToPrint);
        xml = xmlDocket.generateXml();
    }

    private List<String> convertToLines(String value) {

        // Splits on newline only. For example, lines a, blank and b give three entries with an
        // empty middle one, while trailing empty lines are dropped by String.split.
        String[] splits = value.split("\\n");
        List<String> lines = new ArrayList<String>(splits.length);
        for (int i = 0; i < splits.length; i++)
            lines.add(splits[i]);
        return lines;
    }

    @Override
    protected void doPrintDocket(VirtualPrinter printer, DocketRouter router)
            throws Exception {
        // The same prebuilt XML is used for every printer, and the docket is always labelled
        // Preview Docket.
        SimpleDocket docket = new SimpleDocket(printer, getDocketXml(),
                "Preview Docket", null, 0);
        if (isPrintPreviewJob()) {
            docket.setPreviewDocket(true);
        }
        router.printDocket(docket);
    }

    protected String getDocketXml() {
        return xml;
    }

    protected List<VirtualPrinter> getPrintersList() {
        return printers;
    }

    public Collection getPrinters() {
        return printers;
    }

    protected void printingDone() {
    }

    @Override
    public String toString() {
        return NAME;
    }

}
