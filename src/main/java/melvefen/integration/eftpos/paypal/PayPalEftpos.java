/*
 * Takes a payment as a PayPal tab charge, or gives a refund, while a blocking UI shows progress. A
 * sale first posts an invoice built from the payable's items. It runs pre-payment tasks with an
 * incomplete result, charges the web customer's tab against that invoice, turns the reply into an
 * EftposResult and runs post-payment tasks. A reversal posts a refund against the transaction
 * reference. Both handlers pause for DEFAULT_SLEEP so the final message stays on screen, then
 * close the UI.
 */
package melvefen.integration.eftpos.paypal;

import au.com.melvefen.util.Price;

import java.math.BigDecimal;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.Payable;
import melvefen.database.finance.AccountPercentagePayable;
import melvefen.database.finance.CustomerPerSeatItemGroup;
import melvefen.database.finance.SplitItemGroup;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.eftpos.WebPaymentRequest;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.database.integration.webpayment.WebPaymentCustomer;
import melvefen.database.integration.webpayment.WebPaymentIntegration;
import melvefen.database.sales.Account;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.EftposResultBuilder;
import melvefen.integration.eftpos.manager.EftposToolkit;
import melvefen.integration.eftpos.manager.IntegratedPaymentUI;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;
import melvefen.integration.jaxb.paypal.PayPalInvoice;
import melvefen.integration.jaxb.paypal.PayPalItem;
import melvefen.integration.jaxb.paypal.PayPalPayment;
import melvefen.integration.jaxb.paypal.PayPalPaymentResponse;
import melvefen.integration.jaxb.paypal.PayPalRefundResponse;
import melvefen.integration.paypal.PayPalComms;
import melvefen.integration.paypal.invoice.PayPalInvoiceHelper;

public class PayPalEftpos implements PhysicalEftpos
{
	/**
	 * In milliseconds, as passed to Thread.sleep.
	 */
	private final long DEFAULT_SLEEP = 1000;
	/**
	 * Set on every declined or approved result, but not on incomplete ones.
	 */
	private final FinanceUnit unit;
	private final EftposToolkit toolkit;
	
	public PayPalEftpos(EftposToolkit toolkit)
	{
		this.toolkit = toolkit;
		this.unit = FinanceUnit.getPayPalUnit();
	}
	
	@Override
	public void configureEftpos(VirtualEftpos vEftpos)
	{
	}
	@Override
	public boolean supportsNonBlocking()
	{
		return false;
	}

	@Override
	public void closeOff()
	{
	}

	@Override
	public String getTerminalIDIfReady()
	{
		return "";
	}

	/**
	 * Both branches cast the request to WebPaymentRequest, so any other request type fails with
	 * ClassCastException.
	 */
	@Override
	public EftposResult performTransaction(EftposRequest request)
	{
		toolkit.getUI().displayBlockingInterface();
		if(!request.isReversal())
		{
			toolkit.getUI().setMessage("Requesting invoice from PayPal", IntegratedPaymentUI.FeedbackStatus.PROGRESS);
			WebPaymentRequest webRequest = (WebPaymentRequest)request;
			WebPaymentCustomer customer = webRequest.getWebCustomer();
			PayPalComms comms = createComms(webRequest.getWebIntegration());
			// Null means PayPal returned no invoice. That branch closes the UI itself, since
			// handleResponse is never reached.
			PayPalInvoice invoice = doInvoice(comms, request);
			if(invoice != null)
			{
				toolkit.getUI().setMessage("Requesting payment from PayPal", IntegratedPaymentUI.FeedbackStatus.PROGRESS);
				EftposResultBuilder resultBuilder = new EftposResultBuilder(request);
				EftposResult result = resultBuilder.configureForIncompleteResult().build();
				// The pre-payment tasks see only an incomplete result and no payment response. The
				// post-payment tasks below get the real result and the response.
				performPrePaymentTasks(new EftposTaskContext(result).setPayPalComms(comms).setWebPaymentCustomer(customer));
				PayPalPaymentResponse paymentResponse = doPayment(comms, customer, invoice);
				result = handleResponse(paymentResponse, invoice, request);
				performPostPaymentTasks(new EftposTaskContext(result).setPayPalComms(comms).setPayPalPaymentResponse(paymentResponse).setWebPaymentCustomer(customer));
				return result;
			} else {
				toolkit.getUI().closeBlockingInterface();
				return new EftposResultBuilder(request).configureForIncompleteResult().build();
			}

		}
		else
		{
			toolkit.getUI().setMessage("Performing Refund from PayPal", IntegratedPaymentUI.FeedbackStatus.PROGRESS);
			WebPaymentRequest webRequest = (WebPaymentRequest)request;
			PayPalComms comms = createComms(webRequest.getWebIntegration());
			// Refunds the payment whose PayPal transaction number handleResponse stored as the
			// transaction reference.
			PayPalRefundResponse refund = doRefund(comms, request.getTransaction().getTransactionReference());
			return handleRefundResponse(refund, request);
		}
		
	}
	
