/*
 * Converts between PayPal JSON objects and MelveFen web payment records. The typed get methods all
 * parse through unmarshal or unmarshalList, which, like marshal, are synchronized around one
 * shared PayPalObjectMarshaller. convertToDate and convertToString handle the ISO 8601 date text
 * used on both sides. The remaining methods copy fields between tabs and WebPaymentCustomer and
 * between PayPalLocation and WebPaymentLocation. They also fill invoices, set live or sandbox URLs
 * on a config, and build PayPalError replies; none of them save, so callers persist the results.
 */
package melvefen.integration.paypal;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import com.fasterxml.jackson.databind.util.ISO8601Utils;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import melvefen.MelveFen;
import melvefen.database.integration.webpayment.WebPaymentCustomer;
import melvefen.database.integration.webpayment.WebPaymentLocation;
import melvefen.database.integration.webservice.WebserviceIntegrationConfig;
import melvefen.database.integration.webservice.WebserviceIntegrationType;
import melvefen.database.sales.SalesLineItem;
import melvefen.integration.jaxb.paypal.PayPalAddress;
import melvefen.integration.jaxb.paypal.PayPalError;
import melvefen.integration.jaxb.paypal.PayPalInvoice;
import melvefen.integration.jaxb.paypal.PayPalLocation;
import melvefen.integration.jaxb.paypal.PayPalPaymentResponse;
import melvefen.integration.jaxb.paypal.PayPalRefundResponse;
import melvefen.integration.jaxb.paypal.PayPalStatus;
import melvefen.integration.jaxb.paypal.PayPalTab;
import melvefen.integration.paypal.invoice.PayPalInvoiceMaster;
import melvefen.integration.paypal.invoice.PayPalInvoiceStrategyNegativeItem;
import melvefen.misc.ObjectMarshaller;

/**
 * Helper class containing useful methods dealing with PayPal conversions and general actions
 */
public class PayPalTool {

    /**
     * Service base URL. The endpoint URL below is the auth base that
     * PayPalIntegrationAuthorisation appends "authorize" to, so both keep their trailing slash.
     */
    private static final String BaseURI = "https://www.paypal.com/webapps/hereapi/merchant/v1/";
    private static final String EndpointURI = "https://www.paypal.com/webapps/auth/protocol/openidconnect/v1/";

    private static final String SandboxURI = "https://api.sandbox.paypal.com/webapps/hereapi/merchant/v1/";
    private static final String SandboxEndpointURI = "https://api.sandbox.paypal.com/webapps/auth/protocol/openidconnect/v1/";

    /**
     * A single instance is shared by every call; the synchronized methods below let only one
     * thread use it at a time.
     */
    private ObjectMarshaller marshaller = new PayPalObjectMarshaller();

    public PayPalStatus getStatus(String status) {
        PayPalStatus ppStatus = unmarshal(status, PayPalStatus.class);
        return ppStatus;
    }

    public PayPalLocation getLocation(String json) {
        PayPalLocation location = unmarshal(json, PayPalLocation.class);
        return location;
    }

    public List<PayPalLocation> getLocations(String json) {

        // List replies are parsed as a holder wrapper; see PayPalObjectMarshaller.
        List<PayPalLocation> locations = unmarshalList(json, PayPalLocation.class);
        return locations;
    }

    public PayPalTab getTab(String json) {
        PayPalTab tab = unmarshal(json, PayPalTab.class);
        return tab;
    }

    public PayPalInvoice getInvoice(String json) {
        PayPalInvoice invoice = unmarshal(json, PayPalInvoice.class);
        return invoice;
    }

    public PayPalRefundResponse getRefundResponse(String json) {
        PayPalRefundResponse response = unmarshal(json, PayPalRefundResponse.class);
        return response;
    }

    public PayPalPaymentResponse getPaymentResponse(String json) {
        PayPalPaymentResponse response = unmarshal(json, PayPalPaymentResponse.class);
        return response;
    }

    public Date convertToDate(String value) {
        String tempVal = value;
        if (value == null) {
            return null;
        }
        // Adds the colon ISO8601Utils needs in a numeric offset. In "T09:30:00+1000" the character
        // three from the end is '0', so the offset becomes "+10:00"; text already ending in
        // "+10:00" has ':' there and is left alone.
        if (value.length() >= 2 && value.charAt(value.length() - 3) != ':') {
            tempVal = value.substring(0, value.length() - 2)
                + ":" + value.substring(value.length() - 2, value.length());
        }
        try {
            return ISO8601Utils.parse(tempVal, new ParsePosition(0));
        } catch (ParseException ex) {
            // Unparseable text throws rather than returning null; only a null input gives null.
            throw new IllegalArgumentException("Cannot parse date " + value, ex);
        }
    }

    public String convertToString(Date value) {
        if (value == null) {
            return null;
        }
        // Includes milliseconds and uses the default time zone's offset.
        return ISO8601Utils.format(value, true, TimeZone.getDefault());
    }

