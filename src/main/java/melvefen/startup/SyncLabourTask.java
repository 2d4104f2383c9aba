/*
 * Scheduled task that pulls labour figures from a third-party REST service and stores them as
 * LabourSummaryReport rows. It builds the report URL, adds basic auth, and passes integrationid,
 * datefrom and dateto as parameters. It then reads an XML LabourReport and inserts or updates a
 * report for each department and date. A static one-permit semaphore stops overlapping runs. The
 * outcome text and pull time are saved on the integration record.
 */
package melvefen.startup;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.DateTimeUtils;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import melvefen.MelveFen;
import melvefen.database.departments.Department;
import melvefen.database.integration.labour.LabourIntegration;
import melvefen.database.integration.labour.LabourSummaryReport;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.misc.TradingDay;
import melvefen.database.reports.general.DateReport;
import melvefen.integration.jaxb.webservice.labour.LabourDateReport;
import melvefen.integration.jaxb.webservice.labour.LabourDepartmentReport;
import melvefen.integration.jaxb.webservice.labour.LabourReport;
import melvefen.integration.jaxb.webservice.labour.LabourVerification;
import melvefen.integration.webservice.RestHelper;
import melvefen.scheduler.Task;

/**
 * This task attempts to synchronize the labour figures with a 3rd party.
 */
public class SyncLabourTask implements Task {

	public static final String NAME = "Sync Labour";

	/**
	 * Shared by all instances, so only one sync runs at a time across the process.
	 */
	private static Semaphore talkingStick = new Semaphore(1);

