/*
 * Command action that starts a report resend for the report class and date range given in a JMS
 * message. setParameter must run first. call then picks the responder for the class name and
 * returns whether one was found.
 */
package melvefen.hom.commandqueue.reportrequest;

import java.util.Date;

import javax.jms.Message;

import melvefen.MelveFen;
import melvefen.hom.commandqueue.InvalidMessageAction;
import melvefen.hom.commandqueue.MessageAction;
import melvefen.hom.commandqueue.actionImpl.AbstractMessageAction;

public class HORequestReportAction extends AbstractMessageAction {

    public static final String PROPERTY_REQUEST_REPORT_CLASS = "clazz";
    public static final String PROPERTY_REQUEST_REPORT_FROM_DATE = "fromDate";
    public static final String PROPERTY_REQUEST_REPORT_TO_DATE = "toDate";
    private String clazzPath;
    private Date fromDate;
    private Date toDate;

    HORequestReportAction(MessageAction successAction,
            InvalidMessageAction invalidAction) {
        super(successAction, invalidAction);
    }

    public void setParameter(Message param) throws Exception {
        clazzPath = param.getStringProperty(PROPERTY_REQUEST_REPORT_CLASS);
        long fromTime = param.getLongProperty(PROPERTY_REQUEST_REPORT_FROM_DATE);
        long toTime = param.getLongProperty(PROPERTY_REQUEST_REPORT_TO_DATE);
        // Zero or a negative time stands for no date; for example, a fromDate of 0 gives null,
        // which the responders treat as an open range end.
        fromDate = fromTime <= 0 ? null : new Date(fromTime);
        toDate = toTime <= 0 ? null : new Date(toTime);
    }

    public Object call() throws Exception {
        if (clazzPath == null) {
            MelveFen.LOG.warn("Invalid report request parameter:" + clazzPath);
        }
        // An unknown or null class name yields null here.
        ReportRequestResponder responder = ReportResponseFactory.getResponseFor(clazzPath);
        if (responder != null) {
            responder.respondToReportRequest(fromDate, toDate);
            // TRUE only means the response was started; the report search and post-back run on a
            // separate thread, so their outcome is not reflected here.
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }
}
