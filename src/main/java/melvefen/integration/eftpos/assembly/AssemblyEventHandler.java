/*
 * Receives every event AssemblyEftposSpi raises once it is registered.
 */
package melvefen.integration.eftpos.assembly;

public interface AssemblyEventHandler {
    
    public void onAssemblyEvent(AssemblyEvent assemblyEvent);
    
}
