/*
 * Adjusts a net amount for surcharges only when the inherited adjIncTax flag is set: it adds them
 * unchanged if netIncTax is also set, otherwise it first removes their tax share using the ratio
 * of gross to total tax.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.util.Price;

@Deprecated
public class NetExAdjCalculationStrategy extends NetCalculation
{

    @Override
    public Price getNet(Price currentNet, Price discounts, Price surcharges, Price totalTax, Price gross)
    {
        Price newNet = currentNet;
        if (adjIncTax)
        {
            if (netIncTax)
                newNet = newNet.add(surcharges);
            else
            {
                Price surchargesMinusTax = Price.ZERO_NO_ROUND;
                if (!totalTax.isZero())
                {
                    // With gross 110 and tax 10 the factor is 11, so a surcharge of 22 loses 22/11
                    // = 2 and 20 is added; zero tax adds nothing.
                    Price taxFactor = gross.divide(totalTax);
                    if (!taxFactor.isZero())
                        surchargesMinusTax = surcharges.subtract(surcharges.divide(taxFactor));
                }
                newNet = newNet.add(surchargesMinusTax);
            }
        }

        return newNet;

    }
}