	/**
	 * Protected so a subclass can supply its own PayPalComms for the integration.
	 */
	protected PayPalComms createComms(WebPaymentIntegration integration){
		return new PayPalComms(integration);
	}
	
	private EftposResult handleResponse(PayPalPaymentResponse response, PayPalInvoice invoice, EftposRequest request)
	{
		EftposResult result;
		if(response == null)
		{
			MelveFen.LOG.error("No response from PayPal");
			result = new EftposResultBuilder(request).configureForIncompleteResult().build();
			toolkit.getUI().setMessage("PayPal is not responsive", IntegratedPaymentUI.FeedbackStatus.ERROR);
		}
		else
		{
			// A reply without a transaction number counts as declined. The result then echoes the
			// requested paid and tip amounts rather than amounts from PayPal.
			if(response.getTransactionNumber() == null)
			{
				MelveFen.LOG.warn("PayPal rejected the payment request ");
				EftposResultBuilder eftBuilder = new EftposResultBuilder(request);
				eftBuilder.setFinanceUnit(unit).setEftposStatus(EftposStatus.DECLINED)
				.setActualPaid(request.getTransaction().getPaid())
				.setActualTip(request.getTransaction().getTip())
				.setExplicitError("Error in PayPal Communication or Payment Rejected");
				result = eftBuilder.build();
				toolkit.getUI().setMessage("PayPal Rejected the ", IntegratedPaymentUI.FeedbackStatus.WARNING);
			}
			else
			{
				
				MelveFen.LOG.info("PayPal Payment Received: " + response.getTransactionNumber());
				// Stores PayPal's transaction number, which a later reversal passes to doRefund.
				request.getTransaction().setTransactionReference(response.getTransactionNumber());
				EftposResultBuilder eftBuilder = new EftposResultBuilder(request);
				eftBuilder.setFinanceUnit(unit).setEftposStatus(EftposStatus.APPROVED).setActualPaid(calculateTotal(invoice));
				// The tip is taken from the invoice gratuity only when one exists. Otherwise the
				// builder's default is kept.
				if(invoice.getGratuityAmount() != null)
				{
					eftBuilder.setActualTip(new Price(invoice.getGratuityAmount(), 0.01));
				}
				result = eftBuilder.build();
				toolkit.getUI().setMessage("PayPal Payment Received", IntegratedPaymentUI.FeedbackStatus.INFO);
			}
		}
		// Keeps the last status message visible for a second before the UI closes. An interruption
		// just ends the pause early.
		try {
			Thread.sleep(DEFAULT_SLEEP);
		} catch (InterruptedException e) {}
		toolkit.getUI().closeBlockingInterface();
		return result;
	}
	
	private Price calculateTotal(PayPalInvoice invoice)
	{
		for(PayPalItem item : invoice.getItems())
		{
			if(item.getName() != null && item.getName().contains("TENDERED BY OTHER MEANS"))
			{
			}
		}
		// Paid excludes the tip, which is reported separately. For example, a total of 52.50 with
		// a gratuity of 2.50 gives 50.00 paid.
		BigDecimal total = invoice.getTotal();
		BigDecimal tip = invoice.getGratuityAmount();
		if(tip != null)
		{
			total = total.subtract(tip);
		}
		return new Price(total, 0.01);
	}
	
	private EftposResult handleRefundResponse(PayPalRefundResponse refund, EftposRequest request)
	{
		EftposResult result;
		if(refund == null)
		{
			MelveFen.LOG.error("No response from PayPal");
			result = new EftposResultBuilder(request).configureForIncompleteResult().build();
			toolkit.getUI().setMessage("PayPal is not responsive", IntegratedPaymentUI.FeedbackStatus.ERROR);
		}
		else
		{
			// Only the state "complete" approves the refund. Any other state is reported as
			// declined.
			if(!refund.getState().equals("complete"))
			{
				MelveFen.LOG.warn("PayPal rejected the payment request ");
				EftposResultBuilder eftBuilder = new EftposResultBuilder(request);
				eftBuilder.setFinanceUnit(unit).setEftposStatus(EftposStatus.DECLINED)
				.setActualPaid(request.getTransaction().getPaid())
				.setActualTip(request.getTransaction().getTip())
				.setExplicitError("Error in PayPal Communication or Payment Rejected");
				result = eftBuilder.build();
				toolkit.getUI().setMessage("PayPal Rejected the ", IntegratedPaymentUI.FeedbackStatus.WARNING);
			}
			else
			{
				
				MelveFen.LOG.info("PayPal Refund Received: " + refund.getId() + " for payment: " + refund.getParentPayment() + " for sale: " + refund.getSaleId());
				// The transaction reference is replaced with the refund id.
				request.getTransaction().setTransactionReference(refund.getId());
				EftposResultBuilder eftBuilder = new EftposResultBuilder(request);
				// Reports the refund as a negative payment of the tendered amount. For example,
				// 20.00 tendered gives -20.00 paid.
				eftBuilder.setFinanceUnit(unit).setEftposStatus(EftposStatus.APPROVED).
				setActualPaid(new Price(request.getTransaction().getTendered().negate(), 0.01)).
				setActualTip(request.getTransaction().getTip());
				result = eftBuilder.build();
				toolkit.getUI().setMessage("PayPal Refund Received", IntegratedPaymentUI.FeedbackStatus.INFO);
			}
		}
		try {
			Thread.sleep(DEFAULT_SLEEP);
		} catch (InterruptedException e) {}
		toolkit.getUI().closeBlockingInterface();
		return result;
	}

