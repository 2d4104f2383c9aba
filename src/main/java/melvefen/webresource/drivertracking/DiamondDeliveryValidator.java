/*
 * Checks an incoming delivery status update and answers with a failed response carrying a reason
 * at the first check that fails, or a successful response when all pass. The checks run in a fixed
 * order: the delivery is present, its status is DELIVERED or CANCELLED, its provider name matches
 * a DriverTrackingType, that type has an enabled config, the account ID finds an account, and the
 * account is a delivery or online-delivery type. The enum's single constant serves as a shared
 * instance that holds no state.
 */
package melvefen.webresource.drivertracking;

import au.com.diamondback.xmlintegration.drivertracking.DiamondDelivery;
import au.com.diamondback.xmlintegration.drivertracking.DiamondDriverStatus;
import au.com.melvefen.persistence.PersistenceManager;

import melvefen.database.integration.drivertracking.DriverTrackingConfig;
import melvefen.database.integration.drivertracking.DriverTrackingType;
import melvefen.database.sales.Account;
import melvefen.database.sales.AccountType;
import melvefen.webresource.WebResourceValidator;
import melvefen.webresource.WebValidatorResponse;

public enum DiamondDeliveryValidator implements WebResourceValidator<DiamondDelivery> {
    
    INSTANCE;
    
    @Override
    public WebValidatorResponse validate(DiamondDelivery delivery) {
        if (delivery == null) {
            return getInvalidResponse("Delivery entity should be valid!");
        }
        
        // A null status fails here, because equals on the constants returns false for null.
        if (!isDriverStatusAcceptable(delivery.getStatus())) {
            return getInvalidResponse("The incoming delivery status " + delivery.getStatus() + " is NOT acceptable!");
        }
        
        final String integratorName = delivery.getProvider();
        // The name is upper-cased so that a lowercase provider name still matches an upper-case
        // constant. A null provider becomes the empty string, which valueOf rejects, so the result
        // is null and the request is refused instead of throwing.
        final DriverTrackingType driverTrackingType = getDriverTrackingType(integratorName != null ? integratorName.toUpperCase() : "");
        if (driverTrackingType == null) {
            return getInvalidResponse("There is NO Driver Tracking Type for the given integrator name: " + integratorName);
        }
        final DriverTrackingConfig driverTrackingConfig = DriverTrackingConfig.getDriverTrackingConfig(driverTrackingType);
        if (driverTrackingConfig == null || !driverTrackingConfig.isEnabled()) {
            return getInvalidResponse(driverTrackingType + " Driver Tracking is NOT enabled in the system!"); 
        }
        
        // The account is loaded only after the integration is known to be enabled, so a disabled
        // integration never reaches the database.
        final Account account = PersistenceManager.getByID(delivery.getAccountId(), Account.class);
        if (account == null) {
            return getInvalidResponse("There is NO account for the given account ID: " + delivery.getAccountId());
        }

        if (!isValidAccountType(account.getAccountType())) {
            return getInvalidResponse("This account type " + account.getType() + " is NOT a delivery account!");
        }

        return new WebValidatorResponse.WebValidatorResponseBuilder(true).build();
    }
    
    private WebValidatorResponse getInvalidResponse(String reason) {
        return new WebValidatorResponse.WebValidatorResponseBuilder(false).message(reason).build();
    }
    
    private DriverTrackingType getDriverTrackingType(String integratorName) {
        try {
            // valueOf throws IllegalArgumentException for any name that is not a constant, and
            // that becomes null. A null name would throw NullPointerException instead, but the
            // caller never passes null.
            return DriverTrackingType.valueOf(integratorName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    
    private boolean isValidAccountType(AccountType accountType) {
        return AccountType.onlineDeliveryType.equals(accountType) || AccountType.deliveryType.equals(accountType);
    }
    
    private boolean isDriverStatusAcceptable(DiamondDriverStatus status) {
        return DiamondDriverStatus.DELIVERED.equals(status) || DiamondDriverStatus.CANCELLED.equals(status);
    }
    
}
