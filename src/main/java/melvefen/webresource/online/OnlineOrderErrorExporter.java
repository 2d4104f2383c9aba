/*
 * Turns failed online orders, or a single exception, into an error list and writes it as XML to a
 * stream. Accounts become one entry each, with an id, a description naming the order number and
 * label, and the creation date. An exception becomes one entry whose error code and description
 * come from its type and, for XML parse errors, its line and column. Dates are written as plain
 * dates with no time or zone, through one DatatypeFactory created in the constructor.
 */
package melvefen.webresource.online;

import au.com.melvefen.integration.jaxb.exceptions.CouldNotMarshalException;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import melvefen.database.sales.OnlineAccount;
import melvefen.integration.jaxb.online.sales.ErrorCodeType;
import melvefen.integration.jaxb.online.sales.ObjectFactory;
import melvefen.integration.jaxb.online.sales.OnlineOrderErrorEntry;
import melvefen.integration.jaxb.online.sales.OnlineOrderErrorList;
import melvefen.webresource.WebResourceExporter;

import org.xml.sax.SAXParseException;

public class OnlineOrderErrorExporter extends WebResourceExporter<OnlineOrderErrorList> {

    /**
     * Created once per exporter; the constructor fails with DatatypeConfigurationException when no
     * factory implementation can be found.
     */
    private final DatatypeFactory datatypeFactory;

    private ObjectFactory objFactory = new ObjectFactory();

    public OnlineOrderErrorExporter() throws DatatypeConfigurationException {
        this.datatypeFactory = DatatypeFactory.newInstance();

    }

    /**
     * Both arguments are checked before anything is built, so an empty list never produces an
     * empty document. The context is rebuilt on each call from the same two classes that
     * getBoundClasses returns.
     */
    public void exportFailedOnlineAccounts(List<OnlineAccount> failedAccounts, OutputStream output) throws JAXBException {
        if (output == null) {
            throw new IllegalArgumentException("The outputStream cannot be null.");
        }
        if (failedAccounts == null || failedAccounts.isEmpty()) {
            throw new IllegalArgumentException("There are no errors of failedAccounts in the list.");
        }

        OnlineOrderErrorList processResult = buildErrorListFromResult(failedAccounts);

        JAXBContext context = null;

        Class[] boundClasses = new Class[]{OnlineOrderErrorEntry.class, OnlineOrderErrorList.class};
        context = JAXBContext.newInstance(boundClasses);
        final Marshaller marshaller = context.createMarshaller();
        marshaller.marshal(processResult, output);
    }

    /**
     * Unlike the account export, this takes a FileOutputStream and always writes exactly one
     * entry.
     */
    public void exportFailedOnlineOrder(Exception e, FileOutputStream output) throws JAXBException {
        if (output == null) {
            throw new IllegalArgumentException("The outputStream cannot be null.");
        } else if (e == null) {
            throw new IllegalArgumentException("There is no exception available to process the error.");
        }
        OnlineOrderErrorList processResult = buildErrorListFromException(e);

        JAXBContext context = null;

        Class[] boundClasses = new Class[]{OnlineOrderErrorEntry.class, OnlineOrderErrorList.class};
        context = JAXBContext.newInstance(boundClasses);
        final Marshaller marshaller = context.createMarshaller();
        marshaller.marshal(processResult, output);
    }

    private OnlineOrderErrorList buildErrorListFromResult(List<OnlineAccount> failedAccounts) {

        OnlineOrderErrorList result = new OnlineOrderErrorList();
        if (failedAccounts != null && !failedAccounts.isEmpty()) {
            for (OnlineAccount failedAccount : failedAccounts) {

                OnlineOrderErrorEntry entry = new OnlineOrderErrorEntry();

                // Entries built from accounts get no error code; only the exception path sets one.
                entry.setIdFailedSaleOrder(failedAccount.getID());
                String errorText = "an error occured on online order nr. '" + failedAccount.getOrderNumber() + "'/" + failedAccount.getLabel() + ".";
                entry.setDescription(errorText);

                // The creation time is reduced to year, month and day by makeXMLDate.
                Calendar cal = Calendar.getInstance();
                cal.setTime(failedAccount.getCreationDateTime());
                entry.setDate(makeXMLDate(cal));

                result.getOnlineOrderError().add(entry);
            }

        }
        return result;
    }

