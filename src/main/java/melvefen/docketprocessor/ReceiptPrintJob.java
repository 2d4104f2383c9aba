/*
 * Prints a receipt for one item group on each requested printer. For each printer, doPrintDocket
 * picks a layout file through getDocketFile. A .jrxml layout is rendered through InvoiceReport and
 * printed directly. Any other layout falls back to a Groovy receipt docket, whose XML is adjusted
 * for the locale, wrapped in a SalesAccountDocket and sent to the router.
 */
package melvefen.docketprocessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.docket.DocketTemplate;
import melvefen.database.docket.SalesAccountDocket;
import melvefen.database.hardware.VirtualPrinter;
import melvefen.database.inventory.triggers.activation.TriggerActivationContext;
import melvefen.database.misc.BusinessInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.sales.Account;
import melvefen.database.sales.ItemGroup;
import melvefen.dockets.groovy.XmlDocket;
import melvefen.internationalization.Internationalization;
import melvefen.reports.printing.InvoiceReport;

/** Prints receipt dockets for an item group */

class ReceiptPrintJob extends AbstractTerminalPrintJob {

    public static final String RECEIPT_DOCKET_TYPE = "RECEIPT";

    private final ItemGroup itemGroup;

    /**
     * Shared by all receipt jobs: it is built once from the first .jrxml path seen and then
     * reused, with only its account swapped before each print.
     */
    private static InvoiceReport invoiceReport;

    public ReceiptPrintJob(Collection<VirtualPrinter> aprinters, ItemGroup anorder, EventContext ctx) {
        super(aprinters, ctx);

        itemGroup = anorder;
    }

    @Override
    public String getDocketType() {
        return RECEIPT_DOCKET_TYPE;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private List getParams(VirtualPrinter printer) {
        // Seat numbers are used only when both the terminal and the item group enable them. The
        // script receives these parameters by position, so reordering them changes what it gets.
        boolean usesSeatNums = (getTerminal().getSeatNums() && getItemGroup().usesSeatNums());
        List params = new ArrayList();
        params.add(getItemGroup());
        params.add(Boolean.valueOf(usesSeatNums));
        params.add(getUser());
        params.add(printer);
        params.add(getContext().getTerminal());
        return params;
    }

    public String getDocketFile(VirtualPrinter printer) {
        // A receipt file set on the printer for this terminal takes priority; a null or empty
        // value falls back to the system-wide receipt docket location.
        String fileLoc = printer.getReceiptXMLFile(getTerminal());

        if (fileLoc == null || fileLoc.isEmpty())
            fileLoc = SystemProperty.getInstance().getReceiptDocketLocation();

        return fileLoc;
    }

    @Override
    public String toString() {
        return (getItemGroup().getLabel() + " Receipt dockets");
    }

    protected ItemGroup getItemGroup() {
        return itemGroup;
    }

    public void doPrintDocket(VirtualPrinter printer, DocketRouter router) throws Exception {

        String xmlFile = getDocketFile(printer);
        // A .jrxml layout skips the router and prints straight to the printer's Windows printer.
        if (xmlFile != null && xmlFile.endsWith(".jrxml")) {
            synchronized (this) {
                if (invoiceReport == null)
                    invoiceReport = new InvoiceReport(xmlFile, "");
            }
            invoiceReport.setAccount(getItemGroup());
            invoiceReport.generate();

            printer.getWindowsPrinter().print(invoiceReport, toString());

        } else {
            String customGroovy = null;
            // A non-empty path that is neither .jrxml nor .groovy is logged and ignored, leaving
            // customGroovy null. Otherwise the value, which may be null, empty or a .groovy path,
            // is passed on as the custom script.
            if (xmlFile != null && !xmlFile.isEmpty() && !xmlFile.endsWith(".groovy"))
                DocketLog.getLogger().debug("The receipt docket file " + xmlFile + "is ignored for the printer " + printer);
            else
                customGroovy = xmlFile;

            XmlDocket gDocket = GroovyDocket.getReceiptDocket(customGroovy);
            gDocket.setParams(getParams(printer));
            gDocket.setTemplate(getTemplate());

            String xml = gDocket.generateXml();

            // Only for the en_NZ money locale, the business number type label becomes "GST Number"
            // and the ABN value is replaced by the GST number.
            if (Internationalization.getActiveResourceBundleForMoney().getLocale().toString().equals("en_NZ")) {
                xml = xml.replace(BusinessInfo.getInstance().getBusinessNumberType(), "GST Number");
                xml = xml.replace(BusinessInfo.getInstance().getAbn(), BusinessInfo.getInstance().getGstNum());
            }
            SalesAccountDocket docket = new SalesAccountDocket(printer, xml, this.toString(), getDocketType(), this.getItemGroup());

            router.printDocket(docket);
        }
    }

    protected DocketTemplate getTemplate() {
        DocketTemplate retValue = null;
        // With no account, the template is null; otherwise getHighestTemplate chooses among
        // RECEIPT templates for this context and account.
        if (getItemGroup().getAccount() != null) {
            Account account = getItemGroup().getAccount();

            retValue = DocketTemplate.getHighestTemplate(DocketTemplate.DocketType.RECEIPT, new TriggerActivationContext(getContext(), account));
        }
        return retValue;
    }
}
