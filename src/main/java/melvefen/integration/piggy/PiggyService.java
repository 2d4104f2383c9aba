package melvefen.integration.piggy;

import au.com.melvefen.xmlintegration.piggy.GuestSuggestion;
import au.com.melvefen.xmlintegration.piggy.SearchType;

import java.math.BigDecimal;
import java.util.List;

import melvefen.database.sales.SalesLineItem;

/**
 * PiggyService.java
 *
 * Allows integration with Piggy: implementation may be to call external Piggy
 * through REST, or query local Piggy tables: both use the XML structures held
 * here: PiggyResponse and PiggyRequest
 *
 */
public interface PiggyService {

	/** queries for guests through the search service
	 * @param firstName
	 * @param searchType
	 * @return result of the guest search
	 * @throws Exception
	 */
        public PiggyResult searchGuest(String firstName, SearchType searchType) throws Exception;
	
        /** charges a partial account payment
	 * @param roomId should be current room ID
	 * @param guestSuggestion
	 * @param amount
	 * @param salesLineItems
	 * @return */
        public PiggyResult chargeGuest(Long roomId, GuestSuggestion guestSuggestion, BigDecimal amount, List<SalesLineItem> salesLineItems);

        /** retrieves reservation detail
	 * @param reservationID reservation ID to load from Piggy
	 * @return Piggy that has Reservation information
	 * @throws Exception */
	public PiggyResult retrieveReservationDetail(String reservationID) throws Exception;

	/** complete refunds an order
	 * @param salesLineItems sales to be refunded
	 * @param guestSuggestion
	 * @return */
	public PiggyResult refundSale(Long roomId, GuestSuggestion guestSuggestion, List<SalesLineItem> salesLineItems);

	/** refunds a payment
	 * @param paymentAmount
	 * @return
	 */
	public PiggyResult refundPayment(Long roomId, GuestSuggestion guestSuggestion, BigDecimal paymentAmount);

        /**
         * Overload of chargeGuest that takes a tip amount in addition to the charged amount. The
         * shorter form has no tip parameter, so a tip can only be passed through this one.
         */
        public PiggyResult chargeGuest(Long roomId, GuestSuggestion guestSuggestion, BigDecimal amount,
                BigDecimal tipAmount, List<SalesLineItem> salesLineItems);
}
