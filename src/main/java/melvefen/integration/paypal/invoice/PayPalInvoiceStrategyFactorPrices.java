/*
 * Spreads a part payment across the line items by scaling each item's price by the ratio of the
 * amount to pay to the item total. When the two amounts match, items go in at their per-item price
 * unchanged. After scaling, any shortfall or excess against toPay is folded into the first invoice
 * item so the scaled amounts add up.
 */
package melvefen.integration.paypal.invoice;

import au.com.melvefen.units.SalesQuantity;
import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.database.sales.SalesLineItem;
import melvefen.integration.jaxb.paypal.PayPalInvoice;
import melvefen.integration.jaxb.paypal.PayPalItem;

/**
 * This would experience rounding issues in Price.doubleValue.
 *
 */
public class PayPalInvoiceStrategyFactorPrices implements PayPalInvoiceStrategy {

    @Override
    public void appendPayPalInvoiceItems(PayPalInvoice invoice, List<SalesLineItem> items, Price toPay, Price itemTotalPrice) {
        // Any inequality, whether toPay is larger or smaller than the total, takes the scaled path
        // below.
        boolean isPartPayment = !toPay.equals(itemTotalPrice);
        double multiplier = toPay.doubleValue() / itemTotalPrice.doubleValue();
        Price runningPaidTotal = Price.ZERO_DOLLAR;

        for (SalesLineItem item : items) {
            SalesQuantity qty = item.getQuantity();

            PayPalItem ppItem = new PayPalItem();
            ppItem.setName(item.getLabel());
            ppItem.setQuantity(qty.getValue());

            if (isPartPayment) {
                ppItem.setDescription("Part Payment out of " + item.getPrice());
                Price payoff = item.getPrice().multiply(multiplier);
                ppItem.setUnitPrice(payoff.toBigDecimal());
                runningPaidTotal = runningPaidTotal.add(payoff);
            } else {
                ppItem.setUnitPrice(item.getPricePerItem().toBigDecimal());
            }

            invoice.getItems().add(ppItem);
        }

        Price difference = toPay.subtract(runningPaidTotal);
        // For example, if the scaled prices sum to 9.99 against a toPay of 10.00, difference is
        // 0.01 and the first item's unit price rises by 0.01. get(0) takes the first item in the
        // invoice's list, which may be one added before this call.
        if (isPartPayment && !difference.equals(Price.ZERO_DOLLAR)) {
            //Put the rounding remainder onto the first item.
            PayPalItem item = invoice.getItems().get(0);
            item.setUnitPrice(item.getUnitPrice().add(difference.toBigDecimal()));
        }
    }
}
