/*
 * Serves PUT /orderstatus, taking a delivery status update in XML or JSON. The update is checked
 * by DiamondDeliveryValidator, and a failure is logged and answered as a bad request with the
 * validator's message. A valid update is converted into a DriverTrackingRequest and queued on the
 * shared DriverTrackingGateway. Success is returned at once, so it means the update was accepted
 * for later processing, not that the account has already changed.
 */
package melvefen.webresource.drivertracking;

import au.com.diamondback.xmlintegration.drivertracking.DiamondDelivery;
import au.com.diamondback.xmlintegration.drivertracking.DiamondDriver;
import au.com.diamondback.xmlintegration.drivertracking.DiamondDriverResponse;
import au.com.diamondback.xmlintegration.drivertracking.DiamondDriverStatus;

import javax.ws.rs.Consumes;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import melvefen.MelveFen;
import melvefen.database.hardware.Terminal;
import melvefen.database.users.User;
import melvefen.webresource.AbstractResource;
import melvefen.webresource.WebValidatorResponse;
import melvefen.webresource.drivertracking.gateway.DriverTrackingGateway;
import melvefen.webresource.drivertracking.gateway.DriverTrackingRequest;
import melvefen.webresource.drivertracking.gateway.DriverTrackingRequestType;

@Path("")
public class DriverTrackingResource extends AbstractResource {

    private DriverTrackingGateway gateway;
    
    /**
     * The gateway is shared by all resource instances. init is synchronized and creates one only
     * if none exists, so two constructors racing past the null check still end up with the same
     * gateway.
     */
    public DriverTrackingResource() {
        gateway = DriverTrackingGateway.getInstance();
        if (gateway == null) {
            gateway = DriverTrackingGateway.init(Terminal.getServerMateTerminal(), User.getSystemUser());
        }
    }
    
    @PUT
    @Path("/orderstatus")
    @Consumes({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
    @Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON })
    public Response orderStatus(DiamondDelivery delivery) {
        // Validation must come first, because getRequestType throws for any status other than
        // DELIVERED or CANCELLED and the switch would throw NullPointerException on a null status.
        WebValidatorResponse validatorResponse = DiamondDeliveryValidator.INSTANCE.validate(delivery);
        if (!validatorResponse.isSuccessful()) {
            MelveFen.LOG.warn("DriverTrackingResource invalid delivery order: " + validatorResponse.getMessage());
            return getBadRequestResponse(validatorResponse.getMessage());
        }
        // If the queue is full, addRequest puts the request in the gateway's retry set rather than
        // failing, so the caller still gets success.
        gateway.addRequest(convertToRequest(delivery));
        return getResponse(getSuccessResponse("Diamond delivery order status is successfully processed!"));
    }
    
    private DriverTrackingRequest convertToRequest(DiamondDelivery delivery) {
        // The driver is optional; without one, the request's driver name and ID stay null.
        DriverTrackingRequest.DriverTrackingRequestBuilder builder = new DriverTrackingRequest.DriverTrackingRequestBuilder(delivery.getAccountId(), getRequestType(delivery.getStatus()));
        
        final DiamondDriver diamondDriver = delivery.getDriver();
        if (diamondDriver != null) {
            builder.driverName(diamondDriver.getName());
            builder.driverId(diamondDriver.getId());
        }
        return builder.build();
    }
    
    private DriverTrackingRequestType getRequestType(DiamondDriverStatus status) {
        // Only validated deliveries reach this point, so the default branch is only a guard for
        // statuses the validator already rejects.
        switch (status) {
            case DELIVERED:
                return DriverTrackingRequestType.DELIVERED;
            case CANCELLED:
                return DriverTrackingRequestType.CANCELLED;
            default:
                throw new IllegalArgumentException("Invalid Delivery Request Type: " + status);
        }
    }
    
    private DiamondDriverResponse getSuccessResponse(String description) {
        DiamondDriverResponse response = new DiamondDriverResponse();
        response.setSuccess(Boolean.TRUE);
        response.setDescription(description);
        // Timestamp is epoch milliseconds; the command is left as an empty string.
        response.setTimestamp(System.currentTimeMillis());
        response.setCommand("");
        return response;
    }
}
