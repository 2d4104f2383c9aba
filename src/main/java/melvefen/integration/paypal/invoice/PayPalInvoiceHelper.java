/*
 * Builds the invoice that the strategies later fill with items: merchant details, currency and
 * payment terms. The no-argument createInvoice looks up the active PayPal web payment integration
 * and its first location, then passes both to the two-argument overload. That overload copies the
 * merchant email, location label, phone and address into a new PayPalInvoice. Neither method adds
 * line items or a tip.
 */
package melvefen.integration.paypal.invoice;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Currency;
import java.util.List;
import java.util.Locale;

import melvefen.MelveFen;
import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.database.integration.webpayment.WebPaymentLocation;
import melvefen.database.integration.webpayment.WebPaymentType;
import melvefen.integration.jaxb.paypal.PayPalAddress;
import melvefen.integration.jaxb.paypal.PayPalInvoice;
import melvefen.integration.jaxb.paypal.PayPalMerchantInfo;
import melvefen.integration.paypal.PayPalTool;

public class PayPalInvoiceHelper {

    public static PayPalInvoice createInvoice() {
        // Queries for an active integration whose type is PayPal; a null result means none is
        // configured and stops invoice creation with an exception.
        WebPaymentIntegration integration = PersistenceManager.getObject(WebPaymentIntegration.class, Query.select(WebPaymentIntegration.class).active(WebPaymentIntegration.class).equals(WebPaymentIntegration.Properties.TYPE, WebPaymentType.PayPal).toString());
        if (integration == null)
            throw new IllegalArgumentException("No Web Payment Integration is set up.");

        List<WebPaymentLocation> locations = integration.getLocations();
        if (locations.isEmpty())
            throw new IllegalArgumentException("No Web Payment Location is assigned to this Web Payment Integration.");

        // Only the first location in the integration's list is used; any others are ignored here.
        return createInvoice(integration, locations.get(0));
    }

    public static PayPalInvoice createInvoice(WebPaymentIntegration integration, WebPaymentLocation loc) {
        PayPalInvoice invoice = new PayPalInvoice();
        invoice.setMerchantEmail(integration.getMerchantEmail());
        PayPalMerchantInfo ppmi = new PayPalMerchantInfo();
        ppmi.setBusinessName(loc.getLabel());
        ppmi.setPhoneNumber(loc.getPhone());
        // PayPalTool converts the location's stored address into the PayPalAddress shape the
        // invoice expects.
        ppmi.setAddress(new PayPalTool().unmarshal(loc.getAddress(), PayPalAddress.class));
        invoice.setMerchantInfo(ppmi);
        // The currency follows the JVM default locale, not the integration or location.
        // Currency.getInstance throws IllegalArgumentException when that locale has no supported
        // country, as with a language-only locale.
        invoice.setCurrencyCode(Currency.getInstance(Locale.getDefault()).getCurrencyCode());
        invoice.setPaymentTerms("DueOnReceipt");

        StringBuilder SB = new StringBuilder("Making Invoice:\r\n");
        SB.append("Currency Code:").append(invoice.getCurrencyCode());
        SB.append("\r\nEmail:").append(invoice.getMerchantEmail());
        SB.append("\r\nLocale:").append(Locale.getDefault());

        MelveFen.LOG.info(SB.toString());
        return invoice;
    }
}