    /**
     * Unmarshals a string to an object of the required generic type. This method is synchronized, allowing the user
     * to call unmarshal in a multithreaded environment
     *
     * @param <T>
     * @param value
     * @param toCreate
     * @return
     */
    public synchronized <T> T unmarshal(String value, Class<T> toCreate) {
        return marshaller.unmarshal(value, toCreate);
    }

    public synchronized <T> List<T> unmarshalList(String value, Class valueClass) {
        return marshaller.unmarshalList(value, valueClass);
    }

    /**
     * Marshals an object to a String. This method is synchronized, allowing the user to call marshal in a
     * multithreaded environment
     *
     * @param toMarshal
     * @return
     */
    public synchronized String marshal(Object toMarshal) {
        return marshaller.marshal(toMarshal);
    }

    public void applyItemsToInvoice(PayPalInvoice invoice, List<SalesLineItem> items, Price toPay, Price toTip) {
        // The total handed to the invoice master is the plain sum of item prices, given alongside
        // the amount actually to pay.
        Price totalPrice = Price.ZERO_DOLLAR;
        for (SalesLineItem item : items) {
            totalPrice = totalPrice.add(item.getPrice());
        }
        // Items are populated with the negative-item strategy first, and the tip is appended
        // afterwards.
        PayPalInvoiceMaster invoiceMaster = new PayPalInvoiceMaster(new PayPalInvoiceStrategyNegativeItem());
        invoiceMaster.populateInvoice(invoice, items, toPay, totalPrice);
        invoiceMaster.appendTip(invoice, toTip);
    }

    public void applyTabToCustomer(PayPalTab tab, WebPaymentCustomer customer) {
        // Only the status "active" marks the customer checked in; any other value, null included,
        // clears it.
        customer.setCheckedIn("active".equals(tab.getStatus()));
        // Dates go through convertToDate, so a malformed date throws IllegalArgumentException out
        // of this method.
        customer.setCreateDate(convertToDate(tab.getCreateDate()));
        customer.setUpdateDate(convertToDate(tab.getUpdateDate()));
        customer.setExpireDate(convertToDate(tab.getExpirationDate()));
        customer.setImageUrl(tab.getPhotoUrl());
        customer.setLabel(tab.getCustomerName());
    }

    /**
     * Generate a web payment customer with most information from the tab. This generated customer has not been saved.
     *
     * @param tab
     * @param location
     * @return
     */
    public WebPaymentCustomer generateWebserviceIntegrationCustomer(PayPalTab tab, WebPaymentLocation location) {
        //Note - do not save this object - let the caller do that.
        if (tab == null) {
            MelveFen.LOG.error("Cannot process null tab!");
            return null;
        }
        // A tab without a name or expiry is rejected with its details logged, before any lookup.
        if (StringUtils.isEmpty(tab.getCustomerName()) || StringUtils.isEmpty(tab.getExpirationDate())) {
            MelveFen.LOG.error("Cannot process a customer without a label or expiration date. " + makeString(tab));
            return null;
        }
        // Looks up an existing customer by PayPal customer id within this location, so the same
        // person at another location gets a separate record.
        WebPaymentCustomer customer = PersistenceManager.getObject(WebPaymentCustomer.class,
            Query.select(WebPaymentCustomer.class)
            .equals(WebPaymentCustomer.Properties.EXT_ID, tab.getCustomerId())
            .equals(WebPaymentCustomer.Properties.LOCATION, location).toString());

        if (customer == null) {
            // A new customer takes the tab and customer ids. For new and found customers alike,
            // the fields below are then overwritten from the tab.
            customer = new WebPaymentCustomer(location, tab.getCustomerName(), tab.getId(), tab.getCustomerId());
        }

        customer.setLabel(tab.getCustomerName());
        customer.setCreateDate(convertToDate(tab.getCreateDate()));
        customer.setExpireDate(convertToDate(tab.getExpirationDate()));
        customer.setUpdateDate(convertToDate(tab.getUpdateDate()));
        customer.setCheckedIn("active".equals(tab.getStatus()));
        customer.setImageUrl(tab.getPhotoUrl());

        return customer;
    }

    /**
     * Configure this config to have default settings and locations for PayPal. This is suitable for a new integration,
     * however the OnlineIntegrationConfig default values should still be applied. This method also does not save the
     * config.
     *
     * @param config
     */
    public void configureWebServiceDefaults(WebserviceIntegrationConfig config) {
        // Live PayPal settings; the sandbox method below differs only in its two URLs.
        config.setWebserviceType(WebserviceIntegrationType.OAuth);
        config.setUrl(BaseURI);
        config.setEndpointUrl(EndpointURI);
    }

    /**
     * Configure this config to have default settings and locations for PayPal SANDBOX. This is suitable for a new
     * integration, however the OnlineIntegrationConfig default values should still be applied. This method also does not
     * save the config.
     *
     * @param config
     */
    public void configureWebServiceSandboxDefaults(WebserviceIntegrationConfig config) {
        config.setWebserviceType(WebserviceIntegrationType.OAuth);
        config.setUrl(SandboxURI);
        config.setEndpointUrl(SandboxEndpointURI);
    }

