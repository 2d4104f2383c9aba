/*
 * Round-trips one invoice through XeroXMLManager. The test builds a one-invoice ArrayOfInvoice and
 * converts it to Xero XML. It then checks for the Invoices element, a date-only Date and the
 * nested contact name. Next it wraps the Invoices part in a Response element and reads that back.
 * The invoice number, status and contact must survive the trip.
 */
package melvefen.integration.finance.xero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;

import melvefen.integration.jaxb.xero.ArrayOfInvoice;
import melvefen.integration.jaxb.xero.Contact;
import melvefen.integration.jaxb.xero.Invoice;
import melvefen.integration.jaxb.xero.InvoiceStatus;
import melvefen.integration.jaxb.xero.InvoiceType;

import org.junit.Test;

public class XeroXMLManagerTest {

    @Test
    public void invoicesWrittenAsXeroXmlReadBackFromResponse() {
        Invoice invoice = new Invoice();
        invoice.setInvoiceNumber("INV-7");
        invoice.setType(InvoiceType.ACCREC);
        invoice.setStatus(InvoiceStatus.AUTHORISED);
        // The month is zero-based, so 2 is March. The time 23:30 on 4 March must be written as
        // 2020-03-04, with the time dropped and the day unchanged.
        invoice.setDate(new GregorianCalendar(2020, 2, 4, 23, 30));
        Contact contact = new Contact();
        contact.setName("Cash Sales");
        invoice.setContact(contact);
        ArrayOfInvoice invoices = new ArrayOfInvoice();
        invoices.getInvoice().add(invoice);

        String xml = XeroXMLManager.convertArrayOfInvoicesToXml(invoices);
        assertTrue(xml, xml.contains("<Invoices>"));
        assertTrue(xml, xml.contains("<Date>2020-03-04</Date>"));
        assertTrue(xml, xml.contains("<Contact>") && xml.contains("<Name>Cash Sales</Name>"));

        // The text handed to the reader is a Response element holding the Invoices part. The
        // substring drops whatever the writer put before <Invoices>.
        String response = "<Response>" + xml.substring(xml.indexOf("<Invoices>")) + "</Response>";
        ArrayOfInvoice read = XeroXMLManager.convertXMLToArrayOfInvoices(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));
        Invoice back = read.getInvoice().get(0);
        assertEquals("INV-7", back.getInvoiceNumber());
        assertEquals(InvoiceStatus.AUTHORISED, back.getStatus());
        assertEquals("Cash Sales", back.getContact().getName());
    }
}
