package melvefen.database.finance.giftvoucher;

import java.io.Serializable;

/**
 * Holds the request of a gift voucher authority authorisation create
 * request.
 * 
 * This must be serializable as it goes over RMI.
 *
 */
public class VoucherRequest implements Serializable 
{
	// the uuid of the gift voucher
	private final String UUID;
	// the voucher for this request, not serialised
	private transient GiftVoucher voucher;
	// the transaction to authorise, if any
	private GiftVoucherTransaction transaction;
    /**
     * Unlike the voucher, this flag is serialised and travels with the request.
     */
    private boolean bypassValidation;
	
	/**
	 * Constructs the request using the given id only.
	 * 
	 * @param theUUID string uuid
	 */
	public VoucherRequest( String theUUID )
	{
        // Starts with no transaction, and validation is not bypassed.
        this( theUUID, null, false );
	}
	
	/**
	 * Constructs the request with the gift voucher transaction
	 * for authorisation.
	 * 
	 * @param theUUID string uuid of the ORIGINAL gift voucher
	 * @param theTransaction possibly null transaction to auth.
	 */
	public VoucherRequest( String theUUID, 
		GiftVoucherTransaction theTransaction )
	{
	    this( theUUID, theTransaction, false );
	}
    
    /**
     * Constructs the request with a gift voucher transaction
     * for authorisation.
     * 
     * @param theUUID string uuid of the ORIGINAL gift voucher
     * @param theTransaction possibly null transaction to auth.
     * @param bypassValidation indicate whether the authenticator should bypass validation
     */
    public VoucherRequest( String theUUID, 
        GiftVoucherTransaction theTransaction, boolean bypassValidation )
    {
        // The uuid is final and set only here. The transaction may be null.
        this.UUID = theUUID;
        this.transaction = theTransaction;
        this.bypassValidation = bypassValidation;
    }	
	
	/**
	 * Gets the uuid for this request.
	 * 
	 * @return String uuid
	 */
	public String getUUID()
	{
		return UUID;
	}
	
	/**
	 * Gets the voucher for the current request, if one
	 * has been set.
	 * 
	 * @return GiftVoucher the possibly null gift voucher.
	 */
	public final GiftVoucher getVoucher()
	{
		return voucher;
	}
	
	/**
	 * Sets the voucher for the given request.
	 * 
	 * @param theVoucher theVoucher
	 */
	public final void setVoucher( GiftVoucher theVoucher )
	{
		// The voucher field is transient, so it arrives null on the receiving side of an RMI call.
		// Set it again there before relying on getVoucher.
		voucher = theVoucher;
	}
	
	/**
	 * Gets the gift voucher transaction for this request.
	 * 
	 * @return GiftVoucherTransaction possibly null transaction.
	 */
	public final GiftVoucherTransaction getTransaction()
	{
		return transaction;
	}
    
    /**
     * Gets a value indicating whether the remote authenticator should
     * bypass validation on this voucher.
     * 
     * @return true if validation is bypassed
     */
    public boolean isValidationBypassed()
    {
        return bypassValidation;
    }
}
