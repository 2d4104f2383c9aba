/*
 * Carries the data that payment tasks read. Only the EftposResult is required when the context is
 * built. The PayPal comms, payment response and web customer are added through chained setters
 * that return this, and any of them not set stays null.
 */
package melvefen.integration.eftpos.paypal;

import melvefen.database.integration.webpayment.WebPaymentCustomer;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.jaxb.paypal.PayPalPaymentResponse;
import melvefen.integration.paypal.PayPalComms;

public class EftposTaskContext {

	private EftposResult result;
	private PayPalComms comms;
	private PayPalPaymentResponse responce;
	private WebPaymentCustomer customer;
	
	public EftposTaskContext(EftposResult result){
		this.result = result;
	}

	public EftposTaskContext setPayPalComms(PayPalComms comms){
		this.comms = comms;
		return this;
	}

	public EftposTaskContext setPayPalPaymentResponse(PayPalPaymentResponse paymentResponse) {
		this.responce = paymentResponse;
		return this;
	}

	public EftposTaskContext setWebPaymentCustomer(WebPaymentCustomer customer) {
		this.customer = customer;
		return this;
	}
	
	public EftposResult getEftposResult(){
		return result;
	}

	public PayPalComms getPayPalComms() {
		return comms;
	}

	/**
	 * Null in contexts built before the payment, since no response exists yet.
	 */
	public PayPalPaymentResponse getPayPalPaymentResponse() {
		return responce;
	}

	public WebPaymentCustomer getWebPaymentCustomer() {
		return customer;
	}
}
