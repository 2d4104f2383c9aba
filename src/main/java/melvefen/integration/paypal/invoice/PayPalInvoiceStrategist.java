/*
 * Declares the two steps of filling a PayPal invoice: adding line items for the amount to pay,
 * then adding an optional tip.
 */
package melvefen.integration.paypal.invoice;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.sales.SalesLineItem;
import melvefen.integration.jaxb.paypal.PayPalInvoice;

public interface PayPalInvoiceStrategist {

    void populateInvoice(PayPalInvoice invoice, List<SalesLineItem> items, Price toPay, Price itemTotalPrice);

    void appendTip(PayPalInvoice invoice, Price toTip);
}
