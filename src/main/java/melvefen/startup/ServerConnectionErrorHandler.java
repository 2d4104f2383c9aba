/*
 * Callbacks for three connection failures: a network error, no ServerMate, and an unknown
 * terminal.
 */
package melvefen.startup;

public interface ServerConnectionErrorHandler {

    void networkError() throws Exception;

    void noServerMate() throws Exception;

    void noTerminal() throws Exception;

}
