package melvefen.database.finance.giftvoucher;

/**
 * This is the detail error when the voucher response is false
 * so the actual voucher response and client code can have a string
 * representation of the error to display.
 *
 */
public enum VoucherError 
{
	// the voucher cannot be locked
	CANNOT_LOCK( "This voucher is already being used somewhere else." ),
	// could not create the voucher
	CANNOT_CREATE( "Could not create voucher." ),
	// cant generate a voucher.
	CANNOT_GENERATE( "Could not generate a new voucher." ),
	// the remote authenticator could not confirm the transaction
	CANNOT_CONFIRM( "The remote authenticator cannot confirm the transaction." ),
	// could not cancel a confirmed transaction
	CANNOT_CANCEL_CONFIRMED( "Could not cancel a transaction that has been confirmed." ),
    // could not cancel a reversed transaction
    CANNOT_CANCEL_REVERSED( "Could not cancel a transaction that has been reversed." ),
	// voucher does not exist
	NOT_EXISTS( "This voucher does not exist." ),
	// voucher has been deleted.
	DELETED( "This voucher has been deleted." ),
	// cant action on expired vouchers.
	EXPIRED( "This voucher has expired." ),
	// the user passed in an invalid gift voucher request.
	REQUEST_INVALID( "The voucher request was invalid." ),
	// there isnt sufficient funds to be redeemed
	INSUFFICIENT_FUNDS( "This voucher contains insufficient funds to be consumed." ),
	// no authority to process
	NO_AUTHORITY( "No voucher authority was found." ),
	// authority doesnt allow to process
	NOT_AUTHORISED( "The voucher authority rejected the authentication." ),
	// local server failes
	SERVER_ERROR( "A server error has occurred." ),
	// voucher errors with remote authority
	AUTH_ERROR( "A remote authenticator error has occurred." );

	// explanation for given error
	private String error;

	/**
	 * Create the voucher error with the error explanation.
	 * @param errorExplanation
	 */
	private VoucherError( String errorExplanation )
	{
		// Each explanation is fixed per constant and is meant to be shown as written. Editing one
		// changes the text the user sees.
		error = errorExplanation;
	}

	/**
	 * Gets the explanation for this error.
	 * 
	 * @return String
	 */
	public String getExplanation()
	{
		// Returns the same text on every call; it is never null for the constants declared here.
		return error;
	}
}
