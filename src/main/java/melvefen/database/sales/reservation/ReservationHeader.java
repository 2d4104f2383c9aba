/*
 * Holds an immutable pair of time and customer text, built only through ReservationHeaderBuilder.
 * The builder throws IllegalArgumentException if either value is null, and the private constructor
 * copies both values from it.
 */
package melvefen.database.sales.reservation;

public class ReservationHeader
{
	private final String	time;
	private final String	customer;

	private ReservationHeader(ReservationHeaderBuilder builder)
	{
		this.time = builder.time;
		this.customer = builder.customer;
	}

	public static class ReservationHeaderBuilder
	{
		private final String	time;
		private final String	customer;

		public ReservationHeaderBuilder(String time, String customer)
		{
			if (time == null || customer == null)
			{
				throw new IllegalArgumentException("Time or customer of the reservation pointer cannot be null!");
			}

			this.time = time;
			this.customer = customer;
		}

		/**
		 * Each call returns a new header that holds the builder's two values.
		 */
		public ReservationHeader build()
		{
			final ReservationHeader reservationPointer = new ReservationHeader(this);

			return reservationPointer;
		}
	}

	public String getTime()
	{
		return this.time;
	}

	public String getCustomer()
	{
		return this.customer;
	}
}
