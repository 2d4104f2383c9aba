/*
 * Forwards each coupon request to a remote server over REST and copies the server's verdict back
 * onto the caller's transaction. Each public request method picks an endpoint path and calls
 * performService, which gets a resource from buildService, issues a PUT and passes the reply to
 * applyRemoteTxn. The caller's transaction object is changed in place and returned; it is never
 * replaced by the remote copy. A missing reply becomes an Error status.
 */
package melvefen.database.integration.coupon.authority;

import com.sun.jersey.api.client.WebResource;

import java.rmi.Remote;

import javax.ws.rs.core.MediaType;

import melvefen.database.integration.coupon.CouponTransaction;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.hom.synchronisation.LocalIdTranslator;
import melvefen.integration.webservice.RestHelper;

public class ForeignCouponAuthority implements CouponAuthority, Remote {
	/**
	 * The same value is passed to getResource for both of its timeout arguments.
	 */
	private final Integer TIMEOUT = 5000;
	/**
	 * Endpoint paths are appended straight onto the configured server location with no separator
	 * added, so that location must supply any trailing slash.
	 */
	private final String PATH = "synchronize/coupons/";
	private final String REDEEM = PATH + "redeem";
	private final String UNREDEEM = PATH + "unredeem";
	private final String REVALIDATE = PATH + "revalidate";
	private final String ACTIVATE = PATH + "activate";
	
	/**
	 * Created lazily by getInstance; the private constructor makes getInstance the only way to
	 * obtain an instance.
	 */
	private static ForeignCouponAuthority instance;
	private RestHelper rest = new RestHelper();
	private LocalIdTranslator translator = new LocalIdTranslator();
	 
	
	public static ForeignCouponAuthority getInstance(){
		if (instance == null)
			instance = new ForeignCouponAuthority();
		return instance;
	}
	private ForeignCouponAuthority(){
	}
	
	
	@Override
	public CouponTransaction requestRedeemCoupon(CouponTransaction txn) {
		performService(REDEEM, txn);
		return txn;
	} 

	@Override
	public CouponTransaction requestUnredeemCoupon(CouponTransaction txn) {
		performService(UNREDEEM, txn);
		return txn;
		
	}

	@Override
	public CouponTransaction requestActivateCoupon(CouponTransaction txn) {
		performService(ACTIVATE, txn);
		return txn;
	}

	@Override
	public CouponTransaction revalidateCoupon(CouponTransaction txn) {
		performService(REVALIDATE, txn);
		return txn;
	}
	
	//	set the statuses from returned to the initial
	private CouponTransaction performService(String service, CouponTransaction txn){
		WebResource resource =  buildService(service, txn);

		// The PUT sends no body, so the coupon is identified to the server only by the query
		// parameters from buildService; the reply is read back as a CouponTransaction.
		CouponTransaction remoteTxn = resource.accept(MediaType.APPLICATION_OCTET_STREAM).put(CouponTransaction.class);
		applyRemoteTxn(remoteTxn, txn);
		return txn;
	}

	private WebResource buildService(String endPoint, CouponTransaction txn){
		StringBuilder SB = new StringBuilder(HOConfig.getInstance().getServerLocation());
		SB.append(endPoint);		 
		WebResource resource = rest.getResource(SB.toString(), TIMEOUT, TIMEOUT);
		// Basic auth uses the store name as the user and the store id, as a string, as the
		// password.
		resource = rest.addBasicAuth(resource, StoreGroup.getInstance().getStoreName(), StoreGroup.getInstance().getStoreId().toString());
		// Needs a sales coupon on the transaction; a null coupon fails here before any request is
		// sent.
		resource = rest.addParameter(resource, "uniqueId", txn.getSalesCoupon().getUniqueId());
		resource = rest.addParameter(resource, "storeId", StoreGroup.getInstance().getStoreId().toString());
		return resource;
	}

	
	private void applyRemoteTxn(CouponTransaction returnedTxn, CouponTransaction initialTxn){
		if (returnedTxn != null){
			// Only the status and reason are copied; every other field of the returned transaction
			// is dropped.
			initialTxn.setStatus(returnedTxn.getStatus(), returnedTxn.getReason());
		}else{
			initialTxn.setStatus(CouponTransaction.Status.Error, "Foriegn Coupon service could not be contacted.");
		}
	}
	
}
