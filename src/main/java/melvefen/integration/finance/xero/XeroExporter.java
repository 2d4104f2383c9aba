/*
 * Exports point-of-sale sales totals and supplier stock invoices to Xero as invoices. Both export
 * paths collect Xero Invoice objects in the shared invoiceMap, keyed by invoice number, and add
 * one line item per report row. Sales, finance and other report rows become ACCREC invoices that
 * are posted in one call. Stock invoice rows become ACCPAY invoices; each new number is first
 * searched in Xero to choose POST, PUT or skip, and each group is then sent with its own HTTP
 * method. Results are logged to the event logs and, when a GUI handler exists, shown in dialogs.
 */
package melvefen.integration.finance.xero;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.web.HttpMethod;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXB;

import melvefen.MelveFen;
import melvefen.database.EventContext;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.accounting.formats.ReportFormat;
import melvefen.database.integration.accounting.reports.AccountingDebtorReport;
import melvefen.database.integration.accounting.reports.AccountingFinanceReport;
import melvefen.database.integration.accounting.reports.AccountingReport;
import melvefen.database.integration.accounting.reports.AccountingSalesReport;
import melvefen.database.integration.accounting.settings.XeroConfiguration;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.integration.webservice.WebserviceIntegrationType;
import melvefen.database.misc.OfficeMateEventLog;
import melvefen.database.misc.TerminalEventLog;
import melvefen.database.stock.StockInvoice;
import melvefen.integration.finance.AccountingExportFunction;
import melvefen.integration.finance.AccountingExportParams;
import melvefen.integration.finance.AccountingExporter;
import melvefen.integration.finance.myob.mapping.FinanceExportStyle;
import melvefen.integration.jaxb.xero.ArrayOfInvoice;
import melvefen.integration.jaxb.xero.ArrayOfLineItem;
import melvefen.integration.jaxb.xero.ArrayOfTrackingCategory;
import melvefen.integration.jaxb.xero.Contact;
import melvefen.integration.jaxb.xero.Invoice;
import melvefen.integration.jaxb.xero.InvoiceStatus;
import melvefen.integration.jaxb.xero.InvoiceType;
import melvefen.integration.jaxb.xero.LineItem;
import melvefen.integration.jaxb.xero.TrackingCategory;
import melvefen.reports.accounting.InvoiceDateMethod;
import melvefen.reports.accounting.InvoiceReport;

/**
 * Turns accounting report rows into Xero invoices and sends them through XeroWebserviceHelper,
 * reporting failure as a non-null reason string.
 */
public class XeroExporter extends AccountingExporter {

    /**
     * Holds null if the helper could not be built in the constructor, so any later export call
     * that uses it fails through the exception handlers.
     */
    private XeroWebserviceHelper xeroWebserviceHelper;
    /**
     * Invoices built so far, keyed by journal number (sales) or supplier invoice number (stock),
     * so that rows sharing a number become line items of one invoice.
     */
    private Map<String, Invoice> invoiceMap = new HashMap<>();
    /**
     * Supplier invoice numbers already reported as finalized in Xero during the current stock
     * export, so each one raises only one log entry and dialog.
     */
    private HashSet<String> handledInvoices = new HashSet<>();

    /**
     * When true, the sales export also writes its invoice XML to the file named in the parameters.
     */
    private boolean pushToFile = false;

    /**
     * A failure while building the helper is logged and not rethrown, so construction always
     * succeeds.
     */
    public XeroExporter(GuiHandler guiHandler, EventContext context) {
        super(guiHandler, context);

        try {
            xeroWebserviceHelper = new XeroWebserviceHelper(guiHandler);
        } catch (Exception ex) {
            MelveFen.LOG.error("Error setting up the XeroWebserviceHelper.", ex);
        }

    }

    public void setPushToFile(boolean value) {
        pushToFile = value;
    }

