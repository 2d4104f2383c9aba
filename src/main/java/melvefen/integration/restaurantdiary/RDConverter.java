/*
 * Converts point-of-sale accounts and reservations into the booking and receipt objects exchanged
 * with the restaurant diary service. getRDBookingFromAccount builds a new booking from a table or
 * bar tab account, using private helpers for covers, duration, area, tables and comments.
 * getRDBookingForTransfer ends the source reservation's stay, builds a booking for the target
 * account and carries the customer over from the booking cached in the context.
 * getRDBookingForClosing takes the cached booking and adds the total spend and receipt XML built
 * from sales line items. The single enum constant is the shared entry point, and its only fields
 * are final constants.
 */
package melvefen.integration.restaurantdiary;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import melvefen.database.integration.RDConfiguration;
import melvefen.database.sales.Account;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.sales.SalesLineItem;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.sales.reservation.ReservationsHelper;
import melvefen.database.tables.LogicalTable;
import melvefen.database.users.User;
import melvefen.integration.jaxb.restaurantdiary.Item;
import melvefen.integration.jaxb.restaurantdiary.Items;
import melvefen.integration.jaxb.restaurantdiary.RDBooking;
import melvefen.integration.jaxb.restaurantdiary.RDDiaryBooking;
import melvefen.integration.jaxb.restaurantdiary.Receipt;
import melvefen.integration.restaurantdiary.enums.RDArrivalStatus;
import melvefen.integration.restaurantdiary.enums.RDBookingStatus;
import melvefen.integration.restaurantdiary.enums.RDMealStatus;

public enum RDConverter {

	INSTANCE;

	/**
	 * Cover count used for every bar tab, and for table accounts that report no patrons.
	 */
	final int DEFAULT_PATRONS_NUMBER = 2;
	final String MSG_INVALID_ACCOUNT_TYPE = "Account must be Table Account or Bar Tab Account!";

	public RDBooking getRDBookingFromAccount(RDContext context, Account account) {

		// A null account also fails both instanceof checks, so it gets the same
		// IllegalArgumentException.
		if (!(account instanceof TableAccount) && !(account instanceof BarTabAccount))
			throw new IllegalArgumentException(MSG_INVALID_ACCOUNT_TYPE);

		RDBooking rdBooking =  new RDBooking();

		// The booking time and the visit time both come from the account's creation time, and the
		// arrival status is fully seated, so the booking is recorded as a walk-in that is already
		// at the table.
		String bookingDateStr = DateTimeUtils.buildDateString(account.getCreationDateTime());

		rdBooking.setBookingDateTime(bookingDateStr);
		rdBooking.setVisitDateTime(bookingDateStr);
		rdBooking.setArrivalStatus(RDArrivalStatus.FULLY_SEATED.getCode());
		rdBooking.setMealStatus(Integer.valueOf(RDMealStatus.NO_STATUS.getStatus()));
		rdBooking.setCovers(getCovers(account));
		rdBooking.setDuration(getDuration(context, account));
		rdBooking.setRestaurantId(Long.valueOf(RDConfiguration.getInstance().getRestaurantId().intValue()));

		setTableAreaData(account, rdBooking, context);
		setBookingComment(rdBooking, account);

		// The remaining fields get fixed defaults, and the customer is left null; only
		// getRDBookingForTransfer fills it in later.
		rdBooking.setType(0);
		rdBooking.setStatus(RDBookingStatus.BOOKED.getCode());
		rdBooking.setCustomer(null);
		rdBooking.setCustomerSpend(Double.valueOf(0.0));
		rdBooking.setServiceId(Long.valueOf(0L));
		rdBooking.setBookingId(Long.valueOf(0L));
		rdBooking.setChannelId(Long.valueOf(0L));
		rdBooking.setChannelName("Internal");
		rdBooking.setMenuId(Long.valueOf(0L));
		rdBooking.setConfirmedByPhone(Boolean.FALSE);
		rdBooking.setIsLeaveTimeConfirmed(Boolean.FALSE);
		rdBooking.setTurnTime(Long.valueOf(0L));

		return rdBooking;
	}

