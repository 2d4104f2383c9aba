/*
 * Subtracts discounts from a net amount: unchanged when the inherited netIncTax flag is set,
 * otherwise with their tax share removed using the ratio of gross to total tax.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.util.Price;

@Deprecated
public class NetIncAdjAdjIncTaxCalculationStrategy extends NetCalculation
{

    @Override
    public Price getNet(Price currentNet, Price discounts, Price surcharges, Price totalTax, Price gross)
    {
        Price newNet = currentNet;
        if (netIncTax)
            newNet = newNet.subtract(discounts);
        else
        {
            Price discountsMinusTax = Price.ZERO_NO_ROUND;
            if (!totalTax.isZero())
            {
                Price taxFactor = gross.divide(totalTax);
                if (!taxFactor.isZero())
                    discountsMinusTax = discounts.subtract(discounts.divide(taxFactor));
            }
            newNet = newNet.subtract(discountsMinusTax);
        }
        return newNet;
    }
}