    /**
     * Runs the base-class checks first and only builds and posts invoices when they return null.
     * Returns null on success and a failure message otherwise.
     */
    @Override
    protected String exportSalesAndTakings(AccountingExportParams param) {
        String reason = super.exportSalesAndTakings(param);

        // A non-null reason from the base class stops the export before anything is built or sent.
        if (reason != null) {
            return reason;
        }

        // The sales invoices are built from every invoice currently held in invoiceMap, not only
        // those added from this report.
        ArrayOfInvoice arrayOfInvoice = buildXeroSalesInvoices(
                getSalesAndFinanceReport().generateReport());
        MelveFen.LOG.info("The Array Of Invoices");
        MelveFen.LOG.info(XeroXMLManager.convertArrayOfInvoicesToXml(arrayOfInvoice));

        //Check the sales invoice customer exists
        try {
            // The configured sales customer is created in Xero if no contact of that name exists;
            // a failure here is only logged and the post still goes ahead.
            checkCustomerExists(AccountingIntegrationConfig.getInstance().getSalesInvCustomer());
        } catch (Exception ex) {
            MelveFen.LOG.info("Problem getting the customer existing, proceeding anyway", ex);
        }

        try {
            xeroWebserviceHelper.postInvoice(arrayOfInvoice);
        } catch (XeroApiException ex) {
            // A Xero API error shows its own message in an error dialog, while other exceptions
            // are only logged and recorded in the event log.
            reason = "Export Failed - An error occurred while exporting the"
                    + " sales and takings data.XeroApiException";
            MelveFen.LOG.info(reason);
            OfficeMateEventLog.logAccountingExportEvent("Sales And Takings export failed.",
                    param.getStartDate(),
                    param.getEndDate(),
                    getContext());

            if (getGuiHandler() != null) {
                getGuiHandler().displayErrorDialog("Export Failed",
                        "An error occurred while exporting the sales and takings data.",
                        ex.getLocalizedMessage());
            }
        } catch (Exception ex) {
            reason = "Export Failed - An error occurred while exporting the"
                    + " sales and takings data.";
            MelveFen.LOG.info(reason);
            OfficeMateEventLog.logAccountingExportEvent("Sales And Takings export failed.",
                    param.getStartDate(),
                    param.getEndDate(),
                    getContext());
        }

        // Success is logged only when no failure reason was set by either catch block.
        if (reason == null) {
            OfficeMateEventLog.logAccountingExportEvent("Sales And Takings successfully exported",
                    param.getStartDate(),
                    param.getEndDate(),
                    getContext());
        }

        // The file is written whether or not the post succeeded, and deleteOnExit schedules its
        // removal when the JVM exits.
        if (pushToFile) {
            try {
                File file = new File(param.getFileName());
                file.deleteOnExit();

                JAXB.marshal(arrayOfInvoice, file);
            } catch (Exception ex) {
                MelveFen.LOG.warn("Couldn't make Xero file", ex);
            }
        }

        return reason;
    }

