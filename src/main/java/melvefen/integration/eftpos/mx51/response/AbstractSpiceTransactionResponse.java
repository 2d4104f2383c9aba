/*
 * Base bean for transaction results read from JSON. It holds the fields shared by responses:
 * success flag, error detail and reason, and the customer and merchant receipt texts with their
 * printed flags, under snake_case keys. Unknown keys in the input are skipped rather than failing
 * the read, so subclasses and larger payloads can carry extra fields. The two signature fields
 * have no @JsonProperty; Jackson finds them through their public accessors under the names
 * signatureRequired and signature. The class is not declared abstract and can be created directly.
 */
package melvefen.integration.eftpos.mx51.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AbstractSpiceTransactionResponse {

	@JsonProperty("error_detail")
	private String error_detail;
	
	@JsonProperty("error_reason")
	private String error_reason;
	
	/**
	 * Primitive, so a payload without this key reads as false, the same as an explicit failure.
	 */
	@JsonProperty("success")
	private boolean success;
	
	/**
	 * SpicePreAuthResponse redeclares both receipt texts and both printed flags and overrides
	 * their accessors, so on that subclass these private fields are not what the getters return.
	 */
	@JsonProperty("customer_receipt")
	private String customer_receipt;
	
	@JsonProperty("customer_receipt_printed")
	private boolean customer_receipt_printed;
	
	@JsonProperty("merchant_receipt")
	private String merchant_receipt;
	
	@JsonProperty("merchant_receipt_printed")
	private boolean merchant_receipt_printed;
	
	/**
	 * Bound by accessor name rather than a snake_case key; false until set.
	 */
	private boolean signatureRequired;
	
	/**
	 * Null unless a payload or caller supplies it.
	 */
	private SpiceSignatureResponse signature;

	/**
	 * Jackson creates instances through this constructor before setting fields.
	 */
	@Deprecated
	public AbstractSpiceTransactionResponse() {
		
	}
	
	public boolean isSignatureRequired() {
		return signatureRequired;
	}

	public void setSignatureRequired(boolean signatureRequired) {
		this.signatureRequired = signatureRequired;
	}

	public SpiceSignatureResponse getSignature() {
		return signature;
	}

	public void setSignature(SpiceSignatureResponse signature) {
		this.signature = signature;
	}

	public String getError_detail() {
		return error_detail;
	}

	public void setError_detail(String error_detail) {
		this.error_detail = error_detail;
	}

	public String getError_reason() {
		return error_reason;
	}

	public void setError_reason(String error_reason) {
		this.error_reason = error_reason;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getCustomer_receipt() {
		return customer_receipt;
	}

	public void setCustomer_receipt(String customer_receipt) {
		this.customer_receipt = customer_receipt;
	}

	public boolean isCustomer_receipt_printed() {
		return customer_receipt_printed;
	}

	public void setCustomer_receipt_printed(boolean customer_receipt_printed) {
		this.customer_receipt_printed = customer_receipt_printed;
	}

	public String getMerchant_receipt() {
		return merchant_receipt;
	}

	public void setMerchant_receipt(String merchant_receipt) {
		this.merchant_receipt = merchant_receipt;
	}

	public boolean isMerchant_receipt_printed() {
		return merchant_receipt_printed;
	}

	public void setMerchant_receipt_printed(boolean merchant_receipt_printed) {
		this.merchant_receipt_printed = merchant_receipt_printed;
	}

	
	
	
}
