package melvefen.integration.eftpos.tyro.webservice;

/**
 * Lists all the error codes for the API calls that can be received by the Web Server
 *
 */
public enum RestErrorCode
{
    R200(200, "OK"),
    R202(202, "Accepted"),
    /**
     * 333 is not a standard HTTP status. It is listed so that getCode can map it to its own value.
     */
    R333(333, "OK Already Settled"),
    R400(400, "Bad Request"),
    R403(403, "Forbidden"),
    R404(404, "Not Found"),
    R409(409, "Conflict"),
    R410(410, "Gone"),
    R500(500, "Internal Server Error"),
    R501(501, "Not Implemented"),
    R503(503, "Service Unavailable"),
    R504(504, "Gateway Timeout");

    private final int code;
    private final String desc;

    /**
     * Returns the Error Code enum value from a given int
     *
     * @param code - int value to change into enum value
     * @return the {@link RestErrorCode} matching the code (defaults to R404)
     */
    public static RestErrorCode getCode(final int code)
    {
        for (RestErrorCode nextCode : RestErrorCode.values())
        {
            if (nextCode.getCode() == code)
                return nextCode;
        }
        // Any code not listed, for example 201, is reported as R404 rather than rejected.
        return RestErrorCode.R404;
    }

    RestErrorCode(final int theCode, final String description)
    {
        code = theCode;
        desc = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return desc;
    }
}
