/*
 * Lists every sale item at its full per-item price. If the amount to pay differs from the item
 * total, it then appends one extra item named TENDERED_BY_OTHER_MEANS, with quantity 1 and the gap
 * as its unit price.
 */
package melvefen.integration.paypal.invoice;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.List;

import melvefen.database.sales.SalesLineItem;
import melvefen.integration.jaxb.paypal.PayPalInvoice;
import melvefen.integration.jaxb.paypal.PayPalItem;

public class PayPalInvoiceStrategyNegativeItem implements PayPalInvoiceStrategy {

    public static final String TENDERED_BY_OTHER_MEANS = "TENDERED BY OTHER MEANS";

    @Override
    public void appendPayPalInvoiceItems(PayPalInvoice invoice, List<SalesLineItem> items, Price toPay, Price itemTotalPrice) {
        for (SalesLineItem item : items) {
            SalesQuantity qty = item.getQuantity();

            PayPalItem ppItem = new PayPalItem();
            ppItem.setName(item.getLabel());
            ppItem.setQuantity(qty.getValue());
            ppItem.setUnitPrice(item.getPricePerItem().toBigDecimal());
            invoice.getItems().add(ppItem);
        }

        if (!toPay.equals(itemTotalPrice)) {
            // The gap is toPay minus the total, so it is negative when less is being paid. A 50.00
            // total with 30.00 to pay adds an item of -20.00; when the listed items sum to that
            // 50.00, the invoice comes to 30.00.
            Price tenderedDifference = toPay.subtract(itemTotalPrice);

            PayPalItem ppItem = new PayPalItem();
            ppItem.setName(TENDERED_BY_OTHER_MEANS);
            ppItem.setQuantity(new BigDecimal(1));
            ppItem.setUnitPrice(tenderedDifference.toBigDecimal());
            invoice.getItems().add(ppItem);

        }
    }
}