    /**
     * Clears the per-run state, builds ACCPAY invoices from the invoice report, splits them into
     * POST and PUT groups and submits each group. Returns null only when at least one submission
     * succeeded.
     */
    @Override
    protected String exportStockInvoices(AccountingExportParams param) {

        invoiceMap.clear();
        handledInvoices.clear();

        MelveFen.LOG.info("XeroExporter - Exporting Stock Invoices For: "
                + DateTimeUtils.getShortDateFormat().format(param.getStartDate()) + " to "
                + DateTimeUtils.getShortDateFormat().format(param.getEndDate()));

        String reason = null;

        // The setup message is recorded and shown, but the export continues and the reason may be
        // replaced further down.
        if (!isSetup()) {
            reason = "XeroExporter is not currently setup correctly.  Stock "
                    + "Invoices will not be exported.";

            MelveFen.LOG.error(reason);

            if (getGuiHandler() != null) {
                getGuiHandler().displayOkDialog(
                        "Xero configuration is not currently setup correctly.",
                        "Please check the Xero configuration before exporting.");
            }
        }

        // With no explicit invoice IDs, the report leaves out invoices already exported; when IDs
        // are given they are included whatever their export state.
        boolean shouldExcludeExported = param.getInvoiceIDs().isEmpty();

        InvoiceReport report = new InvoiceReport(param.getStartDate(),
                param.getEndDate(), param.getInvoiceIDs());
        List<? extends InvoiceReport> reportList = report.generateReport(true, true,
                true, true, shouldExcludeExported,
                StockInvoice.getAccountableInvoiceTypes());

        if (reportList.isEmpty()) {
            MelveFen.LOG.info("No Invoices for the period to export.");

            if (getGuiHandler() != null) {
                getGuiHandler().displayOkDialog(
                        "No Invoice for period",
                        "There were no Invoices for that date range.");
            }
            // An empty report is treated as a failure unless invoices are dated by creation date.
            if (!InvoiceDateMethod.Creation.equals(XeroConfiguration.getInstance().getInvoiceDateMethod())) {
                reason = "There were no Invoices for that date range.";
            }
        }

        //split the invoices by http method
        Map<String, ArrayOfInvoice> map = buildXeroStockInvoices(reportList);

        ArrayOfInvoice arrayOfPostInvoices = new ArrayOfInvoice();
        ArrayOfInvoice arrayOfPutInvoices = new ArrayOfInvoice();
        
        // Each invoice in invoiceMap is placed in the group whose list holds it; invoices found
        // finalized in Xero are in neither list and are left out.
        for (Invoice invoice : invoiceMap.values()) {
            if (map.get("POST").getInvoice().contains(invoice)) {
                arrayOfPostInvoices.getInvoice().add(invoice);
            } else if (map.get("PUT").getInvoice().contains(invoice)) {
                arrayOfPutInvoices.getInvoice().add(invoice);
            }        
        }



        // Stays false if both groups are empty, so an empty run also ends with the submission
        // failure reason, replacing any earlier one.
        boolean submitResult = false;

        if (arrayOfPostInvoices.getInvoice().size() > 0) {
            submitResult = submitInvoices(param, arrayOfPostInvoices, HttpMethod.POST);
        }

        if (arrayOfPutInvoices.getInvoice().size() > 0) {
            //make sure that we don't call the put method if there are no Invoices.    
            submitResult = submitInvoices(param, arrayOfPutInvoices, HttpMethod.PUT) || submitResult;
        }

        if (!submitResult) {
            reason = "Something went wrong when submitting invoices";
        }

        return reason;
    }

    /**
     * Sends one group of invoices with the given HTTP method and records the outcome. Returns true
     * on success and false after logging and showing any error.
     */
    private boolean submitInvoices(AccountingExportParams param, ArrayOfInvoice arrayOfInvoice, HttpMethod method) {
        try {

            // The list handed to markAsExported is created empty here and nothing is added to it
            // before that call.
            ArrayOfInvoice toMarkAsExported = new ArrayOfInvoice();

            xeroWebserviceHelper.submitInvoicesToXero(arrayOfInvoice,method);
            markAsExported(toMarkAsExported);

        } catch (XeroApiException ex) {
            MelveFen.LOG.info("Export Failed - An error occurred while exporting the invoice(s).");
            OfficeMateEventLog.logAccountingExportEvent("Invoices export failed.",
                    param.getStartDate(),
                    param.getEndDate(),
                    getContext());
            if (getGuiHandler() != null) {
                getGuiHandler().displayErrorDialog("Export Failed",
                        "An error occurred while exporting the invoice(s).",
                        ex.getLocalizedMessage());
            }
            return false;
        } catch (Exception ex) {
            MelveFen.LOG.info("Export Failed - An error occurred while exporting the invoice(s).");
            OfficeMateEventLog.logAccountingExportEvent("Invoices export failed.",
                    param.getStartDate(),
                    param.getEndDate(),
                    getContext());

            if (getGuiHandler() != null) {
                getGuiHandler().displayOkDialog("Export Failed",
                        "An error occurred while exporting the invoice(s).");
            }
            return false;
        }

        OfficeMateEventLog.logAccountingExportEvent("Invoices successfully exported",
                param.getStartDate(),
                param.getEndDate(),
                getContext());
        return true;
    }

    /**
     * For each invoice, looks up the stock invoice with the same number, stamps the current time
     * as its export date and saves it; numbers with no stock invoice are skipped.
     */
    private void markAsExported(ArrayOfInvoice toMarkAsExported) {
        for (Invoice invoice : toMarkAsExported.getInvoice()) {
            StockInvoice stockInvoice = StockInvoice.getStockInvoiceForNumber(invoice.getInvoiceNumber());
            if (stockInvoice != null) {
                stockInvoice.setDateExported(Calendar.getInstance().getTime());
                stockInvoice.save();
            }
        }
    }

