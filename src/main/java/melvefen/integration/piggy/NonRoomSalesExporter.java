/*
 * Pushes one trading day's non-room account sales to Piggy as a POST request. performExport picks
 * the date, falling back to the last closed trading day. It gathers the sales through
 * PiggyDataHelper and passes them to exportData, which builds the request and sends it. The shared
 * piggyConfig is both the enabled switch read by canExport and the store of the last push date.
 * That date is saved only when the day has no trading record or the send succeeds.
 */
package melvefen.integration.piggy;

import au.com.melvefen.piggy.PiggyRequestBuilder;
import au.com.melvefen.xmlintegration.piggy.GuestItem;
import au.com.melvefen.xmlintegration.piggy.PiggyRequest;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.util.Date;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.integration.piggy.PiggyConfig;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.misc.SystemProperty;
import melvefen.database.misc.TradingDay;
import melvefen.database.queries.misc.TradingDayQueries;

/**
 * NonRoomSalesExporter.java
 *
 * Export non-room account sales to Piggy (RMS)
 *
 */
public class NonRoomSalesExporter {

	/**
	 * Endpoint path handed to setupResource when the web resource is built for the push.
	 */
	private static final String PATH = "integrator/v1/pushNonRoomSales";
	/**
	 * Loaded once per exporter; setLastPushDate and save act on this same object, so
	 * getPiggyConfig returns the updated date after a push.
	 */
	private PiggyConfig piggyConfig = PiggyConfig.getConfig();
	
	public boolean canExport() {
                // use the Piggy config to control non-room sales export
		if (!piggyConfig.isEnabled()) {
			MelveFen.LOG.info("Cannot push Non Room Sales if Piggy is disabled");
			return false;
		}
		return true;
	}

	public PiggyConfig getPiggyConfig() {
		return piggyConfig;
	}

	/**
	 * Returns true when the day was sent with a 2xx status, or when it had no trading day, and
	 * false on any send failure.
	 */
	public boolean performExport(Date date) {
		Date pushDate = date;
		// A null date means the most recently closed trading day.
		if (pushDate == null) {
                        pushDate = TradingDayQueries.getLastClosedTradingDay().getDate();
		}
                TradingDay tradingDay = TradingDayQueries.getTradingDay(pushDate);
		MelveFen.LOG.info("Performing Push Non Room Sales to Piggy for " + pushDate);
		
		// A date without a trading day counts as done: the push date still moves forward and true
		// is returned, so that day is not retried.
		if (tradingDay == null) { // no trading day exists for this date
			MelveFen.LOG.info("No trading day for date " + pushDate);
			piggyConfig.setLastPushDate(pushDate); // update date
			piggyConfig.save();
			return true;
		}

                // query the sales data
                PiggyDataHelper piggyDataHelper = new PiggyDataHelper();
		List<GuestItem> nonRoomAccountSales = piggyDataHelper.getNonRoomAccountSales(tradingDay);
                // export the data
		boolean exported = exportData(nonRoomAccountSales);
                
		// update push data if success
		if (exported) {
			piggyConfig.setLastPushDate(pushDate);
			piggyConfig.save();
		}
                // otherwise the last push date is left unchanged
                
		return exported;
	}

	public boolean exportData(List<GuestItem> dataList) {
                // Stays false unless a 2xx status comes back; an exception during setup or post
                // also leaves it false and is only logged.
                boolean fine = false;

                // get the cash account id
		Long cashAccountId = SystemProperty.getInstance().getRmsCashAccountId();

                // build the request
                PiggyRequestBuilder piggyRequestBuilder = new PiggyRequestBuilder();
		// The request carries the store id from SystemCurrentInfo and the RMS cash account id from
		// SystemProperty along with the sales list.
		piggyRequestBuilder.setStoreId(SystemCurrentInfo.getInstance().getRedbackId());
		piggyRequestBuilder.setAccountId(cashAccountId);
		piggyRequestBuilder.setNonRoomAccountSales(dataList);
		PiggyRequest piggyRequest = piggyRequestBuilder.buildPushNonRoomSales();

                // send the request
		PiggyWebResourceHelper webResourceHelper = new PiggyWebResourceHelper();
                try {
                    WebResource.Builder resource = webResourceHelper.setupResource(PATH);
                    ClientResponse clientResponse = resource.entity(piggyRequest).post(ClientResponse.class);
                    // Integer division keeps only the status class: 200 to 299 all give 2, so 201
                    // passes, while 404 gives 4 and is logged with the response body.
                    if (clientResponse.getStatus() / 100 == 2) { // success
                            fine = true;
                    } else {
                            // some type of error
                            MelveFen.LOG.warn("Push Non Room Sales to Piggy failed: " + clientResponse.getStatus() + " " + clientResponse.getEntity(String.class));
                    }
                } catch (Exception ex) {
                    MelveFen.LOG.error("Cannot Push Non Room Sales to Piggy", ex);
                }
		return fine;
	}

}
