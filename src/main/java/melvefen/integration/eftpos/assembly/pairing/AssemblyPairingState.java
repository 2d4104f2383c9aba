/*
 * Pairing stages the screen tracks, used to choose the panel layout and to interpret button
 * presses.
 */
package melvefen.integration.eftpos.assembly.pairing;

public enum AssemblyPairingState {
    CONNECTING,
    PAIRING_REQUEST,
    NEGOTIATING_PAIRING,
    CONFIRM_CODE_ON_TERMINAL,
    CONFIRM_CODE_ON_EFTPOS,
    PAIRING_SUCCESSFUL,
    PAIRING_FAILED,
    PAIRING_CONNECTION_FAILED,
    UNPAIRING,
    PAIRING_CANCELLED
}
