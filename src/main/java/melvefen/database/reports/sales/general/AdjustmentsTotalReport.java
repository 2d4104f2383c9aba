/*
 * Holds one summary row of discount and surcharge totals, tied to a trading day and a day part
 * through persistent references. The two price totals are plain fields, while the day and day part
 * are reached through references created from the matching Props entries.
 */
package melvefen.database.reports.sales.general;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.util.Price;

import melvefen.database.misc.DayPart;
import melvefen.database.misc.TradingDay;

public class AdjustmentsTotalReport extends PersistentSummaryObject
{

	public static final Props Properties = new Props();

	public static class Props extends PersistentSummaryObject.Props
	{
		public Property<Price> DISCOUNTS;

		public Property<Price> SURCHARGES;

		public Property<DayPart> DAY_PART;

        public Property<TradingDay> TRADING_DAY;
	}
	

    /**
     * Bound to the TRADING_DAY property, so getTradingDay and setTradingDay go through the
     * reference and not a raw field.
     */
    private Reference<TradingDay> tradingDay = createReference(Properties.TRADING_DAY);
	
	private Reference<DayPart> dayPart = createReference ( Properties.DAY_PART );


	/**
	 * Both totals start at zero, so a row whose setters are never called reports zero rather than
	 * null.
	 */
	private Price surcharges = Price.ZERO_NO_ROUND;
	private Price discounts = Price.ZERO_NO_ROUND;
	
	public Price getSurcharges ()
	{
		return surcharges;
	}
	
	public void setSurcharges ( Price value )
	{
		surcharges = value;
	}
	
	public Price getDiscounts ()
	{
		return discounts;
	}
	
	public void setDiscounts ( Price value )
	{
		discounts = value;
	}


    public TradingDay getTradingDay()
    {
        return tradingDay.get();
    }

    /**
     * Protected, so the day and day part can only be assigned from this class, a subclass or the
     * same package.
     */
    protected void setTradingDay( TradingDay day )
    {
        tradingDay.set( day );
    }

	public DayPart getDayPart ()
	{
		return dayPart.get ();
	}

	protected void setDayPart ( DayPart day )
	{
		dayPart.set ( day );
	}
}
