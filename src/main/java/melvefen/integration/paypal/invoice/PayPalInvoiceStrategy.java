package melvefen.integration.paypal.invoice;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.sales.SalesLineItem;
import melvefen.integration.jaxb.paypal.PayPalInvoice;

/**
 * This Strategy outlines the different ways of passing data to PayPal
 *
 */
public interface PayPalInvoiceStrategy {

    void appendPayPalInvoiceItems(PayPalInvoice invoice, List<SalesLineItem> items, Price toPay, Price itemTotalPrice);
}
