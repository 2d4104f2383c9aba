/*
 * Holds a signature request read from camelCase JSON keys (requestId, posRefId, receiptToSign),
 * skipping any other key; SpicePurchaseResponse and SpiceRefundResponse take it in their signature
 * constructors.
 */
package melvefen.integration.eftpos.mx51.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpiceSignatureResponse {

    @JsonProperty("requestId")
    private String requestId;
    
    @JsonProperty("posRefId")
    private String posRefId;
    
    /**
     * Receipt text kept as one string, unchanged.
     */
    @JsonProperty("receiptToSign")
    private String receiptToSign;

    @Deprecated
    public SpiceSignatureResponse() {}
    
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPosRefId() {
        return posRefId;
    }

    public void setPosRefId(String posRefId) {
        this.posRefId = posRefId;
    }

	
	/**
	 * @return the receiptToSign
	 */
	public String getReceiptToSign() {
		return receiptToSign;
	}

	
	/**
	 * @param receiptToSign the receiptToSign to set
	 */
	public void setReceiptToSign(String receiptToSign) {
		this.receiptToSign = receiptToSign;
	}
    
}
