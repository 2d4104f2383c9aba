/*
 * Base class for answering a report resend request. respondToReportRequest runs the subclass's
 * findReports on a new thread, then posts a verification summary to the server's verifyReports
 * endpoint. The summary holds the store id, report class, range, the row ids and summed check
 * values built by the helper, and the next date from getNextValidDate. Subclasses supply the
 * report class, the search and the next-date rule.
 */
package melvefen.hom.commandqueue.reportrequest;

import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.PropertiedObject;

import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.integration.webservice.RestHelper;

public abstract class ReportRequestResponder<T extends PersistentObject> {

    /**
     * Parameter names sent with the verification post; dates travel as epoch-millisecond strings.
     */
    public static final String STORE_ID = "storeId";
    public static final String CLAZZ = "clazz";
    public static final String FROM_KEY = "fromDate";
    public static final String TO_KEY = "toDate";
    public static final String NEXT_DATE = "nextDate";
    public static final String REPORT_VERIFICATION = "synchronize/verification/verifyReports";
    /**
     * Built from the constructor's properties; construction fails unless every one is
     * Number-typed.
     */
    private final ReportRequestResponseHelper<T> reportHelper;

    public ReportRequestResponder(PropertiedObject.Property... propertiesToVerify) {
        reportHelper = new ReportRequestResponseHelper<T>(propertiesToVerify);
    }

    protected ReportRequestResponseHelper<T> getHelper() {
        return reportHelper;
    }

    /**
     * Returns immediately; the search and post run on a new thread that nothing joins, so callers
     * see no result or error from them.
     */
    public void respondToReportRequest(final Date from, final Date to) {
        MelveFen.LOG.info("Asked for report " + getVerifyingClazz() + " from:" + from + " to:" + to);
        Runnable responseTask = new Runnable() {

            @Override
            public void run() {
                Collection<T> reports = ReportRequestResponder.this.findReports(from, to);
                ReportRequestResponder.this.postBackVerification(reports, from, to);
            }
        };
        Thread thread = new Thread(responseTask);
        thread.start();
    }

    private void postBackVerification(Collection<T> reports, Date from, Date to) {
        RestHelper helper = new RestHelper();
        WebResource resource = helper.getResource(HOConfig.getInstance().getServerLocation()
                + REPORT_VERIFICATION);
        // The store name and store id serve as the basic-auth credentials.
        resource = helper.addBasicAuth(resource, StoreGroup.getInstance().getStoreName(),
                StoreGroup.getInstance().getStoreId().toString());
        resource = helper.addParameter(resource, STORE_ID, StoreGroup.getInstance().getStoreId().toString());
        resource = helper.addParameter(resource, CLAZZ, getVerifyingClazz().getCanonicalName());
        resource = helper.addParameter(resource, FROM_KEY, reportHelper.stringifyDate(from));
        resource = helper.addParameter(resource, TO_KEY, reportHelper.stringifyDate(to));
        // Adds the rowIds and checkValue entries produced by the helper.
        Map<String, String> params = reportHelper.getVerificationParameters(reports);
        for (String key : params.keySet()) {
            resource = helper.addParameter(resource, key, params.get(key));
        }
        resource = helper.addParameter(resource, NEXT_DATE,
                reportHelper.stringifyDate(getNextValidDate(from, to)));
        MelveFen.LOG.info("Sending back verification parameters.");
        try {
            resource.post();
        } catch (UniformInterfaceException ex) {
            MelveFen.LOG.warn("Could not contact webservice for tradingday verification:", ex);
        }
    }

    protected abstract Collection<T> findReports(Date from, Date to);

    protected abstract Date getNextValidDate(Date from, Date to);

    protected abstract Class<T> getVerifyingClazz();
}
