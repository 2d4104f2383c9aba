/*
 * Jackson reads a Smartpay transaction reply into this bean, matching JSON properties to the
 * setters by name, so the reply must spell transactionId, transactionStatus, data and error as
 * here; unknown properties are ignored.
 */
package melvefen.integration.eftpos.smartpay.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SmartpayTransactionResponse {
    private String transactionId;
    private String transactionStatus;
    /**
     * Read as a nested SmartpayTransactionResponseData object; stays null when the reply has no
     * data property.
     */
    private SmartpayTransactionResponseData data;
    private String error;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String value) {
        this.transactionId = value;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String value) {
        this.transactionStatus = value;
    }

    public SmartpayTransactionResponseData getData() {
        return data;
    }

    public void setData(SmartpayTransactionResponseData value) {
        this.data = value;
    }

    public String getError() {
        return error;
    }

    public void setError(String value) {
        this.error = value;
    }

}
