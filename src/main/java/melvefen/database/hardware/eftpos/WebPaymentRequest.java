/*
 * Extends EftposRequest with the web payment integration to use and, when known, the web customer.
 * The integration is either read from the customer's location or passed in directly.
 */
package melvefen.database.hardware.eftpos;

import melvefen.database.Payable;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.integration.webpayment.WebPaymentCustomer;
import melvefen.database.integration.webpayment.WebPaymentIntegration;

/***
 * An eftpos request that also carries the web payment integration and, optionally, the web customer.
 */
public class WebPaymentRequest extends EftposRequest
{
	private final WebPaymentIntegration webIntegration;
	private final WebPaymentCustomer webCustomer;
	
	public WebPaymentRequest(EftposTransaction theTransaction, Payable toPay, boolean isBlocking,
			boolean isReversal, boolean isTippingAdjustment, WebPaymentCustomer webCustomer) 
	{
		super(theTransaction, toPay, isBlocking, isReversal, isTippingAdjustment);
		// The integration is read through the customer's location, so a null customer throws
		// NullPointerException here.
		webIntegration = webCustomer.getLocation().getIntegration();
		this.webCustomer = webCustomer;
	}

	public WebPaymentRequest(EftposTransaction theTransaction, Payable toPay, boolean isBlocking,
			boolean isReversal, boolean isTippingAdjustment, WebPaymentIntegration webIntegration) 
	{
		super(theTransaction, toPay, isBlocking, isReversal, isTippingAdjustment);
		this.webIntegration = webIntegration;
		// A request built from an integration alone carries no customer, so getWebCustomer returns
		// null for it.
		this.webCustomer = null;
	}
	
	public WebPaymentIntegration getWebIntegration() 
	{
		return webIntegration;
	}

	public WebPaymentCustomer getWebCustomer() 
	{
		return webCustomer;
	}
	
	
}
