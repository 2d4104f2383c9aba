/*
 * Generic Jackson wrapper pairing a payload of type T, read from key "Response", with a signature
 * request read from "signatureRequired".
 */
package melvefen.integration.eftpos.mx51.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpiceTransactionResponse<T> {

	/**
	 * Callers must supply the concrete T, for example through a TypeReference, or Jackson fills it
	 * with a Map.
	 */
	@JsonProperty("Response")
    private T response;

	@JsonProperty("signatureRequired")
	private SpiceSignatureResponse signature;

	public SpiceSignatureResponse getSignature() {
		return signature;
	}

	public void setSignature(final SpiceSignatureResponse signature) {
		this.signature = signature;
	}

	@Deprecated
    public SpiceTransactionResponse() {}
    
	public T getResponse() {
        return response;
    }
    
    public void setResponse(T response) {
        this.response = response;
    }

    
}
