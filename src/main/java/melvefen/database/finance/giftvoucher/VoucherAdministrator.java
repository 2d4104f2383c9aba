package melvefen.database.finance.giftvoucher;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import melvefen.database.EventContext;
import melvefen.database.finance.transactions.FinanceTransactionContext;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.sales.SalesLineItem;

/**
 * Represents the interface to administrate and control
 * gift voucher.
 *
 */
public interface VoucherAdministrator extends Remote 
{
	/**
	 * Gets a gift voucher for a given UUID.
	 * 
	 * @param uuid
	 * @return
	 */
	public GiftVoucher getVoucher( String uuid ) throws RemoteException;

	/**
	 * Resynchronises the gift voucher with the remote authenticator.
	 * 
	 * @param uuid
	 * @return
	 * @throws RemoteException
	 */
	public GiftVoucher resyncVoucher( String uuid ) throws RemoteException;

	/**
	 * Creates a new gift voucher for local persistence. The gift voucher
	 * will not have the user amount associated with it. This will be used as the
	 * voucher to which a given account will be associated.
	 * 
	 * @param uuid string UUID of a gift voucher
	 * @param isNewVoucher whether the voucher is new
	 * @return VoucherResponse containing a gift voucher transaction representing
	 * the ORIGINAL transaction that entered tokens for a user.
	 */
	public VoucherResponse createVoucher( String uuid, boolean isNewVoucher ) throws RemoteException;

	/**
	 * Remotely generates a new gift voucher involved with the 
	 * remote authenticator.
	 * 
     * @param config the voucher configuration to generate with
	 * @return VoucherResponse
	 */
	public VoucherResponse generateVoucher( GiftVoucherConfiguration config ) throws RemoteException;

	/**
	 * Topup a gift voucher.
	 * 
	 * @param transaction
     * @param context the event context from which this topup is taking place
	 * @return VoucherResponse the VoucherResponse that the authority returned
	 */
	public VoucherResponse topupVoucher( GiftVoucherTransaction transaction, EventContext context ) throws RemoteException;

	/**
	 * Redeems a gift voucher.
	 * 
	 * @param transaction
     * @param context the finance transaction context from which this redeem is taking place
     * @param discountTotal indicates whether the discount should manipulate the gift voucher's total
	 * @return VoucherResponse
	 */
	public VoucherResponse redeemVoucher( GiftVoucherTransaction transaction, FinanceTransactionContext context, boolean discountTotal ) throws RemoteException;

	/**
	 * Redeems a gift voucher while passing in all the line items that is being 
	 * charged / purchased.
	 * 
	 * @param transaction
     * @param context the finance transaction context from which this redeem is taking place
     * @param discountTotal indicates whether the discount should manipulate the gift voucher's total
     * @param lineItems the line items being charged
	 * @return VoucherResponse
	 */
	public VoucherResponse redeemVoucher( GiftVoucherTransaction transaction, FinanceTransactionContext context, boolean discountTotal, List<SalesLineItem> lineItems ) throws RemoteException;
	
	/**
	 * Cancels a voucher transaction.
	 * 
	 * @param transaction the transaction to cancel
     * @param context the event context from which this cancel is taking place
	 * @return VoucherResponse
	 */
	public VoucherResponse cancelTransaction( GiftVoucherTransaction transaction, EventContext context ) throws RemoteException;
	
	/**
	 * Gets the default expiry period for the voucher configuration
	 * the given voucher originates from.
	 * 
	 * @param uuid
	 * @throws RemoteException
	 */
	public Integer getVoucherDefaultExpiryPeriod( String uuid ) throws RemoteException;
	
	/**
	 * Confirms the given gift voucher transactions.
	 * 
	 * @param gvtList list of transactions to confirm.
	 * @throws RemoteException
	 */
	public void confirmTransactions( List<GiftVoucherTransaction> gvtList ) throws RemoteException;
	
	/**
	 * Reverses a transaction remotely with the voucher authority.
     * 
     * @param context the event context from which this reversal is taking place
     * @param transaction the voucher transaction that the reversal is tied to
     * @return VoucherResponse containing the reversal voucher transaction
	 */
	public VoucherResponse reverseTransaction( GiftVoucherTransaction transaction, EventContext context )
	    throws RemoteException;
	
	/**
     * Determines whether the server is active and available.
     * 
     * @return success
     * @throws RemoteException
     */
    public boolean ping() throws RemoteException;
}