	//Uses the account's own duration if set, otherwise the time slot interval for its creation time
	@SuppressWarnings("boxing")
	private int getDuration(RDContext context, Account account) {

		int duration = account.getDuration();

		// For example, a stored duration of 90 is returned as it is, while 0 or a negative value
		// falls back to the context's slot interval for the creation time.
		if (duration > 0)
			return duration;

		return context.getTimeSlotInterval(account.getCreationDateTime());
	}

	/**
	 * Setting area and table data for resDiary booking
	 * @param account - Account on which booking based
	 */
	private void setTableAreaData(Account account, RDBooking rdBooking, RDContext context) {
		// The area is looked up by the table group's name, and the mapped table ids are appended
		// to the booking's existing table list rather than replacing it.
		if(account instanceof TableAccount) {
			TableAccount tableAcc = (TableAccount) account;
			rdBooking.setAreaId(context.getAreaID(tableAcc.getTable().getTableGroup().getName()));
			rdBooking.getTables().addAll(RDTableMapper.INSTANCE.getRDTableIdList(context, tableAcc.getTable()));
		} else if(account instanceof BarTabAccount) {
			BarTabAccount barTabAccount = (BarTabAccount) account;
			LogicalTable barTabAcctTable = barTabAccount.getLogicalTable();
			// A bar tab with no logical table leaves both the area id and the tables unset.
			if(barTabAcctTable != null){
				rdBooking.setAreaId(context.getAreaID(barTabAcctTable.getTableGroup().getName()));
				rdBooking.getTables().addAll(RDTableMapper.INSTANCE.getRDTableIdList(context, barTabAcctTable));
			}
		}
	}

    private void setBookingComment(RDBooking rdBooking, Account account) {
        // A bar tab always gets a comment, a table account gets one only when it has a user, and
        // otherwise the comments stay unset.
        if (account instanceof BarTabAccount)
            rdBooking.setComments(getBarTabBookingComment((BarTabAccount) account));
        else if (account instanceof TableAccount && account.getUser() != null)
            rdBooking.setComments("created by MelveFen user " + account.getUser());
    }

	private String getBarTabBookingComment(BarTabAccount barTab) {
	    return "created by Bar Tab " + barTab.getLabel();
    }

	/**
	 * Getting number of covers for resDiary booking
	 * @param account - Account on which booking based
	 * @return Number of covers
	 */
	private int getCovers(Account account) {
		if(account instanceof TableAccount) {
			return getTableAccCovers(account);
		} else {
			return DEFAULT_PATRONS_NUMBER;
		}
	}

	/**
	 * Getting number of covers for Table account
	 * @param account - Account on which booking based
	 * @return Number of covers
	 */
	private int getTableAccCovers(Account account) {
		TableAccount tableAcc = (TableAccount) account;
		// For example, 5 patrons gives 5 covers, while 0 patrons gives the default of 2.
		if(tableAcc.getNumPatrons() > 0){
			return tableAcc.getNumPatrons();
		} else {
			return DEFAULT_PATRONS_NUMBER;
		}
	}

    public RDBooking getRDBookingForTransfer(RDContext context, Account source, Account target) {
        // The source must be a table account because of this cast; the reservation is looked up
        // from that account.
        Reservation sourceReservation = ReservationsHelper.getReservation((TableAccount) source, null);

	    if (sourceReservation == null) {
            MelveFenLog.LOG.warn("RDIntegrator#accountTransferred - Reservation is NOT found in the context, id: " + source);
            return null;
        } else {
            // The leave time is set to now and saved before the target booking is built, so the
            // source reservation is marked as left even if a later step throws.
            sourceReservation.setLeaveTime(new Date());
            sourceReservation.save();
        }
        RDBooking targetBooking = INSTANCE.getRDBookingFromAccount(context, target);
        RDBooking sourceBooking = context.getBooking(sourceReservation.getExternalId() == null ?
                null : Long.valueOf(sourceReservation.getExternalId()));
        // The transfer note is appended to whatever comment getRDBookingFromAccount already gave
        // the target booking.
        targetBooking.setComments(getTransferredTableComment(sourceReservation, targetBooking, source.getUser()));
        // Copying the customer from the cached source booking keeps the same guest on the new
        // booking.
        targetBooking.setCustomer(sourceBooking.getCustomer());
	    return targetBooking;
    }

