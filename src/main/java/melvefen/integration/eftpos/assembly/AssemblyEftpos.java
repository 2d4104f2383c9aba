/*
 * Adapts a paired payment terminal to the PhysicalEftpos interface, reaching the device through
 * the AssemblyEftposSpi held in a shared AssemblyEftposContext. configureEftpos starts the
 * connection once pairing exists, and isConnected and getTerminalIDIfReady check pairing and
 * readiness before a sale. performTransaction first screens the request. It then runs a fresh
 * AssemblyTransactionHandler for each attempt until one reports a state other than RETRY, and maps
 * that status onto an EftposResult. While mapping, it writes the reference and processing status
 * back into the request's transaction. Tipping, pre-authorisation, MOTO and cashout with refunds
 * are all reported as unsupported.
 */
package melvefen.integration.eftpos.assembly;

import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.EftposResultBuilder;
import melvefen.integration.eftpos.assembly.payment.AssemblyTransactionHandler;
import melvefen.integration.eftpos.assembly.payment.AssemblyTransactionHandlerFactory;
import melvefen.integration.eftpos.assembly.payment.AssemblyTransactionState;
import melvefen.integration.eftpos.assembly.payment.AssemblyTransactionStatus;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;
import melvefen.internationalization.Internationalization;

public class AssemblyEftpos implements PhysicalEftpos {

	/**
	 * Because the factory reuses one context, several AssemblyEftpos instances can share this
	 * context and its SPI.
	 */
	private final AssemblyEftposContext context;

	public AssemblyEftpos(AssemblyEftposContext context) {
		this.context = context;

	}

	@Override
	public void configureEftpos(VirtualEftpos virtualEftpos) {
		// An unpaired device only gets a log entry, and no connection is attempted.
		if (context.getEftpos().isAlreadyPaired() == false) {
			MelveFen.LOG.error("AssemblyEftpos is not paired.  Please pair using Officemate");
		} else if (!context.getAssemblyEftposSpi().isConnected()) {
			MelveFen.LOG.info("Initiating the AssemblyEftposSpi to connect to the device. with credentials");
			// Initialise and start run only on an SPI that has never been initialised, so an SPI
			// that is initialised but disconnected is left untouched here.
			if (!context.getAssemblyEftposSpi().isInitialized()) {
				context.getAssemblyEftposSpi().initialize();
				context.getAssemblyEftposSpi().start();
			}

		} else {
			MelveFen.LOG.info("Assembly Eftpos is already connected");
		}
	}

	private String getStringFor(String key) {
		return Internationalization.getLiteralFor(key);
	}

	@Override
	public void closeOff() {

	}

	@Override
	public EftposResult performTransaction(EftposRequest request) {
		
		// Tipping adjustments are refused with ERROR before any device call, which matches
		// supportsTipping returning false.
		if (request.isTippingAdjustment()) {
			return EftposResult.adjustment(request, EftposStatus.ERROR);
		}
		
		// The request is declined only when both cashout and tip are non-zero. For example, a $20
		// cashout with a $0 tip goes ahead, but a $20 cashout with a $5 tip gets the dialog and
		// DECLINED.
		if (!Price.ZERO_DOLLAR.equals(request.getTransaction().getCashOut()) &&
                !Price.ZERO_DOLLAR.equals(request.getTransaction().getTip())) {

            context
                    .getToolkit()
                    .getGuiHandler()
                    .displayOkDialog("Invalid Transaction", "Tips with cashout is not supported");

            return new EftposResultBuilder(request).setEftposStatus(EftposStatus.DECLINED).setExplicitError("tips with cashout is not supported.").build();
        }
		
		
		AssemblyTransactionStatus status = null;
		boolean canceledUnknown = false;
		// Each attempt gets a new handler, and the loop has no attempt limit: it ends only when a
		// handler returns a non-null status whose state is not RETRY. canceledUnknown keeps only
		// the last attempt's value.
		do {
			AssemblyTransactionHandler transactionHandler = AssemblyTransactionHandlerFactory.createAssemblyTransactionHandler(context, request);
			status = transactionHandler.performTransaction();
			canceledUnknown = transactionHandler.wasCanceledUnknown();
		} while (status == null || AssemblyTransactionState.RETRY.equals(status.getState()));
		EftposResult result = createEftposResult(request, status);
		// When the last attempt was a cancel with an unknown outcome, the result is kept but the
		// error is not shown to the user.
		if(canceledUnknown) result.setShowError(false);;
		return result;
	}

