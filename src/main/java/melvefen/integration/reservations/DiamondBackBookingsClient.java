/*
 * Sends a reservation to the DiamondBack bookings service as an XML booking. reservationUpdated
 * translates the reservation into a DiamondBooking and posts it to the site's update path under
 * the bookings base URL. It reports success only for a 2xx status and logs the response body
 * either way. translateBooking derives the booking state, tables, party size, times and customer
 * from the reservation and its table account.
 */
package melvefen.integration.reservations;

import au.com.diamondback.xmlintegration.booking.DiamondBooking;
import au.com.diamondback.xmlintegration.booking.DiamondBookingState;
import au.com.diamondback.xmlintegration.booking.DiamondCustomer;
import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.math.BigInteger;
import java.util.Calendar;

import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.integration.cloudback.CloudBackConfig;
import melvefen.database.integration.cloudback.CloudServerType;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.TableAccount;
import melvefen.database.sales.reservation.Reservation;
import melvefen.database.tables.LogicalTable;
import melvefen.database.tables.PhysicalTable;
import melvefen.integration.cloudback.CloudBackClient;
import melvefen.jaxb.exporter.XMLHelper;

public class DiamondBackBookingsClient extends CloudBackClient
{
	private static final String BOOKINGS = "bookings/v1/general/";
	private static final String UPDATE = "/update";
		
	public DiamondBackBookingsClient()
	{
		this(CloudBackConfig.getCloudBackConfig(CloudServerType.DiamondBack));
	}

	protected DiamondBackBookingsClient(CloudBackConfig config)
	{
		super(config);
	}


	@Override
	protected String getSSLProtocol()
	{
		return "TLSv1.2";
	}
	
	@Override
	protected String getBaseURL()
	{
		// Appends the bookings path to the configured base URL, so the site ID plus UPDATE yields
		// a path such as bookings/v1/general/ID/update.
		String url = super.getBaseURL();
		url += BOOKINGS;
		return url;
	}
	
	
	public boolean reservationUpdated(Reservation res)
	{
		// A null reservation has nothing to send and counts as success.
		if(res == null)
			return true;
		
		DiamondBooking dBooking = translateBooking(res);
		
		MelveFen.LOG.info("Updating DiamondBack booking: " + dBooking.getAccountId() + " as " + dBooking.getState());
		
		WebResource.Builder builder = super.setupResource(SystemCurrentInfo.getInstance().getRedbackId() + UPDATE);
		ClientResponse response = builder.accept(MediaType.APPLICATION_XML).type(MediaType.APPLICATION_XML).post(ClientResponse.class, dBooking);
		
		
		// Integer division groups statuses by hundreds, so any status from 200 to 299 gives 2 and
		// counts as success.
		if(response.getStatus()/100 == 2)
		{
			String entity = response.getEntity(String.class);
			MelveFen.LOG.info("Upload Booking to Diamondback successful:" + entity);
			return true;
		}
		else
		{
			MelveFen.LOG.error("Cannot upload Booking information to Diamondback.");
			// Reading the error body may itself fail, so it is guarded to keep the method
			// returning false instead of throwing.
			try
			{
				MelveFen.LOG.error("Response:" + response.getEntity(String.class));
			}
			catch(Exception ex)
			{
				MelveFen.LOG.error("Unable to parse the response.");
			}
		}
		return false;		
	}

	private DiamondBooking translateBooking(Reservation res)
	{
		DiamondBooking dBooking = new DiamondBooking();
		// The date comes from getDate and the clock time from getTime; for example, a date at
		// midnight with a time of 19:30:00 yields 19:30:00 on that date, with milliseconds left as
		// in the date value.
		Calendar cal = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTime(res.getTime());
		cal.setTime(res.getDate());
		cal.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, time.get(Calendar.SECOND));
		
		dBooking.setPosId(String.valueOf(res.getID()));
		dBooking.setProvId(res.getExternalId() == null ? null : String.valueOf(res.getExternalId()));
		dBooking.setBookingDatetime(XMLHelper.getDateType(cal.getTime()));
		dBooking.setNotes(res.getComments());
		
		// A deleted reservation is reported as cancelled whatever its account or reservation
		// state.
		if("DELETED".equals(res.getSystemState()))
		{
			dBooking.setState(DiamondBookingState.CANCELLED);
		}
		else
		{

			//There is a table account
			boolean open = true;
			boolean billPrinted = false;
			if(res.getTableAccount() != null)
			{
				open = res.getTableAccount().isOpen();
				billPrinted = Account.ReceiptPrintState.RECEIPT_PRINTED.equals(res.getTableAccount().getReceiptState());
				dBooking.setAccountId(String.valueOf(res.getTableAccount().getID()));
				
				// The account is assumed to be a TableAccount, so any other Account type fails the
				// cast; with no table attached, no section or table names are sent.
				if(((TableAccount)res.getTableAccount()).getTable() != null)
				{
					LogicalTable theTable = ((TableAccount) res.getTableAccount()).getTable();
					dBooking.setTableSection(theTable.getTableGroup().getName());
					for(PhysicalTable nextPTable : theTable.getPhysicalTables())
					{
						dBooking.getTables().add(nextPTable.getName());
					}
				}
			}
			//No account 
			else
			{
				// Without an account, the table names come from the reservation's comma-separated
				// tables string.
				for(String nextTable : StringUtils.splitToList(res.getTables(), ","))
					dBooking.getTables().add(nextTable);
			}
					
			if(!open)
			{
				dBooking.setState(DiamondBookingState.CLOSED);
			}
			else
			{
				//Still Open
				String state = res.getReservationState();
				// A printed receipt outranks the reservation state; a state other than ARRIVED,
				// BOOKED or CONFIRMED leaves the booking state unset.
				if(billPrinted)
					dBooking.setState(DiamondBookingState.CLOSING);
				else if("ARRIVED".equals(state))
					dBooking.setState(DiamondBookingState.ARRIVED);
				else if("BOOKED".equals(state))
					dBooking.setState(DiamondBookingState.BOOKED);
				else if("CONFIRMED".equals(state))
					dBooking.setState(DiamondBookingState.CONFIRMED);
			}
		}
		
		if(res.getNumPatrons() != null)
			dBooking.setNumPatrons(BigInteger.valueOf(res.getNumPatrons().intValue()));
		else
			dBooking.setNumPatrons(null);
		
		dBooking.setLeaveDatetime(res.getLeaveTime() == null ? null : XMLHelper.getDateType(res.getLeaveTime()));
		
		if(res.getCustomer() != null)
		{
			Customer cust = res.getCustomer();
			DiamondCustomer dCust =  new DiamondCustomer();
			dCust.setEmail(cust.getEmail());
			dCust.setFirstName(cust.getFirstName());
			dCust.setLastName(cust.getLastName());
			dCust.setPhone(cust.getPrimaryPhoneNumber());
			dBooking.setCustomer(dCust);
		}
		return dBooking;
	}
}