    /**
     * Merges sales rows that have the same GL code, total, allocation memo and external tax ID
     * into one row whose tax amount is the sum of both. For example, two matching rows with tax
     * 1.00 and 0.50 become one row with tax 1.50.
     */
    private List<AccountingReport> modifySalesReportMultipleTax(List<AccountingReport> allReports) {
        for (int i = 0; i < allReports.size(); i++) {
            for (int ii = 0; ii < i; ii++) {
                // The comparison calls equals on the earlier row's values, so those values must
                // not be null.
                if (allReports.get(ii).getGlAccountCode().equals(allReports.get(i).getGlAccountCode())
                        && allReports.get(ii).getTotal().equals(allReports.get(i).getTotal())
                        && allReports.get(ii).getAllocationMemo().equals(allReports.get(i).getAllocationMemo())
                        && allReports.get(ii).getTaxCode().getExtAccID().equals(
                        allReports.get(i).getTaxCode().getExtAccID())
                        && allReports.get(ii) instanceof AccountingSalesReport
                        && allReports.get(i) instanceof AccountingSalesReport) {
                    ((AccountingSalesReport) allReports.get(i)).setTaxAmount(
                            ((AccountingSalesReport) allReports.get(i)).getTaxAmount().add(
                            ((AccountingSalesReport) allReports.get(ii)).getTaxAmount()));
                    // The earlier row is removed after its tax has been added to the later one,
                    // and the scan starts again because removal shifts the indexes.
                    allReports.remove(ii);
                    i = 0;
                    ii = 0;
                }
            }
        }
        return allReports;
    }

    /**
     * Builds one ACCREC invoice per journal number from the report rows and returns every invoice
     * held in invoiceMap.
     */
    private ArrayOfInvoice buildXeroSalesInvoices(List<AccountingReport> allReports) {

        ExperimentalFeature feature = ExperimentalFeature.find("Merge Reports Multiple Tax");

        // The merge of rows with several tax amounts only runs when the experimental feature
        // exists and is switched on; a missing feature counts as off.
        if (feature != null && feature.getBooleanValue(false)) {
            allReports = modifySalesReportMultipleTax(allReports);
        }

        for (AccountingReport report : allReports) {
            addFinanceReportEntry(report);
        }

        ArrayOfInvoice xeroInvoiceArray = new ArrayOfInvoice();
        xeroInvoiceArray.getInvoice().addAll(invoiceMap.values());

        return xeroInvoiceArray;
    }

    /**
     * Returns a map with a "PUT" and a "POST" list of new invoices; the two keys are always
     * present even when a list stays empty.
     */
    protected Map<String,ArrayOfInvoice> buildXeroStockInvoices(List<? extends InvoiceReport> reportList) {

       Map<String,ArrayOfInvoice> httpMethodInvoiceMap = new LinkedHashMap<>();
       
       httpMethodInvoiceMap.put("PUT", new ArrayOfInvoice());
       httpMethodInvoiceMap.put("POST", new ArrayOfInvoice());

        for (InvoiceReport invoiceReport : reportList) {
            addStockInvoiceLineItemToInvoice(httpMethodInvoiceMap, invoiceReport);
        }
        
        return httpMethodInvoiceMap;
    }
    
