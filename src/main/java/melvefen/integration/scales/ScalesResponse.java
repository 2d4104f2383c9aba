package melvefen.integration.scales;

import melvefen.database.hardware.physical.scales.ScalesStatus;

/**
 * A response from the scales, which will either be a weight reading or an error
 * code.
 *
 */
public class ScalesResponse {

    /**
     * The scales status.
     */
    private final ScalesStatus status;
    /**
     * The scales weight, will be null if a status other than OK is returned.
     */
    private final Double weight;

    /**
     * Create a ScalesResponse using the status and weight.
     *
     * @param theStatus
     * @param theWeight
     */
    public ScalesResponse(ScalesStatus theStatus, Double theWeight) {
        // No checks are made here. Callers pass a null weight with any status other than OK.
        this.status = theStatus;
        this.weight = theWeight;
    }

    public ScalesStatus getStatus() {
        return this.status;
    }

    public Double getWeight() {
        return this.weight;
    }

    /**
     * Both fields are final, so this one instance is shared for every unreachable result.
     */
    public final static ScalesResponse UNREACHABLE = new ScalesResponse(ScalesStatus.Unreachable, null);
}
