/*
 * RMI interface for listing payment apps, requesting a payment and cancelling it.
 * OnlinePaymentIntegrator implements it, and its skeleton dispatches the three calls by method
 * number.
 */
package melvefen.integration.onlinepayment;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public interface OnlinePaymentRequestor extends Remote
{
	public static final String SERVICE_NAME = "Online Payment Requestor";
	
	public List<OnlinePaymentRequest> getPaymentRequests() throws RemoteException;
	public OnlinePaymentResponse requestPayment(OnlinePaymentRequest request,
			Long terminalId,
			Long accountId,
			String paymentId,
			String authCode,
			Date expiry,
			Date issue) throws RemoteException;
	public boolean requestCancel(OnlinePaymentRequest request) throws RemoteException;
}
