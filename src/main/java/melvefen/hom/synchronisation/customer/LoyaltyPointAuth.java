package melvefen.hom.synchronisation.customer;

/**
 * Used when authorizing customer / loyalty point usage.
 */
public enum LoyaltyPointAuth {
	NotAllowed_Error,
	NotAllowed_Unknown,			// doesn't know the customer
	NotAllowed_Inactive,		// the customer is inactive
	NotAllowed_Insufficient,
	/**
	 * The only value permitting use; the others are refusal reasons.
	 */
	Allowed
}