	/**
	 * The ddMMyyyy format is used for both the datefrom and dateto query parameters.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
	private static final String ENDPOINT = "report/";
	private static final int TIMEOUT_MS = 60000;

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void run() {
		// tryAcquire does not block, so a run that overlaps an active sync only logs a warning and
		// returns.
		if (talkingStick.tryAcquire()) {
			try {
				performSync();
			} catch (Exception ex) {
				MelveFen.LOG.error("Cannot synchronize the labour figures with third party", ex);
			}
			// Exceptions thrown by performSync are caught above, so the permit is released after a
			// failed sync too.
			talkingStick.release();
		} else
			MelveFen.LOG.warn("Labour Integration already/still synchronizing, will not repeat.");
	}

	@Override
	public void setData(Object data) {
		// Not used
	}

	private void performSync() {
		LabourIntegration integration = LabourIntegration.getInstance();
		if (integration.isActive()) {
			WebserviceIntegrationConfig config = integration.getWebserviceConfig();
			RestHelper helper = new RestHelper();

			// Construct endpoint
			StringBuilder SB = new StringBuilder(config.getUrl());
			if (!config.getUrl().endsWith("/"))
				SB.append("/");
			SB.append(ENDPOINT);

			Integer timeout = TIMEOUT_MS;

			WebResource r;
			// HTTPS uses the JVM default trust manager with 5000 timeouts. Plain HTTP uses
			// TIMEOUT_MS for both timeouts.
			if (config.getUrl().startsWith("https"))
				r = helper.getSslResource(SB.toString(), getDefaultTrustManager(), 5000, 5000);
			else
				r = helper.getResource(SB.toString(), timeout, timeout);
			r = helper.addBasicAuth(r, config.getUsername(), config.getPassword());

			String from = dateFormat.format(getFrom());
			String to = dateFormat.format(TradingDay.getCurrentTradingDay().getDate());
			r = helper.addParameter(r, "integrationid", integration.getExtId());
			r = helper.addParameter(r, "datefrom", from);
			r = helper.addParameter(r, "dateto", to);

			String outcome = null;
			try {
				ClientResponse response = r.accept("application/xml").get(ClientResponse.class);
				MelveFen.LOG.info("Status:" + response.getStatus());
				// Integer division accepts any 2xx status. For example, 204 / 100 = 2.
				if (response.getStatus() / 100 == 2) {
					outcome = persistAndUpdateReports(response.getEntity(LabourReport.class));
				} else {
					outcome = "Error - " + response.getEntity(String.class);
				}
			} catch (Exception ex) {
				MelveFen.LOG.warn("Cannot retrieve timesheet data from Third Party", ex);
				outcome = "Error in communication, see logs";
			}
			// The pull time and outcome are saved even when the request failed.
			integration.setLastPull(new Date());
			integration.setLastResult(outcome);
			integration.save();
		} else {
			// On this path the result is set on the integration but save is not called.
			integration.setLastResult("Integration not active.");
		}

	}

	/**
	 * Initialising with a null KeyStore makes the factory use the JVM's default trust store. The
	 * first X509TrustManager found is returned.
	 */
	private static X509TrustManager getDefaultTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager)
					return (X509TrustManager) tm;
			}
		} catch (GeneralSecurityException ex) {
			throw new IllegalStateException("Cannot initialise the default trust manager", ex);
		}
		throw new IllegalStateException("No default X509 trust manager available");
	}

	private Date applyHardLimitToFromDate(Date date) {
		Calendar cal = Calendar.getInstance();

		// Goes back 30 days and then clears the time part. Example: a call on 15 March gives 14
		// February 00:00, and any earlier date is raised to that value.
		for (int i=0; i < 30; i++) {
			cal.add(Calendar.DAY_OF_YEAR, -1);
		}
		DateTimeUtils.clearTimePart(cal);

		if (date.before(cal.getTime()))
			return cal.getTime();
		else
			return date;
	}

	/**
	 * This method determines the date of the un-verified reports and returns it; if there are none, the date of the
	 * reports, or else the first trading day. The date is never earlier than 30 days ago.
	 * @return The date to send to the WebServiceIntegration
	 */
    Date getFrom() {
        // Takes the date of one not-verified report, picked by the ordering on REPORT_DATE. If
        // there is none, it uses one report of any status ordered the other way. If there are no
        // reports, it uses the earliest trading day. Each result is clamped by
        // applyHardLimitToFromDate.
        DateReport earliest = (DateReport) PersistenceManager.getObject(DateReport.class, Query.select(LabourSummaryReport.Properties.ID)
				.select(LabourSummaryReport.Properties.REPORT_DATE, "value")
                .equals(LabourSummaryReport.Properties.VERIFIED, LabourVerification.Not_Verified)
                .orderBy(LabourSummaryReport.Properties.REPORT_DATE, false)
				.limit(1).toString());
        if (earliest != null)
            return applyHardLimitToFromDate(earliest.getValue());

        DateReport latest = (DateReport) PersistenceManager.getObject(DateReport.class, Query.select(LabourSummaryReport.Properties.ID)
				.select(LabourSummaryReport.Properties.REPORT_DATE, "value")
				.orderBy(LabourSummaryReport.Properties.REPORT_DATE, true)
				.limit(1).toString());
        if (latest != null)
            return applyHardLimitToFromDate(latest.getValue());

        //If no records at all exist, set FROM date to earliest trading day in the system
        TradingDay firstDay = (TradingDay) PersistenceManager.getObject(TradingDay.class,
                Query.select(TradingDay.class).orderBy(TradingDay.Properties.DATE).limit(1).toString());
        return applyHardLimitToFromDate(firstDay.getDate());
    }

	@SuppressWarnings("unchecked")
    String persistAndUpdateReports(LabourReport report) {
		Date from = report.getDateFrom().toGregorianCalendar().getTime();
		Date to = report.getDateTo().toGregorianCalendar().getTime();
		for (LabourDepartmentReport deptReport : report.getDepartments()) {
			Department dept = (Department) PersistenceManager.getObject(Department.class,
					Query.select(Department.class).equals(Department.Properties.EXT_ID, deptReport.getId()).toString());

			if (dept != null) {
				// Existing reports in the response's date range for this department are indexed by
				// date. Third-party dates must equal the stored Date exactly to update a row and
				// not insert a new one.
				Map<Date, LabourSummaryReport> reportMap = new HashMap<Date, LabourSummaryReport>();
				List<LabourSummaryReport> existingReports = PersistenceManager.getObjectList(LabourSummaryReport.class,
						Query.select(LabourSummaryReport.class).wherePropertyBetween(
								LabourSummaryReport.Properties.REPORT_DATE, from, to, SQLDateType.DATE).equals(
										LabourSummaryReport.Properties.DEPARTMENT, dept).toString());

				for (LabourSummaryReport existingReport : existingReports) {
					reportMap.put(existingReport.getReportDate(), existingReport);
				}

				for (LabourDateReport tpReport : deptReport.getReports()) {
					Date theDate = tpReport.getDate().toGregorianCalendar().getTime();
					LabourSummaryReport dbReport = reportMap.get(theDate);
					if (dbReport == null) {
						dbReport = new LabourSummaryReport(theDate, dept, tpReport.getTotalHours(),
								tpReport.getTotalCost(), tpReport.getVerified());
						// Putting the new report in the map means a later entry for the same date
						// in this response updates it and does not create a second row.
						reportMap.put(theDate, dbReport);
					} else {
						dbReport.setVerified(tpReport.getVerified());
						dbReport.setTotalCost(tpReport.getTotalCost());
						dbReport.setTotalHours(tpReport.getTotalHours());
					}
					dbReport.save();
				}
			} else {
				// We should never encounter this
				MelveFen.LOG.error("We received an incorrect department ext_id: " + deptReport.getId());
				// Stops at the first unknown department. Reports for departments handled before it
				// are already saved.
				return "Incorrect Department ID";
			}
		}
		return "Success";
	}

}
