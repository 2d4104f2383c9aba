package melvefen.integration.scales;

/**
 * An object that can read and set off changes down the scales port.
 *
 */
public interface ScalesAdapter {

    /**
     * Gets the current scales measurement.
     *
     * @return a ScalesResponse that will either be the weight reading and OK
     * status, or an error code and a weight of null.
     */
    public ScalesResponse getMeasurement();

    /**
     * Connects us to the scales.
     */
    public void connectToScales();

    /**
     * Disconnects us from the scales.
     */
    public void disconnectFromScales();

    /**
     * @return the milliseconds between poll attempts. 500 is the default
     */
    public int getRecommendedPollPeriod();

    /**
     * Reports the retail mode setting of the scales this adapter was built for.
     */
    public boolean isRetailMode();
}