	@Override
	public boolean isConnected(Terminal fromThisTerminal)
	{
		return true;
	}
	
	@Override
	public boolean supportsBlocking()
	{
		return true;
	}

	@Override
	public boolean supportsTipping()
	{
		return false;
	}

	@Override
	public void printInterruptedTransaction(String txnReference)
	{
	}

	@Override
	public String clearInterruptedTransactions()
	{
		return null;
	}

	@Override
	public boolean supportsCashoutWithRefunds() {
		return false;
	}

	@Override
	public boolean supportsPreAuth()
	{
		return false;
	}

	@Override
	public PreauthResult performPreauth(PreauthRequest request)
	{
		return null;
	}

	@Override
	public List<String> supportedPreAuth()
	{
		return null;
	}

	@Override
	public void doLastProcessesWithEftposResult(EftposResult result)
	{
	}

	protected void performPrePaymentTasks(EftposTaskContext context){
		// Builds a new factory for each call. It passes the runtime class, so a subclass gets the
		// tasks chosen for its own class.
		EftposPaymentTaskFactory taskFactory = new EftposPaymentTaskFactory(getClass());
		taskFactory.performPrePaymentTasks(context);
	}
	
	protected void performPostPaymentTasks(EftposTaskContext context){
		EftposPaymentTaskFactory taskFactory = new EftposPaymentTaskFactory(getClass());
		taskFactory.performPostPaymentTasks(context);
	}

	/**
	 * Throws IllegalArgumentException for any payable other than the four supported kinds. The
	 * paid and tip amounts go to the PayPal tool along with the items.
	 */
	private PayPalInvoice doInvoice(PayPalComms comms, EftposRequest request)
	{
		PayPalInvoice invoice = PayPalInvoiceHelper.createInvoice(); 
		Payable payable = request.getPayable();
		Price toPay = request.getTransaction().getPaid();
		Price toTip = request.getTransaction().getTip();
		if(payable instanceof Account)
		{
			comms.getPayPalTool().applyItemsToInvoice(invoice, ((Account)payable).getItems(), toPay, toTip);
		}
		else if(payable instanceof AccountPercentagePayable)
		{
			comms.getPayPalTool().applyItemsToInvoice(invoice, ((AccountPercentagePayable)payable).getItemGroup().getItems(), toPay, toTip);
		}
		else if(payable instanceof SplitItemGroup)
		{
			comms.getPayPalTool().applyItemsToInvoice(invoice, ((SplitItemGroup)payable).getItems(), toPay, toTip);
		}
		else if(payable instanceof CustomerPerSeatItemGroup)
		{
			comms.getPayPalTool().applyItemsToInvoice(invoice, ((CustomerPerSeatItemGroup)payable).getItems(), toPay, toTip);
		}
		else
		{
			throw new IllegalArgumentException("Cannot process a paypal payment for non-accounts");	
		}
		
		// The invoice returned by PayPal replaces the local one, so its id and totals are those
		// PayPal holds.
		invoice = comms.postInvoice(invoice); 
		return invoice;
	}
	
	private PayPalPaymentResponse doPayment(PayPalComms comms, WebPaymentCustomer customer, PayPalInvoice invoice)
	{
		PayPalPayment payment = new PayPalPayment();
		payment.setInvoiceId(invoice.getInvoiceID());
		// Charges the customer's tab, identified by the web customer's external id, for the posted
		// invoice.
		payment.setPaymentType("tab");
		payment.setTabId(customer.getExtId());
		
		PayPalPaymentResponse response = comms.postPayment(payment);
		return response;
	}
	
	private PayPalRefundResponse doRefund(PayPalComms comms, String paymentTransactionNumber)
	{
		// A missing reference is only logged, and the refund is still posted with it.
		if(paymentTransactionNumber == null || paymentTransactionNumber.isEmpty())
		{
			MelveFen.LOG.error("No Payment Transaction Id to perform a refund on!!");
		}
		PayPalRefundResponse response = comms.postRefund(paymentTransactionNumber);
		return response;
	}
	
	@Override
	public boolean supportsMOTO() {
		return false;
	}


}
