package melvefen.integration.eftpos.tyro.webservice;

/**
 * Final POJO class with information about the current status of the interfacing Tyro device.
 * The status literally represents the metadata that is sent by the GET request to /status
 *
 */
public final class TyroTerminalStatus
{
    // POJO values
    public final String terminalName;
    public final String version;
    public final boolean available;
    public final RestErrorCode errorCode;

    /**
     * Constructor for the Tyro Terminal Status Wrapper. This may be the data
     * passed in the {@link RestErrorCode.R200} or {@link RestErrorCode.R404}
     * depending on the state of the terminal and the availability.
     *
     * @param termName - the connected terminal name
     * @param termVersion - the connected terminal version
     * @param termAvailable - any readable true false string
     * @param state - the response code of the status request
     */
    public TyroTerminalStatus(final String termName, final String termVersion, final String termAvailable, final RestErrorCode state)
    {
        terminalName = termName;
        version = termVersion;
        // Only the text "true", in any case, counts as available. Null or any other text gives
        // false.
        available = (termAvailable != null && TyroWebConstants.TRUE.equalsIgnoreCase(termAvailable));
        errorCode = state;
    }

    /**
     * Return an unknown terminal status
     * For when the terminal status message was null.
     *
     * @return - the terminal status created from empty data
     */
    public static TyroTerminalStatus getUnknown()
    {
        // The unknown status is always unavailable. It carries R403 as its code, not a code the
        // terminal returned.
        return new TyroTerminalStatus(null, null, TyroWebConstants.FALSE, RestErrorCode.R403);
    }
}
