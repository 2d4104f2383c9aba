/*
 * Tags the four kinds of event; each kind fixes its payload type.
 */
package melvefen.integration.eftpos.assembly;

public enum AssemblyEventType {
    
    PAIRING_EVENT,
    TRANSACTION_EVENT,
    SECRETS_EVENT,
    SPI_STATE_CHANGE_EVENT
}
