/*
 * Jackson fills the three string fields from the JSON properties pos_id, status and flow through
 * their annotations, and ignoreUnknown skips any other property. The getters and setters only read
 * and write those fields.
 */
package melvefen.integration.eftpos.mx51.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpiceTerminalsResponse {
    /**
     * The snake_case JSON name maps onto the camel-case field.
     */
    @JsonProperty("pos_id")
    private String posId;
    @JsonProperty("status")
    private String status;
    @JsonProperty("flow")
    private String flow;

    public String getPosId() {
        return posId;
    }

    public void setPosId(String value) {
        this.posId = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String value) {
        this.flow = value;
    }

}
