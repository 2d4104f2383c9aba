/*
 * Fills an invoice's items through the PayPalInvoiceStrategy given to the constructor and records
 * any tip as the invoice's gratuity amount. That strategy decides how a part payment is shown.
 */
package melvefen.integration.paypal.invoice;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.sales.SalesLineItem;
import melvefen.integration.jaxb.paypal.PayPalInvoice;

public class PayPalInvoiceMaster implements PayPalInvoiceStrategist {

    private PayPalInvoiceStrategy strat;

    public static final String TIP_STRING = "Tip - Thank you for your generosity";

    public PayPalInvoiceMaster(PayPalInvoiceStrategy strategy) {
        this.strat = strategy;
    }

    @Override
    public void populateInvoice(PayPalInvoice invoice, List<SalesLineItem> items, Price toPay, Price itemTotalPrice) {
        strat.appendPayPalInvoiceItems(invoice, items, toPay, itemTotalPrice);
    }

    @Override
    public void appendTip(PayPalInvoice invoice, Price toTip) {
        // A null tip, or one equal to zero dollars, leaves the gratuity unset rather than sending
        // a zero amount.
        if (toTip != null && !Price.ZERO_DOLLAR.equals(toTip)) {
            invoice.setGratuityAmount(toTip.toBigDecimal());
        }
    }
}
