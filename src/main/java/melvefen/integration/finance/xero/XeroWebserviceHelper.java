/*
 * Calls the Xero API for invoices and contacts and turns the replies into JAXB objects through
 * XeroXMLManager. Each public call builds its URL from the configured base URL, a method name and
 * an optional where filter, then goes through sendRequest. sendRequest reads the current config to
 * choose between the OAuth2 client and the OAuth1 helper, and returns the reply body or null when
 * no reply came. On the OAuth2 path, error replies are shown through the GuiHandler and thrown as
 * IOException. Invoice uploads are split into batches of MAX_INVOICES_SEND, and only the batches
 * that got a reply are returned as exported.
 */
package melvefen.integration.finance.xero;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.util.StringUtils;
import au.com.melvefen.web.HttpMethod;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MediaType;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;

import melvefen.MelveFen;
import melvefen.database.integration.accounting.AccountingIntegrationConfig;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.integration.webservice.WebserviceIntegrationType;
import melvefen.integration.jaxb.xero.ArrayOfContact;
import melvefen.integration.jaxb.xero.ArrayOfInvoice;
import melvefen.integration.jaxb.xero.Contact;
import melvefen.integration.jaxb.xero.Invoice;
import melvefen.integration.jaxb.xero.TrackingCategory;
import melvefen.integration.oauth.OAuth2Client;
import melvefen.integration.oauth.XeroOAuth2Handler;
import melvefen.integration.webservice.OAuthHelper;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XeroWebserviceHelper
{
    /**
     * Signs requests on the non-OAuth2 path; it is built in the constructor from the config at
     * that moment and can be replaced through setXeroOAuthHelper.
     */
    private OAuthHelper                xeroOAuthHelper;
    private static final String        QUOTE_SPECIAL_CHAR   = "%22"; //Encoding "
    /**
     * Given to the OAuth1 helper in the constructor; the OAuth2 client created in sendRequest does
     * not receive it.
     */
    private static final int           READ_TIMEOUT         = 60000;
    /**
     * Batch size for invoice uploads: 45 invoices go out as three requests of 20, 20 and 5.
     */
    private static final int           MAX_INVOICES_SEND    = 20;

    /**
     * Xero web service methods
     */
    private static final String        WEB_METHOD_INVOICES  = "Invoices";
    /**
     * Method names are appended straight after the base URL, so the configured URL has to end
     * where a name can follow, for example with a slash.
     */
    private static final String        WEB_METHOD_CONTACTS  = "Contacts";
    private static final String        WEB_METHOD_REPORTS   = "Reports";
    private static final String        WEB_METHOD_PAYMENTS  = "Payments";

    private Map<String, TrackingCategory> trackingCategoryMap  = new HashMap<String, TrackingCategory>();
    private GuiHandler                 gui;

    /**
     * Reads the accounting config now through XeroOAuthHelper, so OAuth1 credentials changed later
     * are not seen by this instance.
     */
    public XeroWebserviceHelper(GuiHandler guiHandler)
    {
        this.gui = guiHandler;
        this.xeroOAuthHelper = new XeroOAuthHelper();
        this.xeroOAuthHelper.setReadTimeout(READ_TIMEOUT);
    }

    /**
     * Returns the reply body as a stream, or null when the OAuth2 resource could not be created or
     * no reply arrived. OAuth2 replies outside the 2xx range raise IOException instead, after a
     * dialog and a log line.
     */
    private InputStream sendRequest(HttpMethod httpMethod, String endPointUrl, String payload, String mediaType) throws IOException, OAuthException, URISyntaxException
    {
        WebserviceIntegrationConfig webConfig = AccountingIntegrationConfig.getInstance().getWebserviceConfig();
        // The config is read on every call, so the choice between the OAuth2 and OAuth1 paths
        // follows the current setting.
        if (WebserviceIntegrationType.OAuth2.equals(webConfig.getWebserviceType()))
        {
            // A new client is created for each request; this class holds no OAuth2 state.
            OAuth2Client client = new OAuth2Client(webConfig, new XeroOAuth2Handler(), gui);
            WebResource resource = client.createAPIResource(endPointUrl.toString());
            if (resource == null)
            {
                // Returns null without showing a dialog, unlike the no-reply case further down.
                return null;
            }
            ClientResponse response;
            // GET requests pass a null payload and are sent without a body.
            if (payload != null)
            {
                response = resource.accept(mediaType).type(mediaType).method(httpMethod.name(), ClientResponse.class, payload);
            }
            else
            {
                response = resource.accept(mediaType).type(mediaType).method(httpMethod.name(), ClientResponse.class);
            }
            if (response != null)
            {
                // The body is read fully into a string so that it can be returned as a fresh
                // stream and also parsed for error text.
                String responseString = StringUtils.readFromStream(response.getEntityInputStream(), -1);
                Collection<String> contentTypes = response.getHeaders().get("Content-Type");
                String contentType = MediaType.APPLICATION_XML;
                // Only the first Content-Type value is used; when the header is missing, the reply
                // is treated as XML.
                if (contentTypes != null && contentTypes.size() > 0)
                {
                    contentType = contentTypes.iterator().next();
                }
                ByteArrayInputStream bin = new ByteArrayInputStream(responseString.getBytes());
                // Integer division accepts any 2xx code: 201 / 100 is 2, so it succeeds, while 404
                // / 100 is 4 and goes to the error branch.
                if (response.getStatus() / 100 == 2)
                {
                    MelveFen.LOG.warn("Xero successful " + endPointUrl + " status:" + response.getStatus());
                    return bin;
                }
                else
                {
                    String errorMessage = getErrorFromResponse(responseString, contentType, response.getStatus());
                    gui.displayErrorDialog("Xero unsuccessful", "Response from Xero indicated a problem", errorMessage);
                    MelveFen.LOG.warn("Problem with Xero " + endPointUrl + " status:" + response.getStatus() + " Error : " + errorMessage);
                    // Thrown after the dialog and the log line, so callers see the failure as an
                    // exception rather than a null.
                    throw new IOException("Problem with Xero, status:" + response.getStatus());
                }
            }
        }
        else
        {
            // OAuth1 path: status codes are not checked here, and any message that comes back is
            // returned as a stream.
            OAuthMessage response = xeroOAuthHelper.prepareRequest(httpMethod.name(), endPointUrl, payload, mediaType);
            if (response != null)
            {
                return response.getBodyAsStream();
            }
        }
        // Reached when either path got no reply. Callers handle the null differently:
        // getInvoicesFor throws, testConnection returns false and invoice submission logs a
        // warning.
        if (gui != null)
        {
            gui.displayOkDialog("Xero unsuccessful", "Received no response from Xero");
        }
        return null;
    }

    /**
     * Builds the error text shown to the user. Only a content type exactly equal to
     * application/xml gets the status mapping, so a value with a charset suffix falls through to
     * the raw body. An XML reply with a status not listed here, such as 429, gives an empty
     * string.
     */
    public String getErrorFromResponse(String responseString, String contentType, int responseStatus)
    {
        StringBuilder sb = new StringBuilder();
        if (MediaType.APPLICATION_XML.equals(contentType))
        {
            if (responseStatus == 400)
            {
                //Bad request: the details are in the XML body
                sb.append(getXMLResponse(responseString));
            }
            else if (responseStatus == 401)
            {
                sb.append("Invalid authorization credentials");
            }
            else if (responseStatus == 403)
            {
                sb.append("User doesn't have permission to access the resource.");
            }
            else if (responseStatus == 404)
            {
                sb.append("The resource you have specified cannot be found");
            }
            else if (responseStatus == 500)
            {
                sb.append("An unhandled error with the Xero API. Contact the Xero API team if problems persist");
            }
            else if (responseStatus == 503)
            {
                sb.append("The API rate limit for your organisation/application pairing has been exceeded.");
            }
        }
        else
        {
            sb.append(responseString);
        }
        return sb.toString();
    }

    /**
     * When the root element is ApiException, joins the text of every Message element, each
     * followed by a newline; two messages A and B give A, newline, B, newline. Any other root
     * gives an empty string. Any exception while parsing or reading is printed, and the text
     * gathered so far is returned.
     */
    public String getXMLResponse(String responseString)
    {
        String APIEXCEPTION = "ApiException";
        StringBuilder sb = new StringBuilder();
        try
        {
            ByteArrayInputStream bin = new ByteArrayInputStream(responseString.getBytes());
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // A reply containing a DOCTYPE is rejected, so it fails to parse and yields an empty
            // string.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(bin);
            String rootTagName = doc.getDocumentElement().getTagName();
            if (APIEXCEPTION.equals(rootTagName))
            {
                //valid xml would be a API exception
                NodeList messageList = doc.getElementsByTagName("Message");
                for (int i = 0; i < messageList.getLength(); i++)
                {
                    sb.append(messageList.item(i).getFirstChild().getNodeValue());
                    sb.append("\n");
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Generate the invoice search url for a given invoice number
     *
     * @param invoiceNumber
     * @return the search url
     * @throws Exception
     */
    private String getInvoiceSearchURL(String invoiceNumber) throws Exception
    {
        // Produces the base URL plus Invoices?where=(InvoiceNumber%3d%3d%22INV1%22) for INV1,
        // which is an encoded equality test against the quoted number. The number is appended
        // without encoding, so it must not contain characters that would break the query.
        StringBuilder sb = new StringBuilder(AccountingIntegrationConfig.getInstance().getWebserviceConfig().getUrl());
        sb.append(WEB_METHOD_INVOICES).append("?where=").append("(InvoiceNumber%3d%3d").append(QUOTE_SPECIAL_CHAR).append(invoiceNumber).append(QUOTE_SPECIAL_CHAR).append(")");
        return sb.toString();
    }

    public ArrayOfInvoice getInvoicesFor(String invoiceNumber) throws Exception
    {
        String searchURL = getInvoiceSearchURL(invoiceNumber);
        InputStream input = sendRequest(HttpMethod.GET, searchURL, null, MediaType.APPLICATION_XML);
        if (input != null)
        {
            return XeroXMLManager.convertXMLToArrayOfInvoices(input);
        }
        throw new IllegalStateException("Cannot contact Xero, please see logs");
    }

    public boolean testConnection() throws Exception
    {
        // Searches for a placeholder invoice number. Any reply, even one with no match, returns
        // true; no reply returns false; an OAuth2 error status throws IOException instead of
        // returning false.
        String searchURL = getInvoiceSearchURL("XXX");
        InputStream input = sendRequest(HttpMethod.GET, searchURL, null, MediaType.APPLICATION_XML);
        return input != null;
    }

    /**
     * Retrieve the Xero Contact transfer object given the contact name.
     *
     * @param name
     * @return Contact, null if no contact available
     * @throws Exception
     */
    public Contact getContactByName(String name) throws Exception
    {
        StringBuilder endPointUrl = new StringBuilder(AccountingIntegrationConfig.getInstance().getWebserviceConfig().getUrl());
        // Unlike the invoice search, the == stays literal here and only the name is URL-encoded as
        // UTF-8; for example, a space becomes a plus sign.
        endPointUrl.append(WEB_METHOD_CONTACTS).append("?where=Name==").append(QUOTE_SPECIAL_CHAR).append(URLEncoder.encode(name, "UTF-8")).append(QUOTE_SPECIAL_CHAR);
        InputStream input = sendRequest(HttpMethod.GET, endPointUrl.toString(), null, MediaType.APPLICATION_XML);
        if (input != null)
        {
            ArrayOfContact contacts = XeroXMLManager.convertXMLToArrayOfContacts(input);
            input.close();
            // When several contacts share the name, the first one in the reply is returned.
            if (contacts != null && !contacts.getContact().isEmpty())
            {
                return contacts.getContact().get(0);
            }
            return null;
        }
        // Thrown only when no reply came; a reply that contains no contacts returns null above.
        throw new IllegalStateException("Cannot contact Xero, please see logs.");
    }

    /**
     * Post a contact to Xero.
     *
     * @param newContact to post to Xero software.
     * @throws Exception
     */
    public void postContact(Contact newContact) throws Exception
    {
        try
        {
            StringBuilder endPointUrl = new StringBuilder(AccountingIntegrationConfig.getInstance().getWebserviceConfig().getUrl());
            endPointUrl.append(WEB_METHOD_CONTACTS);
            ArrayOfContact arrayOfContact = new ArrayOfContact();
            List<Contact> contacts = arrayOfContact.getContact();
            contacts.add(newContact);
            // The reply stream is not read, and a null reply is not treated as an error here; only
            // sendRequest's dialog reports it.
            sendRequest(HttpMethod.POST, endPointUrl.toString(), XeroXMLManager.convertArrayOfContactsToXml(arrayOfContact), MediaType.APPLICATION_XML);
        }
        catch (OAuthProblemException oAuthEx)
        {
            // OAuth problems are wrapped in XeroApiException and the original cause is logged; any
            // other exception is logged and rethrown unchanged.
            XeroApiException ex = new XeroApiException("Error while attempting to post a Contact.", oAuthEx);
            MelveFen.LOG.error("Oauth problem occurred in Xero accounting export", ex.getCause());
            throw ex;
        }
        catch (Exception ex)
        {
            MelveFen.LOG.error("Error occured posting contacts.", ex);
            throw ex;
        }
    }

    /**
     * Post a single invoice to Xero software.
     *
     * @param invoice object, contains invoice information
     * @throws Exception
     */
    public void postInvoice(Invoice invoice) throws Exception
    {
        // Wraps one invoice in a single-element array; the list of exported invoices returned by
        // the batch call is discarded.
        ArrayOfInvoice arrayOfInvoice = new ArrayOfInvoice();
        List<Invoice> invoices = arrayOfInvoice.getInvoice();
        invoices.add(invoice);
        postInvoice(arrayOfInvoice);
    }

    /**
     * This method will submit multiple invoices to Xero, in batches of MAX_INVOICES_SEND.
     *
     * @param invoiceArray   containing all invoices to be sent.
     * @param httpMethod POST or PUT.
     * @return Invoices that have been exported.
     * @throws Exception
     */
    public ArrayOfInvoice submitInvoicesToXero(ArrayOfInvoice invoiceArray, HttpMethod httpMethod) throws Exception
    {
        // Sends each batch in order with the given method and collects the invoices whose batch
        // got a reply. An exception in any batch stops the loop and is thrown, so earlier batches
        // stay sent to Xero but the caller gets no list of them. For example, with 45 invoices, a
        // failure on the second batch leaves 20 sent.
        ArrayOfInvoice toMarkAsExported = new ArrayOfInvoice();
        List<List<Invoice>> splitSubLists = splitIntoSmallerLists(invoiceArray.getInvoice(), MAX_INVOICES_SEND);
        // Reused for every batch: it is cleared and refilled at the top of each iteration, so it
        // only ever holds the current batch.
        ArrayOfInvoice tmpArrayOfInvoice = new ArrayOfInvoice();
        for (List<Invoice> subList : splitSubLists)
        {
            tmpArrayOfInvoice.getInvoice().clear();
            tmpArrayOfInvoice.getInvoice().addAll(subList);
            try
            {
                StringBuilder endPointUrl = new StringBuilder(AccountingIntegrationConfig.getInstance().getWebserviceConfig().getUrl());
                endPointUrl.append(WEB_METHOD_INVOICES);
                InputStream stream = sendRequest(httpMethod, endPointUrl.toString(), XeroXMLManager.convertArrayOfInvoicesToXml(tmpArrayOfInvoice), MediaType.APPLICATION_XML);
                if (stream != null)
                {
                    // The reply is read only to be logged; its contents do not decide whether the
                    // batch counts as exported.
                    MelveFen.LOG.info("Received response:" + StringUtils.readFromStream(stream, -1));
                    // Adds the batch list itself rather than the reused array, so clearing that
                    // array later does not remove these invoices.
                    toMarkAsExported.getInvoice().addAll(subList);
                }
                else
                {
                    MelveFen.LOG.warn("No Xero response received");
                }
            }
            catch (OAuthProblemException oAuthEx)
            {
                XeroApiException ex = new XeroApiException("Error while attempting to post Invoice(s).", oAuthEx);
                MelveFen.LOG.error("Oauth problem occurred in Xero invoices export", ex.getCause());
                throw ex;
            }
            catch (Exception ex)
            {
                MelveFen.LOG.error("Error occured posting an Invoice.", ex);
                throw ex;
            }
        }
        return toMarkAsExported;
    }

    /**
     * Method to send invoices with POST
     *
     * @param invoiceArray
     */
    public ArrayOfInvoice postInvoice(ArrayOfInvoice invoiceArray) throws Exception
    {
        // POST and PUT share the same batching; only the HTTP method differs.
        return submitInvoicesToXero(invoiceArray, HttpMethod.POST);
    }

    public ArrayOfInvoice putInvoice(ArrayOfInvoice invoiceArray) throws Exception
    {
        return submitInvoicesToXero(invoiceArray, HttpMethod.PUT);
    }

    private <T> List<List<T>> splitIntoSmallerLists(List<T> srcList, int subListLength)
    {
        List<List<T>> subLists = new ArrayList<List<T>>();
        int POS_NUM_LISTS = srcList.size();
        // subListLength must be positive, or the index never advances. For 45 items and a length
        // of 20, i takes 0, 20 and 40, giving ranges [0,20), [20,40) and [40,45). An empty source
        // gives no batches, so no request is sent.
        for (int i = 0; i < POS_NUM_LISTS; i += subListLength)
        {
            // Each range is copied into its own ArrayList so that batches are not views backed by
            // the source list.
            subLists.add(new ArrayList<T>(srcList.subList(i, Math.min(POS_NUM_LISTS, i + subListLength))));
        }
        return subLists;
    }

    void setXeroOAuthHelper(OAuthHelper xeroOAuthHelper)
    {
        // Package-private replacement for the OAuth1 helper; READ_TIMEOUT is not applied to the
        // helper passed in.
        this.xeroOAuthHelper = xeroOAuthHelper;
    }
}