    /**
     * Builds a DRAFT ACCPAY invoice for the report row and searches Xero by its supplier invoice
     * number to decide how it should be sent. No match gives POST; matches only under other
     * suppliers, or only deleted or voided ones, give PUT; authorised or paid matches return the
     * Xero invoice as finalized; draft or submitted matches give POST with the existing Xero
     * invoice ID.
     */
    protected InvoiceSearchResult findInvoiceFromXero(Map<String,ArrayOfInvoice> httpMethodInvoiceMap, InvoiceReport invoiceReport) {
                
        Invoice newInvoice = null;
      
        try {
            
            String invoiceId = invoiceReport.getSupplierInvoiceNumber();
            String supplierName = invoiceReport.getSupplierName();
            
            newInvoice = getNewInvoice(
                        invoiceId,
                        invoiceReport.getInvoiceDate(),
                        InvoiceType.ACCPAY,
                        supplierName,
                        "POS Stock Invoice");

            /**
             * Search Xero by the supplier invoice number as they *should* be unique.
             */
            ArrayOfInvoice arrayOfInvoice = xeroWebserviceHelper.getInvoicesFor(invoiceId);
           

            //no invoices found, return the one created earlier
            if (arrayOfInvoice == null || arrayOfInvoice.getInvoice().size() == 0) {
                return new InvoiceSearchResult(InvoiceSearchStatus.INVOICE_POST_METHOD, newInvoice);
            }
            
            List<Invoice> sameSupplierInvoices = new ArrayList<>();
            
            /**
             * check if the specified supplier name matches the current supplier name.
             */
            for (Invoice invoice : arrayOfInvoice.getInvoice()) {                
                // Only invoices whose contact name equals the report's supplier name count as the
                // same invoice.
                if(invoice.getContact().getName().equals(supplierName)) {
                    sameSupplierInvoices.add(invoice);
                }
            }    
            
            //no invoices with the same supplier, return the one created earlier
            if(sameSupplierInvoices.size() == 0) {
                
                return new InvoiceSearchResult(InvoiceSearchStatus.INVOICE_PUT_METHOD, newInvoice);
            }
            
            // Groups the matches by status so the checks below can apply a fixed precedence:
            // AUTHORISED, then PAID, then DRAFT, then SUBMITTED, then DELETED or VOIDED.
            HashMap<InvoiceStatus, List<Invoice>> statusInvoiceMap = new HashMap<>();

            for (Invoice invoice : sameSupplierInvoices) {
                if (statusInvoiceMap.containsKey(invoice.getStatus())) {
                    statusInvoiceMap.get(invoice.getStatus()).add(invoice);
                } else {
                    statusInvoiceMap.put(invoice.getStatus(), new ArrayList<>(Arrays.asList(invoice)));
                }

            }

            if (statusInvoiceMap.containsKey(InvoiceStatus.AUTHORISED)) {
                // For finalized statuses the result carries the invoice from Xero itself, so its
                // total and contact describe the existing Xero record.
                return new InvoiceSearchResult(InvoiceSearchStatus.INVOICE_ALREADY_FINALIZED, statusInvoiceMap.get(InvoiceStatus.AUTHORISED).get(0));
            } else if (statusInvoiceMap.containsKey(InvoiceStatus.PAID)) {
                return new InvoiceSearchResult(InvoiceSearchStatus.INVOICE_ALREADY_FINALIZED, statusInvoiceMap.get(InvoiceStatus.PAID).get(0));
            } //unfinalized invoices are posted over using their existing Xero invoice id.
            else if (statusInvoiceMap.containsKey(InvoiceStatus.DRAFT)) {
                Invoice invoiceFromXero = statusInvoiceMap.get(InvoiceStatus.DRAFT).get(0);
                // Copying the Xero invoice ID makes the POST update that existing invoice instead
                // of adding another one.
                newInvoice.setInvoiceID(invoiceFromXero.getInvoiceID());
                return new InvoiceSearchResult(InvoiceSearchStatus.INVOICE_POST_METHOD, newInvoice);
            } else if (statusInvoiceMap.containsKey(InvoiceStatus.SUBMITTED)) {
                Invoice invoiceFromXero = statusInvoiceMap.get(InvoiceStatus.SUBMITTED).get(0);
                newInvoice.setInvoiceID(invoiceFromXero.getInvoiceID());
                return new InvoiceSearchResult(InvoiceSearchStatus.INVOICE_POST_METHOD, newInvoice);
            } else if (statusInvoiceMap.containsKey(InvoiceStatus.DELETED) || statusInvoiceMap.containsKey(InvoiceStatus.VOIDED)) {
                return new InvoiceSearchResult(InvoiceSearchStatus.INVOICE_PUT_METHOD, newInvoice);          
            }
        } catch (Exception ex) {
            // Any error during the search is logged and the new invoice is returned for POST, the
            // same result as a status that matches none of the checks above.
            MelveFen.LOG.warn("Cannot determine Xero Invoice status", ex);
        }
        return new InvoiceSearchResult(InvoiceSearchStatus.INVOICE_POST_METHOD, newInvoice);
     
    }

