/*
 * Holds four sales totals that are set at construction and have no setters: discount, surcharge,
 * grand total and tax. Each total is offered both as a Price for calculations and as display text
 * from Price.toString(true).
 */
package melvefen.database.reports;

import au.com.melvefen.util.Price;

public class SalesTotalsHolder
{
	private Price discount;
    private Price surcharge;
    private Price grandTotal;
    private Price tax;

    public SalesTotalsHolder(final Price discountValue, final Price surchargeValue,
                             final Price grandTotalValue, final Price taxValue)
    {
        this.discount = discountValue;
        this.surcharge = surchargeValue;
        this.grandTotal = grandTotalValue;
        this.tax = taxValue;
    }


    public Price getDiscountPrice()
	{
		return discount;
	}

    public Price getSurchargePrice()
    {
        return surcharge;
    }

    public Price getGrandTotalPrice()
    {
        return grandTotal;
    }

    public Price getTaxPrice()
    {
        return tax;
    }

	/**
	 * A null value given to the constructor makes its string getter throw NullPointerException,
	 * while the matching Price getter just returns null.
	 */
	public String getDiscount()
	{
		return discount.toString(true);
	}

    public String getSurcharge()
    {
        return surcharge.toString(true);
    }

    public String getGrandTotal()
    {
        return grandTotal.toString(true);
    }

    public String getTax()
    {
        return tax.toString(true);
    }

}
