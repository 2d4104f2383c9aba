/*
 * Turns one booking held in the restaurant-diary context into display strings for the rest of the
 * program. The constructor runs an RDContextGrabber synchronously through the server connection,
 * looks up the booking by id and keeps the booking's customer. Each getter then formats one part
 * of the booking (phone numbers, times, promotions, extras, special requests, payments, tables)
 * from those three fields. A missing context or booking is only logged and leaves the fields null,
 * so callers should check isValid before calling getters that read the booking directly.
 */
package melvefen.integration.restaurantdiary;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.integration.jaxb.restaurantdiary.RDBooking;
import melvefen.integration.jaxb.restaurantdiary.RDBookingExtra;
import melvefen.integration.jaxb.restaurantdiary.RDCustomer;
import melvefen.integration.jaxb.restaurantdiary.RDPayment;
import melvefen.integration.jaxb.restaurantdiary.RDPromotion;

public class RDBookingSummary {

	private final RDBooking rdBooking;
	private final RDCustomer rdCustomer;
	private final RDContext context;
	/**
	 * Pattern example: an amount of 1234.5 formats as "1,234.50", and 7 as "7.00".
	 */
	private final NumberFormat amountFormatter = new DecimalFormat("#,###,##0.00");
	
	/**
	 * Only a null id throws; a missing context or booking is logged and leaves the summary invalid
	 * rather than failing construction.
	 */
	public RDBookingSummary(Long bookingId) {
		if (bookingId == null) {
			throw new IllegalArgumentException("ResDiary - RDBooking ID cannot be null");
		}
		
		context = PersistenceManager.getServerConnection().runSync(new RDContextGrabber());
		
		if (context == null) {
			MelveFen.LOG.error("ResDiary - There is no RestaurantDiaryContext in Servermate");
		}
		
		// Guarded because the grabber returns null when fetching the context throws.
		rdBooking = (context != null) ? context.getBooking(bookingId) : null;
			
		if (rdBooking == null) {
			MelveFen.LOG.error("ResDiary - There is no booking data for the id: " + bookingId);
			rdCustomer = null;
		} else {
			rdCustomer = rdBooking.getCustomer();
		}
	}
	
	/**
	 * True only when the booking was found; getBookingRef, the time getters and the list getters
	 * read the booking without a null check, so they need this first.
	 */
	public boolean isValid() {
		return rdBooking != null;
	}

	public String getBookingRef() {
		return rdBooking.getBookingReference();
	}

	public String getEmail() {
		return (rdCustomer != null) ? rdCustomer.getEmail() : "";
	}

	/**
	 * Joins mobile then landline with " / ": mobile "0400" and phone "9555" give "0400 / 9555", a
	 * single number gives no separator, and no customer or no numbers give "".
	 */
	public String getPhone() {
		StringBuilder sb = new StringBuilder();

		if (rdCustomer != null) {
			if (rdCustomer.getMobileNumber() != null && !rdCustomer.getMobileNumber().isEmpty()) {
				sb.append(rdCustomer.getMobileNumber()).append(" / ");
			}
		
			if (rdCustomer.getPhoneNumber() != null && !rdCustomer.getPhoneNumber().isEmpty()) {
				sb.append(rdCustomer.getPhoneNumber()).append(" / ");
			}
		}
		
		// Drops the trailing three-character " / " left after the last number appended.
		if (sb.length() > 0) {
			sb.delete(sb.length() - 3, sb.length());
		}
		
		return sb.toString();
	}
	
	public String getArrivalTime() {
		Date visitDate = DateTimeUtils.parseDateStringIntoLocalDate(rdBooking.getVisitDateTime());
		return DateTimeUtils.convertToTwelveHourTime(visitDate);
	}
	