    /**
     * Adds one line item for a stock invoice report row, creating and classifying the invoice the
     * first time its supplier invoice number is seen in this run.
     */
    private void addStockInvoiceLineItemToInvoice(Map<String,ArrayOfInvoice> httpMethodInvoiceMap, InvoiceReport invoiceReport) {

        String invoiceId = invoiceReport.getSupplierInvoiceNumber();
        
        Invoice invoice = invoiceMap.get(invoiceId);

        // Only the first row of each invoice number triggers a Xero search; later rows reuse the
        // invoice from invoiceMap.
        if (invoice == null) {
            InvoiceSearchResult searchResult = findInvoiceFromXero(httpMethodInvoiceMap,invoiceReport);
            invoice = searchResult.getInvoice();
            // A finalized invoice is never put in invoiceMap, so every later row with the same
            // number searches Xero again and returns here; handledInvoices keeps the warning to
            // once per number.
            if (InvoiceSearchStatus.INVOICE_ALREADY_FINALIZED.equals(searchResult.getSearchStatus())) {
                if (!handledInvoices.contains(invoiceId)) {
                    String message = "Invoice Number : " + invoice.getInvoiceNumber() + " is already finalized in Xero.  Please modify the invoice number";
                    String errorMessage = "Invoice Number : " + invoice.getInvoiceNumber() + " with Supplier "+ invoice.getContact().getName() + " is already finalized for a total of " + invoice.getTotal();
                    MelveFen.LOG.warn(errorMessage);
                    
                    TerminalEventLog.getInst().logInvoiceSyncEvent(invoice, getContext());
                    handledInvoices.add(invoiceId);
                    
                    if (getGuiHandler() != null) {
                    getGuiHandler().displayErrorDialog("Invoice Not Uploaded",
                            message,
                            errorMessage);
                    }
                }
                return;
            }

            // Any status other than PUT, including the default, places the invoice in the POST
            // list.
            invoiceMap.put(invoiceId, invoice);
            switch(searchResult.getSearchStatus()) {
                case INVOICE_PUT_METHOD:
                    httpMethodInvoiceMap.get("PUT").getInvoice().add(invoice);
                    
                    break;
                default: httpMethodInvoiceMap.get("POST").getInvoice().add(invoice);
                    break;
            }
            

        }
        LineItem lineItem = new LineItem();

        // Each row becomes one line with quantity one, so unit amount and line amount are the same
        // value.
        BigDecimal amount = invoiceReport.getItemAmount().toBigDecimal();
        lineItem.setUnitAmount(amount);
        lineItem.setAccountCode(invoiceReport.getGlAccountCode());
        lineItem.setTaxType(invoiceReport.getTaxCode().getExtAccID());
        lineItem.setQuantity(BigDecimal.ONE);
        lineItem.setDescription(invoiceReport.getDescription());
        lineItem.setLineAmount(amount);
        lineItem.setTaxAmount(invoiceReport.getItemTax().toBigDecimal());
        setTrackingCategory(lineItem);
        invoice.getLineItems().getLineItem().add(lineItem);

    }

    /**
     * Adds the configured tracking category name and option to the line only when the Xero
     * configuration has values; otherwise the line has no tracking.
     */
    private void setTrackingCategory(LineItem lineItem) {
        XeroConfiguration xeroConfiguration = XeroConfiguration.getInstance();
        if (xeroConfiguration.hasValues()) {
            ArrayOfTrackingCategory array = new ArrayOfTrackingCategory();
            String categoryname = xeroConfiguration.getTrackingCategoryName();
            String categoryOption = xeroConfiguration.getTrackingCategoryOption();
            TrackingCategory newTrackingCategory = new TrackingCategory();
            newTrackingCategory.setOption(categoryOption);
            newTrackingCategory.setName(categoryname);
            array.getTrackingCategory().add(newTrackingCategory);
            lineItem.setTracking(array);
        }
    }

    /**
     * Only ACCPAY invoices mark their contact as a supplier; other types leave the contact
     * unchanged.
     */
    private void setContactType(Contact contact, InvoiceType invoiceType) {
        switch (invoiceType) {
            case ACCPAY:
                contact.setIsSupplier(true);
                break;
            default:
                break;
        }
    }