    /**
     * Always returns a list with one entry; for a null exception that entry is added with no date,
     * code or description.
     */
    public OnlineOrderErrorList buildErrorListFromException(Exception e) {
        OnlineOrderErrorList result = new OnlineOrderErrorList();
        OnlineOrderErrorEntry entry = new OnlineOrderErrorEntry();

        processExceptionMessage(e, entry);
        result.getOnlineOrderError().add(entry);

        return result;
    }

    @Override
    protected Class[] getBoundClasses() {
        return new Class[]{OnlineOrderErrorEntry.class, OnlineOrderErrorList.class};
    }

    @Override
    public String getName() {
        return "Online Order Errors";
    }

    /**
     * Calendar months start at zero, so one is added: a March date has MONTH 2 and is written as
     * month 3. The zone is left undefined, so no offset is written.
     */
    private XMLGregorianCalendar makeXMLDate(Calendar date) {

        return datatypeFactory.newXMLGregorianCalendarDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE), DatatypeConstants.FIELD_UNDEFINED);
    }

    /**
     * Checks run in order and the first matching type wins: CouldNotMarshalException, then a bare
     * SAXParseException, then IllegalArgumentException as ORDER_INVALID, IllegalStateException as
     * ORDER_NOT_COMPLETE, and anything else as ORDER_OTHER_ERROR. The entry date is always the
     * current day.
     */
    private void processExceptionMessage(Exception e, OnlineOrderErrorEntry entry) {
        String errorMessage = "";
        if (e != null) {
            {
                entry.setDate(makeXMLDate(Calendar.getInstance()));
                if (e instanceof CouldNotMarshalException) {
                    entry.setErrorCode(ErrorCodeType.XML_FORMAT_ERROR);
                    if (e.getCause() instanceof UnmarshalException) {
                        if (((javax.xml.bind.UnmarshalException) e.getCause()).getLinkedException() instanceof org.xml.sax.SAXParseException) {
                            int lineNumber = 0;
                            int columnNumber = 0;
                            if (((org.xml.sax.SAXParseException) ((javax.xml.bind.UnmarshalException) e.getCause()).getLinkedException()) != null) {
                                lineNumber = ((org.xml.sax.SAXParseException) ((javax.xml.bind.UnmarshalException) e.getCause()).getLinkedException()).getLineNumber();
                                columnNumber = ((org.xml.sax.SAXParseException) ((javax.xml.bind.UnmarshalException) e.getCause()).getLinkedException()).getColumnNumber();
                                errorMessage += "Error in column " + columnNumber + " / line " + lineNumber + ": ";
                            }
                        }
                        errorMessage += ((UnmarshalException) e.getCause()).getLinkedException().getMessage();
                    } else {
                        errorMessage = e.getMessage();
                    }
                } else if (e instanceof org.xml.sax.SAXParseException) {
                    entry.setErrorCode(ErrorCodeType.XML_FORMAT_ERROR);
                    // Same format as the wrapped case, built from the exception itself.
                    errorMessage = "Error in column " + ((org.xml.sax.SAXParseException) e).getColumnNumber()
                            + " / line " + ((org.xml.sax.SAXParseException) e).getLineNumber() + ": "
                            + e.getMessage();
                } else if (e instanceof IllegalArgumentException) {
                    entry.setErrorCode(ErrorCodeType.ORDER_INVALID);
                    errorMessage = e.getMessage();
                } else if (e instanceof IllegalStateException) {
                    entry.setErrorCode(ErrorCodeType.ORDER_NOT_COMPLETE);
                    errorMessage = e.getMessage();
                } else {
                    entry.setErrorCode(ErrorCodeType.ORDER_OTHER_ERROR);
                    errorMessage = e.getMessage();

                }
            }
            entry.setDescription(errorMessage);
        }
    }
}
