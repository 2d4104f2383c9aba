/*
 * Sends a phone delivery account and its assigned driver to a driver-tracking web service.
 * assignDelivery turns the account into a delivery object with convertToDelivery and marshals it
 * into a body labelled JSON. It posts that body to the driver's configured URL plus
 * "/driver/update", with credentials from the same config. It returns true only when the response
 * explicitly reports success. updateDelivery sends the same request, and cancelDelivery contacts
 * nothing. Converting the address includes a geocoding lookup that adds latitude and longitude
 * when a location is found.
 */
package melvefen.integration.drivertracking;

import au.com.diamondback.xmlintegration.drivertracking.DiamondAddress;
import au.com.diamondback.xmlintegration.drivertracking.DiamondContact;
import au.com.diamondback.xmlintegration.drivertracking.DiamondDelivery;
import au.com.diamondback.xmlintegration.drivertracking.DiamondDriverResponse;
import au.com.diamondback.xmlintegration.drivertracking.ObjectFactory;

import java.math.BigDecimal;

import melvefen.MelveFen;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.database.sales.Account;
import melvefen.database.sales.Customer;
import melvefen.database.sales.PhoneAccount;
import melvefen.database.users.User;
import melvefen.integration.DiamondBackClient;
import melvefen.misc.GeocodeLocation;
import melvefen.misc.GeocodingHelper;
import melvefen.misc.ObjectMarshaller;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class DBDriverTrackingClient extends DiamondBackClient {

    private static final String DB_UPDATE = "/driver/update";

    public boolean assignDelivery(PhoneAccount account, User driver) {
        DiamondDelivery dd = convertToDelivery(account, driver);
        StringEntity entity = null;
        try {
            // Any failure while marshalling or building the entity is logged and returns false
            // before a request is made.
            entity = new StringEntity(
                    new ObjectMarshaller()
                    .marshal(dd));
            entity.setContentType("application/json");
        } catch (Exception e) {
            MelveFen.LOG.error("Failed to build the entity to post to DiamondBack!", e);
            return false;
        }
        // A configured URL X gives a POST to "X/driver/update".
        String baseUrl = driver.getDriverTracking().getWebConfig().getUrl();
        HttpPost post = new HttpPost(baseUrl + DB_UPDATE);
        post.setEntity(entity);
        // Credentials are passed as "username:password", taken from the driver's tracking web
        // config.
        setAuthorization(post, driver.getDriverTracking().getWebConfig().getUsername() + ":"
                + driver.getDriverTracking().getWebConfig().getPassword());
        DiamondDriverResponse response = performRequest(DiamondDriverResponse.class, post);
        // isSuccess may be null, so it is checked before unboxing; a null response or a null flag
        // both give false.
        return response != null && response.isSuccess() != null && response.isSuccess();
    }

    public boolean updateDelivery(PhoneAccount account, User driver) {
        // Sends exactly the same request as assignDelivery.
        return assignDelivery(account, driver);
    }

    public boolean cancelDelivery(PhoneAccount account, User driver) {
        // Always false, and no request is sent.
        return false;
    }

    /**
     * Packs the delivery into a DiamondDelivery object.
     */
    final DiamondDelivery convertToDelivery(Account deliveryAcc, User driver) {
        DiamondDelivery dd = new ObjectFactory().createDiamondDelivery();
        // A null account id is sent as 0.
        dd.setAccountId(deliveryAcc.getID() != null ? deliveryAcc.getID() : 0);
        dd.setStoreId(SystemCurrentInfo.getInstance().getUpdatemateId());
        dd.setProvider(driver.getDriverTracking().getIntegrationType().toString());

        // Owing is the due amount only while the account is open; a closed account sends zero
        // owing, but value is always the total.
        dd.setOwing(deliveryAcc.isOpen() ? deliveryAcc.getDue().toBigDecimal() : BigDecimal.ZERO);
        dd.setValue(deliveryAcc.getTotal().toBigDecimal());
        dd.setComment(deliveryAcc.getComment());

        // Without a customer, the delivery has no contact or address and no geocoding is done.
        if (deliveryAcc.getCustomer() != null) {
            Customer cust = deliveryAcc.getCustomer();
            DiamondContact contact = new ObjectFactory().createDiamondContact();
            contact.setContactName(cust.getName());
            contact.setEmail(cust.getEmail());
            contact.setPhone(cust.getPhoneNumber());
            dd.setContact(contact);

            DiamondAddress address = new ObjectFactory().createDiamondAddress();
            address.setCity(cust.getSuburb());
            address.setNumber(cust.getHouseNumber());
            address.setPostCode(cust.getPostcode());
            address.setState(cust.getState());
            // The street is set only when both parts exist, e.g. "Main" and "St" give "Main St";
            // otherwise it stays unset.
            if (cust.getStreetName() != null && cust.getStreetType() != null) {
                address.setStreet(cust.getStreetName() + " " + cust.getStreetType());
            }

            // A new geocoding lookup runs on every conversion; a null location leaves latitude and
            // longitude unset.
            GeocodingHelper geodude = new GeocodingHelper();
            GeocodeLocation location = geodude.getGeocodeLocationForAddress(buildAddressString(address));
            if (location != null) {
                address.setLat(location.getLat());
                address.setLong(location.getLng());
            }
            dd.setDeliverTo(address);
        }
        return dd;
    }

    private String buildAddressString(DiamondAddress address) {
        // Null parts become empty strings but their spaces remain, e.g. "12", "Main St", "Town",
        // "1234", "ST" and a null country give "12 Main St Town 1234 ST  ".
        return safelyAppend(address.getNumber()) + " "
                + safelyAppend(address.getStreet()) + " "
                + safelyAppend(address.getCity()) + " "
                + safelyAppend(address.getPostCode()) + " "
                + safelyAppend(address.getState()) + " "
                + safelyAppend(address.getCountry()) + " ";
    }

    private String safelyAppend(String toAppend) {
        return toAppend != null ? toAppend : "";
    }
}
