package melvefen.database.finance.giftvoucher;

import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;

/**
 * A voucher authority processes voucher requests such as fetching,
 * creating, topping up, redeeming, confirming, cancelling and
 * reversing vouchers and their transactions.
 * 
 */
public interface VoucherAuthority 
{	
	/**
	 * Gets the gift voucher given a new voucher request for the authority.
	 * 
	 * @param request
	 * @return VoucherResponse
	 */
	public VoucherResponse getVoucher( VoucherRequest request );

	/**
	 * Fetches the gift voucher again and syncs with the latest from 
     * the remote authority if available.
	 * 
	 * @param request
	 * @return VoucherResponse
	 */
	public VoucherResponse resyncVoucher( VoucherRequest request );

	/**
	 * Creates a new voucher for local persistence.
     * 
	 * @param request
	 * @return VoucherResponse
	 */
	public VoucherResponse createVoucher( VoucherRequest request );

	/**
	 * Topup gift voucher.
	 * 
	 * @param request
	 * @return VoucherResponse
	 */
	public VoucherResponse topupVoucher( VoucherRequest request );

	/**
	 * Redeem gift voucher.
	 * 
	 * @param request
	 * @return VoucherResponse
	 */
	public VoucherResponse redeemVoucher( VoucherRequest request );

	/**
	 * Confirms a voucher transaction.
	 * 
	 * @param request
	 * @return VoucherResponse
	 */
	public VoucherResponse confirmTransaction( VoucherRequest request );

	/**
	 * Cancels a voucher transaction.
	 * 
	 * @param request
	 * @return VoucherResponse
	 */
	public VoucherResponse cancelTransaction( VoucherRequest request );
    
    /**
     * Reverses a voucher transaction.
     * 
     * @param request
     * @return VoucherResponse
     */
    public VoucherResponse reverseTransaction( VoucherRequest request );
	
	/**
	 * Whether the current voucher authority handles this uuid.
	 *
	 * @param uuid
	 * @return boolean
	 */
	public boolean isHandled( String uuid );
	
	/**
	 * Get the default expiry period of this authority's configuration.
	 * 
	 * @return Integer the default expiry period
	 */
	public Integer getVoucherDefaultExpiryPeriod();
    
    /**
     * Get the configuration that is handling this voucher.
     * @return GiftVoucherConfiguration
     */
    public GiftVoucherConfiguration getConfiguration();
}
