/*
 * Serves one account's tax invoice as a PDF. The path segment is parsed as a numeric account ID
 * and the account is loaded. If it exists, an A4 invoice report is filled and generated, written
 * to a PDF on disk, and returned through AbstractResource's OK response. An unknown ID gives a
 * not-found response, and any exception gives an internal-server-error response carrying the
 * exception's message.
 */
package melvefen.webresource.invoice;

import au.com.melvefen.persistence.PersistenceManager;

import java.io.File;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import net.sf.jasperreports.engine.JasperPrintManager;

import melvefen.database.misc.BusinessInfo;
import melvefen.database.sales.Account;
import melvefen.reports.printing.InvoiceReport;
import melvefen.webresource.AbstractResource;

/**
 * Web service to print Invoice Reports
 */
@Path("")
public class TaxInvoiceResource extends AbstractResource {

    private static final String MEDIA_TYPE_PDF = "application/pdf";

    
    /**
     * Prints a tax invoice report for the given account as PDF.
     * @param accountId the ID of the account to print
     * @return the PDF file, or a not found or error response
     */
    @GET
    @Produces({MediaType.TEXT_PLAIN, MEDIA_TYPE_PDF})
    @Path("{accountId}")
    public Response getTaxInvoice(@PathParam("accountId") String accountId) {
        try {
            // Long.parseLong throws for a non-numeric ID such as "abc", and the catch below turns
            // that into a server-error response rather than not found.
            Account account = PersistenceManager.getByID(Long.parseLong(accountId), Account.class);
            if (account != null) {
                InvoiceReport invoiceReport = new InvoiceReport(
                    "/melvefen/reports/printing/InvoiceReportA4.jrxml", "Invoice Report A4 Path");
                invoiceReport.setAccount(account);
                invoiceReport.generate();
                // Spaces become underscores, so a business named "Corner Cafe" and account 42 give
                // C:\Temp\Corner_Cafe-Tax_Invoice-42.pdf.
                String businessNameNoSpaces = BusinessInfo.getInstance().getName().replace(' ', '_');
                String fileName = String.format("C:\\Temp\\%s-Tax_Invoice-%s.pdf", businessNameNoSpaces, account.getID());
                JasperPrintManager.printReportToPdfFile(invoiceReport.getReport(), fileName);
                File createdFile = new File(fileName);
                // deleteOnExit removes the file only when the JVM exits normally, so each invoice
                // file stays on disk until then.
                createdFile.deleteOnExit();
                return getOKResponse(createdFile);
            } else {
                return getNotFoundResponse();
            }
        } catch (Exception ex) {
            return getInternalServerErrorResponse(ex.getMessage());
        }
    }
}
