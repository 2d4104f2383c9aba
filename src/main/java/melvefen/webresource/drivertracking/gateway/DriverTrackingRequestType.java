/*
 * The two outcomes a driver reports: delivered or cancelled.
 */
package melvefen.webresource.drivertracking.gateway;

public enum DriverTrackingRequestType {
    DELIVERED,
    CANCELLED,
}
