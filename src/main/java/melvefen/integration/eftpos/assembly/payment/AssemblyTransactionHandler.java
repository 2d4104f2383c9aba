package melvefen.integration.eftpos.assembly.payment;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import melvefen.MelveFen;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.integration.eftpos.assembly.AssemblyEftposContext;

/**
 * Runs one request through a payment processor and waits up to the terminal timeout. If the
 * outcome is unknown, it blocks the calling thread until the terminal reports a final state or the
 * operator picks one.
 */
public class AssemblyTransactionHandler {

	private final AssemblyEftposContext context;

	private final EftposRequest request;

	private AssemblyTransactionStatus status;

	private UnknownAssemblyState unknown;

	private boolean canceledUnknown;

	public AssemblyTransactionHandler(AssemblyEftposContext context, EftposRequest request) {
		this.context = context;
		this.request = request;
		this.status = new AssemblyTransactionStatus(AssemblyTransactionState.NOT_INITIATED);
	}

	public AssemblyTransactionStatus performTransaction() {
		//Create a new payment processor and run it
		AssemblyPaymentProcessor paymentProcessor = AssemblyPaymentProcessorFactory.createAssemblyPaymentProcessor(this.context, this.request);
		// The timeout is in milliseconds. When it expires the status becomes UNKNOWN rather than
		// ERROR, because the terminal may still complete the payment.
		long timeout = this.context.getEftpos().getTimeoutMillis();

		try {
			paymentProcessor.execute();
			this.status = paymentProcessor.get(timeout, TimeUnit.MILLISECONDS);
		} catch (TimeoutException timeOutEx) {
			MelveFen.LOG.error(timeOutEx.getMessage(), timeOutEx);
			// Ensure that screen is closed and we are not waiting for an answer
			paymentProcessor.closeDialog();
			this.context.getAssemblyEftposSpi().setOperationComplete();
			this.status = new AssemblyTransactionStatus(AssemblyTransactionState.UNKNOWN);
		} catch (ExecutionException ee) {
			MelveFen.LOG.error(ee.getMessage(), ee);
			this.status = new AssemblyTransactionStatus(AssemblyTransactionState.ERROR, ee);
		} catch (InterruptedException intEx) {
			MelveFen.LOG.error(intEx.getMessage(), intEx);
			this.status = new AssemblyTransactionStatus(AssemblyTransactionState.ERROR, intEx);
		} finally {
			// Runs on every path, so the latch is always released. On timeout setOperationComplete
			// ends up being called twice.
			paymentProcessor.getCountDownLatch().countDown();
			this.context.getAssemblyEftposSpi().setOperationComplete();
		}

		// Ensure no signal handlers are connected to the UI
		this.context.getToolkit().getUI().getCancelSignal().disconnectAll();
		// Old handlers are cleared before doUnknown connects its own option handler.
		this.context.getToolkit().getUI().getOptionSignal().disconnectAll();

		// If the outcome of the transaction is unknown, show the user options to
		// resolve it while polling the payment processor for a final status.
		if (AssemblyTransactionState.UNKNOWN.equals(this.status.getState())) {
			doUnknown(paymentProcessor);
		} 

		return this.status;
	}

	private void doUnknown(AssemblyPaymentProcessor paymentProcessor) {

		this.unknown = new UnknownAssemblyState(this.context);
		unknown.showOptions();

		AssemblyTransactionStatus unknownStatus = null;
		// The terminal's status is checked before the operator's choice on each pass, so a final
		// terminal result seen first wins. The loop only ends once a non-null resolution has been
		// taken.
		while (AssemblyTransactionState.UNKNOWN.equals(this.status.getState()) || unknownStatus == null) {
			try {
				// Sleep 500ms before checking for the status again. This will allow the 
				// payment processor to run while the unknown state is checked in a loop.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupt leaves the status as last read, which may still be UNKNOWN.
				return;
			}
			this.status = paymentProcessor.getStatus();
			if (!AssemblyTransactionState.UNKNOWN.equals(this.status.getState()) 
					&& !AssemblyTransactionState.INITIATED.equals(this.status.getState())
					&& !AssemblyTransactionState.NOT_INITIATED.equals(this.status.getState())) {
				unknownStatus = this.status;
				unknown.stop();
			} else {
				unknownStatus = unknown.getSelection();
				if (unknownStatus != null) {
					this.status = unknownStatus;
				}
				this.canceledUnknown = AssemblyTransactionState.CANCELLED.equals(this.status.getState());
			}
		}
	}

	public AssemblyEftposContext getContext() {
		return this.context;
	}

	public EftposRequest getRequest() {
		return this.request;
	}

	public boolean wasCanceledUnknown() {
		return this.canceledUnknown;
	}
}
