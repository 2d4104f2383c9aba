/*
 * Names the event notification types a terminal can report, namely wake-up, shutdown, maintenance
 * start and end, out of order, initialised and reject, as plain string constants.
 */
package melvefen.integration.eftpos.adyen;

public class AdyenEventNotifyType
{
    public static final String ADYEN_SALE_TO_WAKE_UP = "SaleWakeUp";
    
    public static final String ADYEN_SHUTDOWN = "Shutdown";
    
    public static final String ADYEN_BEGIN_MAINTENANCE = "BeginMaintenance";

    public static final String ADYEN_END_MAINTAINENCE = "EndMaintenance";
    
    public static final String ADYEN_OUT_OF_ORDER = "OutOfOrder";
    
    public static final String ADYEN_INITIALISED = "Initialised";
    
    public static final String ADYEN_REJECT = "Reject";
}
