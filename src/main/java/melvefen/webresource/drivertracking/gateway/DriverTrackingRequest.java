package melvefen.webresource.drivertracking.gateway;

import java.util.concurrent.atomic.AtomicInteger;

public class DriverTrackingRequest {
    
    private final long accountId;
    private final DriverTrackingRequestType requestType;
    private AtomicInteger attempts = new AtomicInteger(0);
    private final String driverName;
    private final Long driverId;
    
    private DriverTrackingRequest(DriverTrackingRequestBuilder builder) {
        this.accountId = builder.accountId;
        this.requestType = builder.requestType;
        this.driverName = builder.driverName;
        this.driverId = builder.driverId;
    }

    public static class DriverTrackingRequestBuilder {
        private final long accountId;
        private final DriverTrackingRequestType requestType;
        private String driverName;
        private Long driverId;
        
        /**
         * Constructs a new instance of Driver Tracking Request Builder
         * 
         * @param accountId the id of the account for this request
         * @param requestType the type of this request. should not be <code>null</code>
         */
        public DriverTrackingRequestBuilder(long accountId, DriverTrackingRequestType requestType) {
            this.accountId = accountId;
            this.requestType = requestType;
        }
        
        /**
         * Sets external driver's name which is given from the request
         * 
         * @param driverName
         * @return Driver Tracking Request builder with updated external driver's name
         */
        public DriverTrackingRequestBuilder driverName(String driverName) {
            this.driverName = driverName;
            return this;
        }
        
        /**
         * Sets external driver's ID which is given from the request
         * 
         * @param driverId
         * @return Driver Tracking Request builder with updated external driver's ID
         */
        public DriverTrackingRequestBuilder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }
        
        /**
         * Constructs an instance of Driver Tracking Request
         * 
         * @return Driver Tracking Request
         */
        public DriverTrackingRequest build() {
            return new DriverTrackingRequest(this);
        }
    }
    
    public long getAccountId() {
        return accountId;
    }
    
    public DriverTrackingRequestType getRequestType() {
        return requestType;
    }

    public String getDriverName() {
        return driverName;
    }
    
    public Long getDriverId() {
        return driverId;
    }
    
    public void increaseAttempts() {
        attempts.incrementAndGet();
    }
    
    public int getAttempts() {
        return attempts.get();
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

       final DriverTrackingRequest that = (DriverTrackingRequest) o;

        if (accountId != that.accountId) {
            return false;
        }
        if (requestType != that.requestType) {
            return false;
        }
        if (driverName != null ? !driverName.equals(that.driverName) : that.driverName != null) {
            return false;
        }
        return driverId != null ? driverId.equals(that.driverId) : that.driverId == null;

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = (int) (accountId ^ (accountId >>> 32));
        result = prime * result + requestType.hashCode();
        result = prime * result + (driverName != null ? driverName.hashCode(): 0);
        result = prime * result + (driverId != null ? driverId.hashCode(): 0);
        return result;
    }

    @Override
    public String toString() {
        return "Driver Tracking Request Account Id: " + accountId + ", Type: " + requestType;
    }
}
