package au.com.melvefen.assertion;

/**
 * This variant of the OMAssertion allows assertions with timed conditions where
 * the assertion may be true at later stage
 *
 *
 */
public abstract class OMCheckedAssertion extends OMAssertion {

    /**
     * Default amount of time to check for if time not specified
     */
    private final static long DEFAULT_MILLI_TIMEOUT = 30000;

    /**
     * Amount of time change in one tick
     */
    private static final int TICK_INTERVAL = 100;

    private long timeout;

    /**
     * Constructs a OMCheckedAssertion with the default timeout
     */
    public OMCheckedAssertion() {
        this(DEFAULT_MILLI_TIMEOUT);
    }

    /**
     * COnstructs a OMCheckedAssertion with the provided timeout in milliseconds
     *
     * @param timeout
     *            - timeout in milliseconds
     */
    public OMCheckedAssertion(long timeout) {
        this.timeout = timeout;
    }

    @Override
    void doCheck() {
        long endTime;
        long currentSystemTime = System.currentTimeMillis();

        endTime = currentSystemTime + timeout;

        // Retries every TICK_INTERVAL ms until a check passes or the timeout ends, about 300 tries
        // at the 30000 ms default; a timeout of zero or less never runs check.
        while (!assertionResult && endTime > currentSystemTime) {
            super.doCheck();
            doSleep();
            currentSystemTime = System.currentTimeMillis();
        }
    }

    private void doSleep() {
        try {
            // An interrupt is swallowed here, so polling goes on until the timeout.
            Thread.sleep(TICK_INTERVAL);
        } catch (Exception e) {
            // do nothing
        }
    }

}
