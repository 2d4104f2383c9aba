package melvefen.integration.eftpos.assembly.payment;

import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.integration.eftpos.assembly.AssemblyEftposContext;

/**
 * Builds a fresh handler per request, or hands back one shared handler injected for tests. The
 * strategy is static, so it applies process-wide.
 */
public class AssemblyTransactionHandlerFactory {

	// The Strategy to be used, default PRODUCTION, in TEST class TransactionHandler 
	// will be used, in order to test the Integrated interface
	private static Strategy strategy = Strategy.PRODUCTION;

	// Internal test TransactionHandler, to be used only in the TEST strategy
	// set externally with the following method
	private static AssemblyTransactionHandler testTransactionHandler = null;

	public static enum Strategy { TEST, PRODUCTION }

	public static void setStrategy(Strategy newStrategy) {
		strategy = newStrategy;
	}

	public static void setTestHandler(AssemblyTransactionHandler handler) {
		testTransactionHandler = handler;
	}

	public static AssemblyTransactionHandler createAssemblyTransactionHandler(AssemblyEftposContext context, EftposRequest request) {

		AssemblyTransactionHandler transactionHandler = null;

		switch (AssemblyTransactionHandlerFactory.strategy) {

		case TEST:
			// Test TransactionHandler
			transactionHandler = testTransactionHandler;
			break;
		case PRODUCTION:
			// Real TransactionHandler
			transactionHandler = new AssemblyTransactionHandler(context, request);
			break;
		}
		return transactionHandler;
	}
}
