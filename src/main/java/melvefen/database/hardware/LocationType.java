/*
 * Names the two location kinds: TerminalLocation and SalesLocation.
 */
package melvefen.database.hardware;

public enum LocationType {
    TerminalLocation,
    SalesLocation
}
