/*
 * Partial base for sellables that requires subclasses to supply course, seat and a chargeable
 * price, and picks a row background colour.
 */
package melvefen.database.sales;

import au.com.melvefen.util.Price;

import java.awt.Color;

public abstract class SellableWrapper implements Sellable
{
    @Override
    public abstract int getCourse();

    @Override
    public abstract int getSeat();

    public abstract Price getChargeablePrice();

    public static Color getItemBackgroundColor(boolean isPrinted, boolean hasFinanceTrans)
    {
        // Finance transactions take precedence over print state; null means neither applies.
        if(hasFinanceTrans)
        {
            return PAID_COLOR;
        }
        if (isPrinted)
        {
            return PRINTED_COLOR;
        }
        else
        {
            return null;
        }
    }
}