    /**
     * Creates a DRAFT invoice with an empty line item list and tax-inclusive line amounts, so each
     * line amount already includes its tax.
     */
    private Invoice getNewInvoice(String invoiceId, Date invDate, InvoiceType invType, String contactName, String reference) {
        Invoice invoice = new Invoice();

        Contact invoiceContact = new Contact();
        invoiceContact.setName(contactName);
        setContactType(invoiceContact, invType);
        invoice.setInvoiceNumber(invoiceId);
        invoice.setContact(invoiceContact);
        invoice.setType(invType);
        invoice.setStatus(InvoiceStatus.DRAFT);
        invoice.setReference(reference);

        // If the date conversion fails, the error is logged and the invoice is returned without a
        // date or due date.
        try {
            Calendar invCalendar = DateTimeUtils.getCalendar(invDate);
            invoice.setDate(invCalendar);
            
            // When the default due date setting is on, the due date is the same calendar as the
            // invoice date.
            if (AccountingIntegrationConfig.getInstance().isDefaultDueDate()) {
                invoice.setDueDate(invCalendar);
            }
            
        } catch (Exception ex) {
            MelveFen.LOG.error("Error setting the invoice date.", ex);
        }

        ArrayOfLineItem arrayOfLineItems = new ArrayOfLineItem();
        invoice.setLineItems(arrayOfLineItems);

        invoice.getLineAmountTypes().add("Inclusive");

        return invoice;
    }

    /**
     * Checks the customer exists in xero, if it doesn't it creates one.
     *
     * @param custName The customer name
     * @throws Exception Any error condition
     */
    private void checkCustomerExists(String custName) throws Exception {
        if (xeroWebserviceHelper.getContactByName(custName) == null) {
            Contact posContact = new Contact();
            posContact.setName(custName);
            xeroWebserviceHelper.postContact(posContact);
        }
    }

    /**
     * Requires Xero as the accounting type and a webservice configuration. OAuth also needs
     * non-empty URL, secret key, private key and consumer key; OAuth2 needs an access token and
     * client ID; any other webservice type returns false.
     */
    @Override
    public boolean isSetup() {
        boolean allGood = FinanceExportStyle.Xero.equals(AccountingIntegrationConfig.getInstance().getType())
                && AccountingIntegrationConfig.getInstance().getWebserviceConfig() != null;

        WebserviceIntegrationConfig webConfig = AccountingIntegrationConfig.getInstance().getWebserviceConfig();

        if (webConfig == null) {
            allGood = false;
        } else if (WebserviceIntegrationType.OAuth.equals(
                webConfig.getWebserviceType())) {
            allGood &= checkPropertyNotNullOrEmpty(webConfig.getUrl())
                    && checkPropertyNotNullOrEmpty(webConfig.getSecretKey())
                    && checkPropertyNotNullOrEmpty(webConfig.getPrivateKey())
                    && checkPropertyNotNullOrEmpty(webConfig.getConsumerKey());

        } else if (WebserviceIntegrationType.OAuth2.equals(
                webConfig.getWebserviceType())) {
            allGood &= checkPropertyNotNullOrEmpty(webConfig.getAccessToken())
                    && checkPropertyNotNullOrEmpty(webConfig.getClientId());
        } else {
            allGood = false;
        }
        return allGood;
    }

    XeroWebserviceHelper getXeroWebserviceHelper() {
        return xeroWebserviceHelper;
    }

    /**
     * Sends each report row to the handler for its runtime type; the finance check comes first, so
     * a row is handled by the first type it matches.
     */
    private void addFinanceReportEntry(AccountingReport report) {

        if (report instanceof AccountingFinanceReport) {
            addFinanceReport((AccountingFinanceReport) report);

        } else if (report instanceof AccountingSalesReport) {
            addSalesReport((AccountingSalesReport) report);

        } else if (report instanceof AccountingDebtorReport) {
            addDebtorReport((AccountingDebtorReport) report);

        } else {
            addUnknownReport(report);
        }
    }

