/*
 * Talks to the head office server over REST about loyalty points: reading a customer's balance,
 * authorising or returning point changes, resynchronising, and fetching a customer by card number
 * from the customer portal. Each points call appends a path to the configured server location,
 * adds basic auth with the store name and store id, and passes the customer's ID translated to the
 * head office ID. A reply that starts with the Allowed name counts as success. Authorisation
 * refusals and connection problems are shown to the user through displayResult.
 */
package melvefen.hom.synchronisation.customer;

import au.com.melvefen.gui.GuiHandler;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.WebResource;

import melvefen.MelveFen;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.database.sales.Customer;
import melvefen.hom.synchronisation.BusinessObjectRequestorExecuter;
import melvefen.hom.synchronisation.LocalIdTranslator;
import melvefen.integration.jaxb.customerportal.CustomerExt;
import melvefen.integration.jaxb.customerportal.CustomerExtList;
import melvefen.integration.jaxb.customerportal.CustomerPortalResult;
import melvefen.integration.jaxb.customerportal.SystemStateType;
import melvefen.integration.loyalty.LoyaltyPointAuthority;
import melvefen.integration.loyalty.LoyaltyPointsInfoRecord;
import melvefen.integration.webservice.RestHelper;

public class CustomerLoyaltyPointAuthority extends LoyaltyPointAuthority {
    /**
     * These paths are appended directly after the server location, with no separator added here.
     */
    private final String CURRENT_POINTS= "synchronize/loyaltyPoints/currentLoyaltyPoints";
    private final String AUTHORISATION= "synchronize/loyaltyPoints/authorisation";
    private final String RETURN_POINTS="synchronize/loyaltyPoints/returnLoyaltyPoints";
    private final String RESYNC_POINTS="synchronize/loyaltyPoints/resyncLoyaltyPoints";

    /**
     * Builds and sends every request; the protected constructor can supply a different one.
     */
    private RestHelper helper;
    /**
     * Converts local customer IDs to head office IDs for the customerId parameter.
     */
    private LocalIdTranslator translator;

    public static final String CUSTOMER_LIST_URI = "portal/customer/customerList";
    public static final String CUSTOMER_DETAILS = "portal/customer/customerDetails";
    public static final String CP_PARAM_CARD_NO = "cardno";
    public static final String CP_PARAM_EMAIL = "email";
    public static final String CP_PARAM_SYSTEM_STATE = "systemstate";
    /**
     * Used only by the customer portal lookup; the points calls use the inherited SHORT_TIMEOUT
     * and LONG_TIMEOUT.
     */
    private static final Integer CONN_TIMEOUT = 5000;
    private static final Integer READ_TIMEOUT = 5000;

    public CustomerLoyaltyPointAuthority(GuiHandler handler) {
        this(handler, new RestHelper());
    }

    protected CustomerLoyaltyPointAuthority(GuiHandler handler,RestHelper yourHelper) {
        super(handler);
        this.gui=handler;
        this.helper=yourHelper;
        // A null helper falls back to a default RestHelper, so helper is set after construction.
        if (helper==null)helper=new RestHelper();
        translator = new LocalIdTranslator();
    }

    /**
     * Returns the head office balance. It returns null when checkCustomer fails, when the reply is
     * null or not an integer, or when the request throws; these failures are only logged.
     */
    public Integer updateNumberOfPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
        if (!checkCustomer(loyaltyInfo.getCustomer())) return null;
        WebResource resource;
        StringBuilder SB=new StringBuilder(HOConfig.getInstance().getServerLocation());
        SB.append(CURRENT_POINTS);

