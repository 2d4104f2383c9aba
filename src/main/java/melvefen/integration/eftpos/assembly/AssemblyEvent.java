/*
 * Holds an AssemblyEventType with its payload. The payload type depends on the event:
 * TransactionFlowState, Secrets, AssemblyPairingStatus or SpiStatus, as built in
 * AssemblyEftposSpi.
 */
package melvefen.integration.eftpos.assembly;

public class AssemblyEvent<T> {
    
    private T   eventDetails;
    
    private AssemblyEventType   eventType;
    
    public AssemblyEvent(AssemblyEventType eventType,T eventDetails) {
        
        this.eventType    = eventType;
        this.eventDetails = eventDetails;
    }
    
    public AssemblyEventType getEventType() {
        
        return eventType;
    }
    
    public T getEventDetails() {
        
        return eventDetails;
    }

}
