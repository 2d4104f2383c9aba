/*
 * Exposes DiamondBack endpoints over JAX-RS: receiving booking updates, reporting whether the
 * integration is configured and licensed, giving the server's time zone offset, and re-saving
 * accounts for a time window of a trading day. The update and type endpoints first check the
 * system's reservation integration setting and answer with a bad request when DiamondBack is not
 * selected. The resend endpoint hands its work to a background thread and uses a static semaphore
 * so only one resend runs at a time.
 */
package melvefen.webresource.diamondback;

import au.com.diamondback.xmlintegration.booking.DiamondBooking;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.misc.enums.ReservationIntegrationType;
import melvefen.database.misc.license.LicenseType;
import melvefen.database.misc.license.PersistentLicenseManager;
import melvefen.database.sales.Account;
import melvefen.webresource.AbstractResource;

@Path("")
public class DiamondBackWebResource extends AbstractResource
{
    /**
     * Held from the start of a resend until its background thread finishes, or released at once
     * when no trading day matches.
     */
    private static Semaphore resender = new Semaphore(1);

    @POST
    @Path("bookings/update")
    @Consumes(
    {
        MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON
    })
    @Produces(
    {
        MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON
    })
    public Response postBookingsUpdate(DiamondBooking booking)
    {
        if (booking == null)
        {
            MelveFen.LOG.error("Cannot process a null booking");
            return getBadRequestResponse("No booking provided");
        }
        MelveFen.LOG.info("Processing incoming booking ");

        if (ReservationIntegrationType.DIAMONDBACK.equals(SystemProperty.getInstance().getReservationIntegration()))
        {
            // OK is returned after processBooking comes back, on the request thread.
            new DiamondBackBookingHandler(booking).processBooking();
            return getOKResponse("OK");
        }
        else
        {
            return getBadRequestResponse("Diamondback bookings not configured");
        }
    }

    @GET
    @Path("bookings/type")
    @Produces(MediaType.TEXT_PLAIN)
    public Response getType()
    {
        if (ReservationIntegrationType.DIAMONDBACK.equals(SystemProperty.getInstance().getReservationIntegration()))
        {
            // The license value must be exactly 1; any other value reports Not Licensed.
            if (PersistentLicenseManager.getInstance().getLicenseValue(LicenseType.ReservationIntegrationEnabled) == 1)
            {
                return getOKResponse("Setup and Licensed");
            }
            else
            {
                return getBadRequestResponse("Not Licensed");
            }
        }
        else
        {
            return getBadRequestResponse("Not Configured");
        }
    }

    @GET
    @Path("bookings/timezoneoffset")
    @Produces(MediaType.TEXT_PLAIN)
    public Response getTimezoneOffset()
    {
        // Milliseconds east of UTC for the default time zone at this moment, daylight saving
        // included, e.g. 36000000 for UTC+10.
        return getOKResponse("" + TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    @GET
    @Path("sales/touchaccounts")
    @Produces(MediaType.TEXT_PLAIN)
    public Response touchAccounts(@QueryParam("date") String dateString, @QueryParam("fromHour") final int fromHour, @QueryParam("toHour") final int toHour)
    {
        MelveFen.LOG.info("Requested to re-send accounts for " + dateString + " from " + fromHour + " to " + toHour);
        // Because of tryAcquire, a second request during a resend gets a bad request at once
        // instead of waiting.
        if (!resender.tryAcquire())
        {
            MelveFen.LOG.warn("Still sending accounts from last time");
            return getBadRequestResponse("Still sending from last time");
        }
        Date date = null;
        try
        {
            // A date that cannot be parsed falls back to today instead of failing the request.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
        }
        catch (ParseException ex)
        {
            date = new Date();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        DateTimeUtils.clearTimePart(cal);
        // The window runs from fromHour:00:00.000 to toHour:59:59.999 on that day. Example:
        // fromHour 11 and toHour 14 cover 11:00 to 14:59:59.999. Missing hour parameters bind as
        // 0.
        cal.set(Calendar.HOUR_OF_DAY, fromHour);
        final Date from = cal.getTime();
        cal.set(Calendar.HOUR_OF_DAY, toHour);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        final Date to = cal.getTime();

        TradingDay td = PersistenceManager.getObject(TradingDay.class, Query.select(TradingDay.class).equals(TradingDay.Properties.DATE, date,
                SQLDateType.DATE).toString());
        if (td != null)
        {
            final List<Account> accounts = PersistenceManager.getObjectList(Account.class, Query.select(Account.class).equals(Account.Properties.TRADING_DAY,
                    td).greaterThanOrEqual(Account.Properties.CREATION_DATE_TIME, from, SQLDateType.TIMESTAMP)
                    .lessThanOrEqual(Account.Properties.CREATION_DATE_TIME, to, SQLDateType.TIMESTAMP)
                    .toString());
            Runnable runner = new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        MelveFen.LOG.info("Resending " + accounts.size() + " accounts");
                        for (Account account : accounts)
                        {
                            // Each account is saved again with a one-second pause between saves;
                            // an interrupt only cuts that pause short.
                            PersistenceManager.save(account);
                            try
                            {
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException ex)
                            {
                            }
                        }
                        MelveFen.LOG.info("Resending complete");
                    }
                    finally
                    {
                        // Released in finally so that a failing save does not leave later resend
                        // requests refused.
                        resender.release();
                    }
                }
            };
            new Thread(runner, "Account Toucher").start();
        }
        else
        {
            resender.release();
        }
        // Touched is returned even when no trading day matched and nothing was sent.
        return getOKResponse("Touched");
    }
}