    /**
     * Adds a finance row as a line on the sales invoice for its journal number, creating that
     * invoice against the configured sales customer if needed.
     */
    private void addFinanceReport(AccountingFinanceReport report) {

        String invoiceId = getReportFormat().getJournalNumber(report);

        Invoice invoice = invoiceMap.get(invoiceId);
        if (invoice == null) {

            invoice = getNewInvoice(invoiceId, report.getDate(), InvoiceType.ACCREC,
                    AccountingIntegrationConfig.getInstance().getSalesInvCustomer(),
                    "POS Sales");
            invoiceMap.put(invoiceId, invoice);
        }

        LineItem lineItem = new LineItem();

        // The amount is negated, so a finance amount of 25.00 becomes a line of -25.00; when
        // getAmount() returns null, getAmountNeg() is negated instead.
        BigDecimal amount = (report.getAmount() != null ? report.getAmount().negate().toBigDecimal() : report.getAmountNeg().negate().toBigDecimal());
        lineItem.setUnitAmount(amount);
        lineItem.setAccountCode(getReportFormat().getGLCode(report));

        // With tax codes excluded, the line has no tax type but still carries its tax amount.
        if (!AccountingIntegrationConfig.getInstance().isExcludeTaxCodes()) {
            lineItem.setTaxType(report.getTaxCode().getExtAccID());
        }

        lineItem.setQuantity(BigDecimal.ONE);
        lineItem.setDescription(report.getAllocationMemo());
        lineItem.setLineAmount(amount);
        // The tax amount is negated in the same way as the line amount, so both keep the same
        // sign.
        lineItem.setTaxAmount(report.getTaxAmount().negate().toBigDecimal());
        setTrackingCategory(lineItem);
        invoice.getLineItems().getLineItem().add(lineItem);
    }

    /**
     * Adds a sales row as a line on the sales invoice for its journal number, using nett sales
     * without negation, unlike finance rows.
     */
    private void addSalesReport(AccountingSalesReport report) {
        String invoiceId = getReportFormat().getJournalNumber(report);

        Invoice invoice = invoiceMap.get(invoiceId);
        if (invoice == null) {

            invoice = getNewInvoice(invoiceId, report.getDate(), InvoiceType.ACCREC,
                    AccountingIntegrationConfig.getInstance().getSalesInvCustomer(),
                    "POS Sales");
            invoiceMap.put(invoiceId, invoice);
        }

        LineItem lineItem = new LineItem();

        // When getNettSales() returns null, the value from getNettSalesNeg() is used as it stands.
        BigDecimal amount = (report.getNettSales() != null ? report.getNettSales().toBigDecimal() : report.getNettSalesNeg().toBigDecimal());
        lineItem.setUnitAmount(amount);
        lineItem.setAccountCode(getReportFormat().getGLCode(report));

        if (!AccountingIntegrationConfig.getInstance().isExcludeTaxCodes()) {
            lineItem.setTaxType(report.getTaxCode().getExtAccID());
        }

        lineItem.setQuantity(BigDecimal.ONE);
        lineItem.setDescription(report.getAllocationMemo());
        lineItem.setLineAmount(amount);
        lineItem.setTaxAmount(report.getTaxAmount().toBigDecimal());
        setTrackingCategory(lineItem);
        invoice.getLineItems().getLineItem().add(lineItem);

    }

    private void addDebtorReport(AccountingDebtorReport report) {
        // Debtor reports are not exported.
    }

    /**
     * Supplies the report format that gives the journal numbers and GL codes used as invoice keys
     * and account codes.
     */
    @Override
    protected ReportFormat createReportFormat() {
        return new XeroReportFormat();
    }

    /**
     * Lists the two export functions this exporter supports; the remaining export methods throw
     * UnsupportedOperationException.
     */
    @Override
    public List<AccountingExportFunction> getAccountingExportFunctions() {
        List<AccountingExportFunction> supportedList = new ArrayList<>();
        supportedList.add(AccountingExportFunction.SALES_AND_TAKINGS);
        supportedList.add(AccountingExportFunction.INVOICES);
        return supportedList;
    }

    @Override
    protected String exportPayRoll(AccountingExportParams param) {
        throw new UnsupportedOperationException("Exporting of PayRoll data not currently supported.");
    }

    @Override
    protected String exportCustomers(AccountingExportParams param) {
        throw new UnsupportedOperationException("Exporting of Customer data not currently supported.");
    }

    @Override
    protected String exportAccountSetup(AccountingExportParams param) {
        throw new UnsupportedOperationException("Exporting of Account Setup data not currently supported.");
    }

    @Override
    protected String exportCustomerAccounts(AccountingExportParams param) {
        throw new UnsupportedOperationException("Exporting of Customer Account data not currently supported.");
    }

    @Override
    public FinanceExportStyle getFinanceExportStyle() {
        return FinanceExportStyle.Xero;
    }

}
