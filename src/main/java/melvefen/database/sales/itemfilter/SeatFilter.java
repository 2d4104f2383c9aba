/*
 * Keeps line items on a given seat; seat 0 also collects items whose seat number is above
 * maxSeats.
 */
package melvefen.database.sales.itemfilter;

import melvefen.database.sales.SalesLineItem;

public class SeatFilter extends ItemFilter
{

	private int seat;
	private int maxSeats;
	
	public SeatFilter(int newSeat, int newMaxSeats)
	{
		seat = newSeat;
		maxSeats = newMaxSeats;
	}
	
	@Override
	protected boolean itemBelongs(SalesLineItem toCheck)
	{
		// With maxSeats 4, seat 0 passes seats 0, 5, 6 and up.
		return toCheck.getSeat() == seat ||
				seat == 0 && toCheck.getSeat() > maxSeats;
	}

}