	/**
	 * Adds the booking duration in minutes to the visit start, so a 18:30 visit with duration 90
	 * reports the time for 20:00.
	 */
	public String getLeaveTime() {
		Date visitDate = DateTimeUtils.parseDateStringIntoLocalDate(rdBooking.getVisitDateTime());
		return DateTimeUtils.convertToTwelveHourTime(DateTimeUtils.addTime(visitDate, Calendar.MINUTE, rdBooking.getDuration().intValue()));
	}
	
	public String getChannel() {
		return rdBooking.getChannelName();
	}
	
	/**
	 * Builds "name x quantity" entries joined by ", ", for example "Early Bird x 2, Wine x 1";
	 * null promotions are skipped and the final ", " is removed.
	 */
	public String getPromotions() {
		StringBuilder promotions = new StringBuilder();
		
		for (RDPromotion promotion: rdBooking.getPromotions()) {
			if (promotion != null) {
				promotions.append(promotion.getName()).append(" x ").append(promotion.getQuantity()).append(", ");
			}
		}
		
		if (promotions.length() > 0) {
			promotions.delete(promotions.length() - 2, promotions.length());
		}
		
		return promotions.toString().trim();
	}
	
	/**
	 * Same format as getPromotions, applied to the booking extras.
	 */
	public String getBookingExtras() {
		StringBuilder extras = new StringBuilder();
		
		for (RDBookingExtra extra: rdBooking.getExtras()) {
			if (extra != null) {
				extras.append(extra.getName()).append(" x ").append(extra.getQuantity()).append(", ");
			}
		}
		
		if (extras.length() > 0) {
			extras.delete(extras.length() - 2, extras.length());
		}
		
		return extras.toString().trim();
	}
	
	public String getMenu() {
		return StringUtils.nullToEmpty(rdBooking.getMenuName());
	}
	
	/**
	 * Each special request id is turned into its title through the context; an unknown id yields
	 * "" and so leaves an empty entry between commas. The context is non-null whenever the booking
	 * is, since the booking is read from it.
	 */
	public String getSpecialRequests() {
		StringBuilder sb = new StringBuilder();
		
		for (Long specialRequestId : rdBooking.getSpecialRequests()) {
			sb.append(context.getSpecialRequestName(specialRequestId)).append(", ");
		}
		
		if (sb.length() > 0) {
			sb.delete(sb.length() - 2, sb.length());
		}
		
		return sb.toString();
	}
	
	public String getPayments() {
		List<String> payments = getPaymentList();
		
		if (!payments.isEmpty()) {
			// List.toString gives "[a, b]", so cutting the first and last characters leaves "a,
			// b".
			String displayablePayments = payments.toString();
			return displayablePayments.substring(1, displayablePayments.length() - 1);
		}
		
		return "";
	}
	
	public List<String> getPaymentList() {
		List<String> payments = new ArrayList<String>();
		
		for (RDPayment payment : rdBooking.getPayments()) {
			if (payment != null) {
				payments.add(getPaymentLine(payment));
			}
		}
		
		return payments;
	}
	
	/**
	 * A processed payment of 50 by "Card" reads "$50.00 processed (Card)"; an unprocessed one
	 * reads "$50.00 unprocessed (Outstanding)" and ignores the payment method.
	 */
	private String getPaymentLine(RDPayment payment) {
		String paymentProcess = (payment.isIsProcessed() ? "processed" : "unprocessed");
		String paymentMethod = (payment.isIsProcessed() ? " (" + payment.getPaymentMethod() + ")" : " (Outstanding)");				
		
		return "$" + amountFormatter.format(payment.getAmount().doubleValue()) + " " + paymentProcess + paymentMethod;
	}
	
	public String getCustomerComments() {
		String comment = (rdCustomer != null) ? rdCustomer.getComments() : "";
		
		return comment;
	}
	
	public String getBookingComments() {
		String bookingComments = rdBooking.getComments();
		
		return bookingComments;
	}
	
	/**
	 * Table ids become naturally sorted table numbers joined by commas, such as "1,2,10".
	 */
	public String getTables() {
		return context != null ? context.getTableNames(rdBooking.getTables()) : "";
	}
}