        resource = helper.getResource(SB.toString(),SHORT_TIMEOUT, SHORT_TIMEOUT);
        // The store name and the store id, as text, serve as the user name and password.
        resource = helper.addBasicAuth(resource, StoreGroup.getInstance().getStoreName(), String.valueOf(StoreGroup.getInstance().getStoreId()));
        resource = helper.addParameter(resource, "customerId", translator.convertToHOId(loyaltyInfo.getCustomer().getID()).toString());
        Integer points=null;
        try {
            String pointsString = helper.getText(resource);
            if (pointsString==null) MelveFen.LOG.warn("Could not retrieve points from HO, null response");
            else points=Integer.valueOf(pointsString);
        }catch(NumberFormatException ex) {
            MelveFen.LOG.warn("Could not retrieve customer points from HO:",ex);
        }catch(Exception ex) {
            MelveFen.LOG.warn("Could not retrieve points from HO:",ex);
        }
        return points;
    }

    /**
     * Asks head office to approve a change of numPoints and returns the approval id parsed from
     * the reply, or null. User messages appear only when numPoints is negative. A reply starting
     * with "Not" shows the refusal reason; any other reply, or no reply, shows the connection
     * problem. For zero or positive numPoints a failure just returns null.
     */
    protected Long authoriseTransaction(Customer customer, int numPoints) {
        if (!checkCustomer(customer)) return null;
        //Init Resource.
        StringBuilder SB = new StringBuilder(HOConfig.getInstance().getServerLocation());
        SB.append(AUTHORISATION);
        // Authorisation is the only points call that uses LONG_TIMEOUT.
        WebResource resource = helper.getResource(SB.toString(),LONG_TIMEOUT, LONG_TIMEOUT);
        resource = helper.addBasicAuth(resource, StoreGroup.getInstance().getStoreName(), String.valueOf(StoreGroup.getInstance().getStoreId()));
        resource = helper.addParameter(resource, "customerId", translator.convertToHOId(customer.getID()).toString());
        resource = helper.addParameter(resource, "numPoints", Integer.toString(numPoints));
        String result=null;
        try {
            result = helper.getText(resource);
        }catch(Exception ex) {
            MelveFen.LOG.warn("Couldn't reach LoyaltyPointResource:",ex);
        }
        //Authorised.
        if (result != null && result.startsWith(LoyaltyPointAuth.Allowed.name())) {
            return handleAllowedResult(result);
        }else {
            if (numPoints<0) {
                if (result != null && result.startsWith("Not")) {
                    handleRefusedResult(result);
                } else {
                    handleProblemResult(result);
                }
            }
            return null;
        }
    }

    /**
     * Zero points succeed at once, with no request and no customer check. Otherwise success needs
     * a reply starting with Allowed; any other reply, or no reply, gives false with a log line and
     * no message to the user.
     */
    private boolean returnPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
        if (loyaltyInfo.getNumPoints()==0) return true;
        if (!checkCustomer(loyaltyInfo.getCustomer())) return false;
        WebResource resource;
        StringBuilder SB=new StringBuilder(HOConfig.getInstance().getServerLocation());
        SB.append(RETURN_POINTS);

        resource = helper.getResource(SB.toString(), SHORT_TIMEOUT, SHORT_TIMEOUT);
        resource = helper.addBasicAuth(resource, StoreGroup.getInstance().getStoreName(), String.valueOf(StoreGroup.getInstance().getStoreId()));
        resource = helper.addParameter(resource, "customerId", translator.convertToHOId(loyaltyInfo.getCustomer().getID()).toString());
        resource = helper.addParameter(resource, "numPoints", Integer.toString(loyaltyInfo.getNumPoints()));
        String result = null;
        try {
            result = helper.getText(resource);
        }catch(Exception ex) {
            MelveFen.LOG.warn("Couldn't reach LoyaltyPointResource:",ex);
        }
        if (result!=null && result.startsWith(LoyaltyPointAuth.Allowed.name())) {
            MelveFen.LOG.info("Returned unused points to LoyaltyPointAuthority for customerId :"+loyaltyInfo.getCustomer().getID());
            return true;
        }
        MelveFen.LOG.info("Loyalty points could not be returned to loyaltyPointAuthority : "+loyaltyInfo.getCustomer().getID());
        return false;
    }

    /**
     * Returns true only on an Allowed reply; any other reply is logged along with the raw result.
     */
    public boolean resyncPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
        if (!checkCustomer(loyaltyInfo.getCustomer())) return false;
        WebResource resource;
        StringBuilder SB=new StringBuilder(HOConfig.getInstance().getServerLocation());
        SB.append(RESYNC_POINTS);
        resource = helper.getResource(SB.toString(), SHORT_TIMEOUT, SHORT_TIMEOUT);
        resource = helper.addBasicAuth(resource, StoreGroup.getInstance().getStoreName(), String.valueOf(StoreGroup.getInstance().getStoreId()));
        resource = helper.addParameter(resource, "customerId", translator.convertToHOId(loyaltyInfo.getCustomer().getID()).toString());
        String result = null;
        try {
            result = helper.getText(resource);
        }catch(Exception ex) {
            MelveFen.LOG.warn("Couldn't reach LoyaltyPointResource:",ex);
        }

        if (result != null && result.startsWith(LoyaltyPointAuth.Allowed.name())) {
            MelveFen.LOG.info("Resynchronised points for customerId :"+loyaltyInfo.getCustomer().getID());
            return true;
        }
        MelveFen.LOG.info("Could not resynchronise points for customerId :"+loyaltyInfo.getCustomer().getID()+" "+result);
        return false;
    }

    /**
     * Strips the Allowed prefix and parses the rest as a Long: "Allowed42" gives 42. "Allowed"
     * alone or "AllowedX" fails to parse, which shows the problem message and returns null.
     */
    private Long handleAllowedResult(String result) {
        String id=result.substring(LoyaltyPointAuth.Allowed.name().length());
        Long value;
        try {
            value=Long.valueOf(id);
        }catch(NumberFormatException ex) {
            handleProblemResult(result);
            value=null;
        }
        return value;
    }

    /**
     * A reply that matches none of the four refusal prefixes still shows the opening sentence on
     * its own.
     */
    private void handleRefusedResult(String result) {
        final StringBuilder SB= new StringBuilder("<html>The requested Loyalty Point Transaction cannot be approved.<br><br>");
        if (result.startsWith(LoyaltyPointAuth.NotAllowed_Error.name()) ) {
                SB.append("There was an error at Head Office.<br>Please contact MelveFen regarding this matter.");
        }else if (result.startsWith(LoyaltyPointAuth.NotAllowed_Inactive.name()) ) {
                SB.append("The customer is recorded as inactive at Head Office.");
        }else if (result.startsWith(LoyaltyPointAuth.NotAllowed_Insufficient.name()) ) {
                SB.append("The customer does not have sufficient points at Head Office.");
        }else if (result.startsWith(LoyaltyPointAuth.NotAllowed_Unknown.name()) ) {
                SB.append("The customer is not known at Head Office. Please synchronise first.");
        }
        SB.append("</html>");
        displayResult("Loyalty Points Not Authorised", SB.toString());
    }

    /**
     * A null result means no reply arrived; any other value was an unexpected reply. Both cases
     * are shown to the user and logged.
     */
    private void handleProblemResult(String result) {
        final StringBuilder SB=new StringBuilder("<html>There was an issue connecting with head office.<br><br>");
        if (result==null) {
                SB.append("A connection to Head Office could not be established, or time out.");
        }else {
                SB.append("The reply from the connection was not expected. See logs.");
        }
        SB.append("</html>");
        displayResult("Could not Authorise Loyalty Point Transaction", SB.toString());
        MelveFen.LOG.warn("Could not contact HO for Loyalty Point Authorisation. Result:"+result);
    }

    /**
     * These three methods send the same authorisation with the record's points unchanged, so the
     * sign of the count decides whether failures are shown.
     */
    public Long setResetNumberOfPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
        return authoriseTransaction(loyaltyInfo.getCustomer(),loyaltyInfo.getNumPoints());
    }

    public Long redeemPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
        return authoriseTransaction(loyaltyInfo.getCustomer(),loyaltyInfo.getNumPoints());
    }

    public Long accruePoints(LoyaltyPointsInfoRecord loyaltyInfo) {
        return authoriseTransaction(loyaltyInfo.getCustomer(),loyaltyInfo.getNumPoints());
    }

    /**
     * Returning redeemed points and returning accrued points send the same returnPoints request.
     */
    public boolean returnRedeemedPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
        return returnPoints(loyaltyInfo);
    }

    public boolean returnAccruedPoints(LoyaltyPointsInfoRecord loyaltyInfo) {
        return returnPoints(loyaltyInfo);
    }


    /*
    Get all the relevant customer info as needed and add to the LoyaltyPointsInfoRecord and return
     */
    @Override
    public boolean fetchCustomerInfo(LoyaltyPointsInfoRecord loyaltyInfo) {
        // Searches the portal by card id, by email when it is not empty, and for active customers
        // only, using the portal credentials instead of the store ones.
        try {
            WebResource resource;
            // Build the URI
            resource = helper.getResource(HOConfig.getInstance().getServerLocation() + CUSTOMER_LIST_URI, CONN_TIMEOUT, READ_TIMEOUT);

            // Add params for customer search
            resource = helper.addParameter(resource, CP_PARAM_CARD_NO, loyaltyInfo.getCustomer().getCardID());
            if (!StringUtils.isEmpty(loyaltyInfo.getCustomer().getEmail()))
                resource = helper.addParameter(resource, CP_PARAM_EMAIL, loyaltyInfo.getCustomer().getEmail());
            resource = helper.addParameter(resource, CP_PARAM_SYSTEM_STATE, SystemStateType.ACTIVE.toString());

            // Add user credentials to the request header
            resource = helper.addBasicAuth(resource, MelveFen.CUSTOMER_PORTAL_USER, MelveFen.CUSTOMER_PORTAL_PWD);
            MelveFen.LOG.info("Calling:" + resource.toString());
            // A result code of 0 means success. The list check then passes for one or more
            // customers, so several matches are accepted.
            CustomerPortalResult portalResult = resource.get(CustomerPortalResult.class);
            // Check for OK result
            if (portalResult.getResultCode().intValue() == 0) {
                // Make sure we get some results
                if (portalResult.getCustomerExtList() != null && portalResult.getCustomerExtList().getCustomerExt() != null && portalResult.getCustomerExtList().getCustomerExt().size()>=1) {
                   // only the first customer found is used
                    CustomerExt hoCustomer = portalResult.getCustomerExtList().getCustomerExt().get(0);
                    // The local customer is requested over the server connection by the head
                    // office customer ID. No result means failure. Only on success are the
                    // customer and the portal's points copied into loyaltyInfo.
                    Customer fetchedCustomer = PersistenceManager.getServerConnection().runSync(new BusinessObjectRequestorExecuter<Customer>(hoCustomer.getId(), Customer.class, Customer.Properties.ID));
                    if (fetchedCustomer == null) return false;
                    loyaltyInfo.setCustomer(fetchedCustomer);
                    loyaltyInfo.setNumPoints(hoCustomer.getPoints().intValue());
                    return true;
                } else {
                    MelveFen.LOG.warn("A response was received from HO, but it did not contain any customers.\r\n" +
                            "Result Code: " + String.valueOf(portalResult.getResultCode()) + "\r\nResult Desc: " + portalResult.getResultDesc());
                    CustomerExtList customers = portalResult.getCustomerExtList();
                    if (customers == null) {
                        MelveFen.LOG.warn("We got no customer list back");
                    } else {
                        if (customers.getCustomerExt() == null) {
                            MelveFen.LOG.warn("We got no customer in the list");
                        }else{
                            MelveFen.LOG.warn("We got none or more than one customer in the list:"+customers.getCustomerExt().size());
                        }
                    }
                    // The same resource is requested again as raw text, only to log the response
                    // body.
                    String result=resource.get(String.class);
                    MelveFen.LOG.warn("Customer pull result:"+result);
                    return false;
                }
            } else {
                MelveFen.LOG.error("Error retreiving Customer by cardno from HO for card no: " + loyaltyInfo.getCustomer().getCardID() + ", " +
                        "error code: " + portalResult.getResultCode() + ", description: " + portalResult.getResultDesc());
                return false;
            }
        }catch(Exception ex)
        {
            // Any exception, such as a null portal result or a customer with no points value, is
            // logged and gives false.
            MelveFen.LOG.error("Error retreiving Customer by cardno from HO for card no: " + loyaltyInfo.getCustomer().getCardID(), ex);
            return false;
        }
    }

    /**
     * Copies the head office balance into loyaltyInfo and returns true only when a balance was
     * read; on failure the record is left unchanged.
     */
    public boolean updateCustomerInfo(LoyaltyPointsInfoRecord loyaltyInfo) {
        Integer numPoints = updateNumberOfPoints(loyaltyInfo);
        if (numPoints!=null) loyaltyInfo.setNumPoints(numPoints);
        return (numPoints!=null);
    }
}
