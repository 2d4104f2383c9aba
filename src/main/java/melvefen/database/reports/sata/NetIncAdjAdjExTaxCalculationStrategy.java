/*
 * Subtracts discounts from a net amount; when the inherited netIncTax flag is set, discounts are
 * first scaled by a tenth of the gross-to-tax ratio, otherwise they are subtracted unchanged.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.util.Price;

@Deprecated
public class NetIncAdjAdjExTaxCalculationStrategy extends NetCalculation
{

    @Override
    public Price getNet(Price currentNet, Price discounts, Price surcharges, Price totalTax, Price gross)
    {
        Price newNet = currentNet;
        if (netIncTax)
        {
            Price discountsPlusTax = Price.ZERO_NO_ROUND;
            if (!totalTax.isZero())
            {
                Price taxFactor = gross.divide(totalTax);
                if (!taxFactor.isZero())
                    discountsPlusTax = discounts.multiply(taxFactor.divide(10));
            }
            newNet = newNet.subtract(discountsPlusTax);
        }
        else
            newNet = newNet.subtract(discounts);
        return newNet;
    }
}
