/*
 * Holds the fixed strings used by the Adyen terminal integration: message categories and the
 * protocol version sent in requests, result values such as Error, Success and Partial, a terminals
 * path suffix, and JSON field names such as cardType, pspReference and adjustAuthorisationData.
 * Every value is a public static final String, so callers compare or send each one exactly as
 * written here, including its case.
 */
package melvefen.integration.eftpos.adyen;

public class AdyenEftposConstants
{
    public static final String ADYEN_PAYMENT = "Payment";
    public static final String ADYEN_VERSION = "3.0";
    public static final String ADYEN_SERVICE = "Service";
    public static final String ADYEN_DIAGNOSIS = "Diagnosis";
    
    public static final String ADYEN_REQUEST = "Request";
    
    public static final String ADYEN_ABORT = "Abort";
    
    public static final String ADYEN_REVERSAL = "Reversal";
    
    public static final String ADYEN_CARD_ACQ = "CardAcquisition";
    
    public static final String ADYEN_TXN_STATUS = "TransactionStatus";
    
    public static final String ADYEN_GET_TERMINALS_CALL = "/terminals";
    
    public static final String ADYEN_GET_CARD_TYPE = "cardType";
    
    public static final String ADYEN_GET_ERROR = "Error";
    
    public static final String ADYEN_GET_SUCCESS = "Success";
    
    public static final String ADYEN_PARTIAL = "Partial";
    
    public static final String ADYEN_GET_PSP_REF = "pspReference";
    
    public static final String ADYEN_GET_ADJUST_AUTH_DATA = "adjustAuthorisationData";
}
