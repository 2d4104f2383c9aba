package melvefen.database.hardware.eftpos;

import java.util.List;

import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;

/**
 * One implementation drives one kind of eftpos device. Callers use the supports* methods to decide
 * which requests and modes to send to it. The list returned by supportedPreAuth describes what can
 * be preauthorised.
 */
public interface PhysicalEftpos 
{
	/***
	 * From here can access all the device specific configuration information and
	 * perform any configurations.
	 */
	void configureEftpos(VirtualEftpos virtualEftpos);
	
	/***
	 * Ensure that any open connections to the eftpos device are closed off,
	 * and that future attempts to perform transactions fail.
	 */
	void closeOff();

	/**
	 * Perform the actual Eftpos transaction. This represents the actual interaction with the
	 * eftpos device.
	 * @return the result of the transaction
	 */
	EftposResult performTransaction(EftposRequest request);
	
	/**
	 * Performs a preauth to lock in a payment amount.
	 * 
	 * @param request for the preauth details
	 */
	PreauthResult performPreauth(PreauthRequest request);
	
	/***
	 * Returns true if the EFTPOS supports non-blocking transactions.
	 */
	boolean supportsNonBlocking();
	
	/**
	 * This can be used to query the eftpos for the terminalid.
	 * @return the terminalId, or null if not ready.
	 */
	String getTerminalIDIfReady();
	
	/**
	 * Verifies the connection, invoked if testing the connection.
	 * @param terminal to test the connection against
	 * @return true if connected, false otherwise.
	 */
	boolean isConnected(Terminal terminal);
	
	/**
	 * Returns true if the eftpos supports blocking transactions.
	 */
	boolean supportsBlocking();
	
	/***
	 * Returns true if the eftpos supports tipping.
	 */
	boolean supportsTipping();
	
	/**
	 * Pairs with EftposRequest.isMoto(). Returns true if this device accepts requests with that
	 * flag set.
	 */
	boolean supportsMOTO();
	
	/***
	 * Print the receipt of an interrupted transaction.
	 */
	void printInterruptedTransaction(String receiptText);
	
	/***
	 * Clear all of the interrupted transactions.
	 * @return a receipt to print as evidence that it's been cleared. If the return value is NULL or
	 * empty/blank string then no receipt is required. 
	 */
	String clearInterruptedTransactions();
	
	/**
	 * Returns true if the eftpos support cashouts with refunds. 
	 */
	boolean supportsCashoutWithRefunds();
	
	/***
	 * Returns true if the eftpos will support preauth functionality.
	 */
	boolean supportsPreAuth();
	
	/***
	 * Returns the list of what can be preauthorized.
	 */
	List<String> supportedPreAuth();
	
	/**
	 * This will be called to indicate that the result it received can now
	 * be officially saved.
	 */
	void doLastProcessesWithEftposResult(EftposResult result);	
}
