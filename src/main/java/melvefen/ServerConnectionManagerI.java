package melvefen;

/**
 * An interface for classes that connects the MelveFen terminal to the
 * servermate.
 */
public interface ServerConnectionManagerI
{
    /**
     * The signature gives no timeout and no result, so failure can only surface as an unchecked
     * exception.
     */
    void waitUntilConnected();

    public enum ServerConnectionStatus
    {
        ConnectionSuccess,
        NetworkError,
        NoTerminal,
        NoServermate;
    };
}