	/**
	 * SUCCESS keeps the device's own status and is rebuilt by buildResult. CANCELLED and UNKNOWN
	 * mark the transaction PROCESSED even though their result is CANCELLED or ERROR. FAILED and
	 * ERROR mark it FAILED.
	 */
	private EftposResult createEftposResult(EftposRequest request, AssemblyTransactionStatus status) {
		EftposResult result = null;
		if (status == null) {
			result = EftposResult.adjustment(request, EftposStatus.ERROR);
		} else {

			// The device reference is copied for every state, including failures, before the state
			// is inspected.
			request.getTransaction().setTransactionReference(status.getRefId());

			switch (status.getState()) {
			case SUCCESS:
				result = EftposResult.adjustment(request, status.getEftposStatus());
				request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.PROCESSED);
				result = buildResult(result, request, status);
				break;
			case CANCELLED:
				result = EftposResult.adjustment(request, EftposStatus.CANCELLED);
				request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.PROCESSED);
				break;
			case FAILED:
				result = EftposResult.adjustment(request, EftposStatus.DECLINED);
				request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.FAILED);
				break;
			case ERROR:
				result = EftposResult.adjustment(request, EftposStatus.ERROR);
				request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.FAILED);
				break;
			case UNKNOWN:
				result = EftposResult.adjustment(request, EftposStatus.ERROR);
				request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.PROCESSED);
				break;
			// Any other state returns a null result and leaves the transaction status as it was.
			default:
				break;

			}

		}
		return result;
	}

	/**
	 * The finance unit is chosen in this order: first the unit named by the card type when that
	 * name resolves, then the transaction's sub-type, then the default debit unit. For example, an
	 * unrecognised card name with a null sub-type ends on the debit default. The tip comes from
	 * the device status, while cashout, surcharge, customer and terminal ID are copied from the
	 * adjustment result.
	 */
	private EftposResult buildResult(EftposResult result, EftposRequest request, AssemblyTransactionStatus status) {
		EftposResultBuilder resultBuilder = new EftposResultBuilder(request);
		resultBuilder.setActualPaid(request.getTransaction().getPaid());
		
		FinanceUnit unit = request.getTransaction().getSubType();
		
		MelveFen.LOG.info("Default Finance unit from Transaction "+unit);
		MelveFen.LOG.info("Card Type from Transaction "+status.getCardType());
		
		if(status.getCardType()!=null) {
			FinanceUnit resolvedUnit = FinanceUnit.getUnitForName(status.getCardType());
			MelveFen.LOG.info("Resolving Finance unit from card type : "+resolvedUnit);
			if(resolvedUnit != null) {
				unit = resolvedUnit;
			}
		}
		
		if(unit == null) {
			unit = FinanceUnit.getDefaultUnitFor(FinanceUnit.DEBIT_TYPE);
			MelveFen.LOG.info("Assigning default Finance unit since Finance unit is null : "+unit);
		}
			
		resultBuilder.setFinanceUnit(unit);
		resultBuilder.setEftposStatus(status.getEftposStatus());
		resultBuilder.setActualTip(status.getTipAmount());
		resultBuilder.setActualCashout(result.getActualCashout());
		resultBuilder.setActualSurcharge(result.getActualSurcharge());
		resultBuilder.setCustomer(result.getCustomer());
		resultBuilder.setTerminalID(result.getTerminalID());

		return resultBuilder.build();
	}

	@Override
	public boolean supportsNonBlocking() {
		return false;
	}

	@Override
	public String getTerminalIDIfReady() {
		// The terminal ID is returned only when the device is both connected and ready; otherwise
		// the failure is logged and null is returned.
		if (context.getAssemblyEftposSpi().isConnected() && context.getAssemblyEftposSpi().isReadyForTransaction()) {
			return context.getEftpos().getTerminalId();
		}
		MelveFen.LOG.error("AssemblyEftpos is not ready for transaction");
		return null;
	}

	@Override
	public boolean isConnected(Terminal fromThisTerminal) {
		boolean connected = context.getAssemblyEftposSpi().isConnected();
		if (context.getEftpos().isAlreadyPaired() == false) {
			MelveFen.LOG.error("Eftpos is not paired.  Please pair this EFTPOS from OfficeMate");
			context.getToolkit().getGuiHandler().displayOkDialog(getStringFor("EFTPOS_UNPAIRED_HEADER"), getStringFor("EFTPOS_UNPAIRED_MESSAGE"));
			return false;
		} else if (connected == false) {
			MelveFen.LOG.error("Eftpos is not connected:  Please connect");
			context.getToolkit().getGuiHandler().displayOkDialog(getStringFor("EFTPOS_DISCONNECTED"), getStringFor("EFTPOS_DISCONNECTED_MESSAGE"));
			return false;
		}

		// Reached only when connected is true.
		return connected;
	}

	@Override
	public boolean supportsBlocking() {
		return true;
	}

	@Override
	public boolean supportsTipping() {
		return false;
	}

	@Override
	public void printInterruptedTransaction(String txnReference) {
		// NA
	}

	@Override
	public String clearInterruptedTransactions() {
		// NA
		return null;
	}

	@Override
	public boolean supportsCashoutWithRefunds() {
		return false;
	}

	@Override
	public boolean supportsPreAuth() {
		return false;
	}

	@Override
	public PreauthResult performPreauth(PreauthRequest request) {

		return null;
	}

	public final AssemblyEftposContext getContext() {
		return context;
	}

	@Override
	public List<String> supportedPreAuth() {
		return null;
	}

	@Override
	public void doLastProcessesWithEftposResult(EftposResult result) {
		// nothing to do here.

	}

	@Override
	public boolean supportsMOTO() {
		return false;
	}

}