    public String getTransferredTableComment(Reservation sourceReservation, RDBooking targetBooking, User user) {

		// Returns an empty string when either argument is null; otherwise the result is the
		// target's comment followed by the source booking id, its tables and the transferring
		// user.
		if (targetBooking == null || sourceReservation == null)
			return "";

        // nullToEmpty lets a booking with no comments start from an empty builder, so the text
        // then begins with " Booking id:".
        StringBuilder sb = new StringBuilder(StringUtils.nullToEmpty(targetBooking.getComments()));
        sb.append(" Booking id: " + sourceReservation.getExternalId() + " (Table:" + sourceReservation.getTables() + ") is transferred");
        if (user != null)
            sb.append(" by " + user);

        return sb.toString();
    }

    public RDBooking getRDBookingForClosing(RDContext context, Reservation reservation, Account account) {
        // Only the context's cache is consulted, and a booking missing from it causes an
        // IllegalStateException instead of a null return.
        RDBooking rdBooking = context.getBooking(reservation.getExternalId() == null ?
                null : Long.valueOf(reservation.getExternalId()));
        if (rdBooking != null) {
            setPaymentDetailsForClosing(rdBooking, reservation, account);
            return rdBooking;
        } else
            throw new IllegalStateException("ResDiary - There is NO booking object in cached context! Not possible to close!");
    }

    private void setPaymentDetailsForClosing(RDBooking booking, Reservation reservation, Account account) {
        // A table account's spend is its own total, while a bar tab's spend is the sum over every
        // account linked to the reservation; for example, linked totals of 30.50 and 19.50 give
        // 50.0.
        if (account instanceof TableAccount) {
            booking.setCustomerSpend(account.getTotal()
                    .doubleValue());
            String receipt = createReceiptXmlFromAccount(account);
            // The receipt XML is set only when marshalling returns a non-null string.
            if (receipt != null)
                booking.setReceiptXml(receipt);
        } else if (account instanceof BarTabAccount) {
            List<Account> accounts = reservation.getLinkedAccounts();
            double totalSpend = 0;
            for (Account acc : accounts) {
                totalSpend += acc.getTotal().doubleValue();
            }
            booking.setCustomerSpend(totalSpend);
            String receipt = createReceiptXmlFromAccounts(accounts);
            if (receipt != null)
                booking.setReceiptXml(receipt);
        }
    }

    public String createReceiptXmlFromAccount(Account account) {
        Receipt receipt = getReceipt(account);
        return new RDMarshaller().marshalToXML(receipt);
    }

    private String createReceiptXmlFromAccounts(List<Account> accounts) {
        Receipt receipt = new Receipt();
        Items items = new Items();
        for (Account account : accounts) {
            // Null entries are skipped, so the receipt lists the items of each non-null linked
            // account in list order.
            if (account != null)
                addAccountItems(account, items);
        }
        receipt.setItems(items);
        return new RDMarshaller().marshalToXML(receipt);
    }

	protected Receipt getReceipt(Account account) {
		final Receipt receipt = new Receipt();
		receipt.setItems(getAllItems(account));
		return receipt;
	}

	protected Items getAllItems(Account acc){
		Items items = new Items();
		addAccountItems(acc, items);
		return items;
	}

	/**
	 * Each sales line becomes one receipt item with its unit price, label and quantity, and
	 * intValue drops any fractional part of the quantity.
	 */
	private void addAccountItems(Account acc, Items items) {
		for (final SalesLineItem salesLineItem : acc.getItems())
		{
			final Item item = new Item();

			item.setPrice(salesLineItem.getPricePerItem()
					.doubleValue());
			item.setQuantity(salesLineItem.getQuantity()
					.getValue()
					.intValue());
			item.setDescription(salesLineItem.getLabel());
			items.getItem()
					.add(item);
		}
	}

	/**
	 * Sorts the caller's list in place; for example, ids 3, 1, 2 become 3, 2, 1 when descending
	 * and 1, 2, 3 when ascending.
	 */
	public void sortDiaryBookingsById(List<RDDiaryBooking> bookings, final boolean isDescending) {
		Collections.sort(bookings, new Comparator<RDDiaryBooking>() {
			@Override
			public int compare(final RDDiaryBooking b1, final RDDiaryBooking b2) {
				if (isDescending) {
					return b2.getBookingId()
							.compareTo(b1.getBookingId());
				} else {
					return b1.getBookingId()
							.compareTo(b2.getBookingId());
				}
			}
		});
	}
}
