/*
 * Jackson fills error from the JSON "error" property through setError; any other property is
 * ignored.
 */
package melvefen.integration.eftpos.smartpay.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SmartpayPairResponse {
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String value) {
        this.error = value;
    }

}