    /**
     * Make a PayPal Location from a given melveFen location
     *
     * @param location
     * @return
     */
    public PayPalLocation makePayPalLocation(WebPaymentLocation location) {
        PayPalLocation pp = new PayPalLocation();

        pp.setId(location.getExtId());
        pp.setName(location.getLabel());
        pp.setInternalName(location.getInternalLabel());
        // The address is kept on the location as JSON text and is parsed here.
        pp.setAddress(unmarshal(location.getAddress(), PayPalAddress.class));
        pp.setPhoneNumber(location.getPhone());
        pp.setDisplayMessage(location.getMessage());
        // Only available locations are "open"; applyToWebLocation reads back "open" alone as
        // available.
        pp.setAvailability(location.isAvailable() ? "open" : "closed");
        pp.setCreateDate(convertToString(location.getCreatedDate()));
        pp.setUpdateDate(convertToString(location.getUpdatedDate()));
        pp.setLatitude(location.getLatitude());
        pp.setLongitude(location.getLongitude());

        //Optional Items
        pp.setMobility("fixed");

        // Every location gets the same tab duration of 120.
        pp.setTabDuration(BigInteger.valueOf(120));
        if (WebPaymentLocation.ExtensionType.CheckIn.equals(location.getExtensionType())) {
            // A check-in-only location has no extension URL or button.
            pp.setTabExtensionUrl(null);
            pp.setTabExtensionType("none");
            pp.setTabExtensionButtonType(null);
        } else {
            String url = location.getExtensionUrl();
            if (!url.startsWith("https")) {
                url = "https://" + url;
            }
            url = url.trim();
            if (!url.endsWith("/")) {
                url += "/";
            }
            url += "{locationId}/{customerId}/{tabId}"; // this is what the PayPal server has as the url params
            pp.setTabExtensionUrl(url);
            pp.setTabExtensionButtonType("VIEWBILL");

            // Pay-at-table locations use "status"; every other non-check-in type uses "postOpen".
            if (WebPaymentLocation.ExtensionType.CheckInAndPayAtTable.equals(location.getExtensionType())) {
                pp.setTabExtensionType("status");
            } else {
                pp.setTabExtensionType("postOpen");
            }

        }

        pp.setTabType("standard");

        return pp;
    }

    public void applyToWebLocation(WebPaymentLocation location, PayPalLocation pp) {

        // A location that already has an external id accepts only the PayPal location with that
        // id; a null or empty id accepts any.
        if (location.getExtId() != null && !location.getExtId().isEmpty()) {
            if (!location.getExtId().equals(pp.getId())) {
                throw new IllegalArgumentException("Cannot apply a different paypal location to an existing web payment location");
            }
        }

        location.setAvailable("open".equals(pp.getAvailability()));
        location.setCreatedDate(convertToDate(pp.getCreateDate()));
        location.setUpdatedDate(convertToDate(pp.getUpdateDate()));
        // The external id is copied so the match check above holds next time. Address and tab
        // settings are not copied back.
        location.setExtId(pp.getId());
        location.setLabel(pp.getName());
        location.setInternalLabel(pp.getInternalName());
        location.setLatitude(pp.getLatitude());
        location.setLongitude(pp.getLongitude());
        location.setMessage(pp.getDisplayMessage());
        location.setPhone(pp.getPhoneNumber());

    }

    /**
     * Error type shared by every PayPalError made here.
     */
    private static String MELVEFEN_ERROR_TYPE = "MelveFen Internal";

    /**
     * Format an error to be sent back to PayPal Web services correctly.
     *
     * @param message
     * @param developerMessage
     * @return
     */
    public PayPalError createPayPalError(String message, String developerMessage) {
        PayPalError error = new PayPalError();
        // Code and correlation id are left as empty strings.
        error.setErrorCode("");
        error.setErrorType(MELVEFEN_ERROR_TYPE);
        error.setDeveloperMessage(developerMessage);
        error.setMessage(message);
        error.setCorrelationId("");
        return error;
    }

    public PayPalError getSucesssfulPayPalError() {
        // A success reply reuses the error shape, with "Success" as both messages.
        return createPayPalError("Success", "Success");
    }

    public String makeString(PayPalTab tab) {
        // Summary used in log messages; the tab must be non-null.
        StringBuilder SB = new StringBuilder("PayPalTab:\r\n");
        SB.append("CreateDate:").append(tab.getCreateDate())
            .append(",ExtID:").append(tab.getCustomerId())
            .append(",Name:").append(tab.getCustomerName())
            .append(",Expires:").append(tab.getExpirationDate())
            .append(",Id:").append(tab.getId())
            .append(",Photo:").append(tab.getPhotoUrl())
            .append(",Status:").append(tab.getStatus())
            .append(",Update:").append(tab.getUpdateDate());

        return SB.toString();
    }

}
