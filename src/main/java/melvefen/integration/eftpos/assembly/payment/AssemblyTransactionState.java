package melvefen.integration.eftpos.assembly.payment;

/**
 * The handler treats every state except UNKNOWN, INITIATED and NOT_INITIATED as final.
 */
public enum AssemblyTransactionState {
	
	// Not initiated
	NOT_INITIATED,
	
	// Transaction initiated
	INITIATED,
	
	// Payment successfully completed
	SUCCESS,
	
	// Failed or declined transaction
    FAILED,
    
    // Cancelled by the user
    CANCELLED,
    
    // Outcome of the transaction is not known
    UNKNOWN,
    
    // Operator chose to retry a transaction in the unknown state
    RETRY,
    
    // Error while processing the transaction
    ERROR
    
}
