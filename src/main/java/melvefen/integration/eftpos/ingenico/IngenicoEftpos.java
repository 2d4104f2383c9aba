/*
 * Drives a card terminal through an adapter reached over a TCP socket, sending text requests built
 * by the helper and reading replies in which one read can hold several '#'-prefixed messages.
 * configureEftpos must run first: it opens the socket and runs initialise, which checks status,
 * logs in if needed and sends a dialog request, and only then records the virtual terminal.
 * performTransaction sends one request and keeps reading, printing and acknowledging receipt
 * messages until a transaction response or an empty read. Each read schedules a timer task that,
 * if the read is still blocked after 15 seconds, shows a warning whose cancel button closes the
 * socket.
 */
package melvefen.integration.eftpos.ingenico;

import au.com.melvefen.MelveFenLog;
import au.com.melvefen.configuration.Config;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import melvefen.MelveFen;
import melvefen.database.config.ExperimentalFeature;
import melvefen.database.finance.transactions.CreditTransaction;
import melvefen.database.hardware.Terminal;
import melvefen.database.hardware.eftpos.EftposPrintProcessor;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.database.hardware.eftpos.PhysicalEftpos;
import melvefen.database.hardware.physical.VirtualEftpos;
import melvefen.integration.eftpos.EftposLogger;
import melvefen.integration.eftpos.EftposResult;
import melvefen.integration.eftpos.manager.IntegratedPaymentUI;
import melvefen.integration.eftpos.manager.PreauthRequest;
import melvefen.integration.eftpos.manager.PreauthResult;
import melvefen.integration.eftpos.pceftpos.PCEftposDisplayResponse;
import melvefen.integration.eftpos.pceftpos.PCEftposLogonResponse;
import melvefen.integration.eftpos.pceftpos.PCEftposStatusResponse;
import melvefen.services.hardware.physical.eftpos.EftposPrintProcessorFactory;

/**
 * Represents an EFTPOS terminal connected through an Ingenico adapter
 * over a TCP socket.
 */
public class IngenicoEftpos implements PhysicalEftpos {

	/**
	 * Milliseconds a single read may block before the warning dialog is shown.
	 */
	private final static long TOO_LONG = 15000;
	private final static int INITIAL_WAIT = 5000;
	private final static int LOGIN_WAIT = 5000;
	private final static int LOGON_ATTEMPT_WAIT = 7000;
	/**
	 * Used as a sleep budget in tryLogin: only the 500 ms retry sleeps count, so at most 70 sleeps
	 * happen, plus whatever time each read takes.
	 */
	private final static int LOGON_TIMEOUT_WAIT = 7000 * 5;
	private final static int RESPONSE_ATTEMPT_WAIT = 6000 * 5;
	private final static int LOGON_RETRY_WAIT = 500;
	private boolean tipping;
	private VirtualEftpos vEft;
	private Socket tcpSocket;
	private EftposPrintProcessor printProcessor;
	private final int postStatusDelay;
	/**
	 * Static, so the feature lookup happens once and the answer is shared by every instance.
	 */
	private static Boolean ignoreLogon = null;
	private String terminalID;
	private final IntegratedPaymentUI ui;
	private Timer timer;

	public IngenicoEftpos(IntegratedPaymentUI ui) {
		this.ui = ui;
		this.printProcessor = EftposPrintProcessorFactory.createEftposPrintProcessor();
		// A negative configured delay becomes 0, which turns the delay off.
		this.postStatusDelay = Math.max(Config.getIntValue("PCEFTPOSDelay"), 0);
		// Created here so closeOff can cancel it even if configureEftpos never ran.
		this.timer = new Timer("Ingenico Timer");
	}

	private static boolean isIgnoreLogon() {
		if (ignoreLogon == null) {
			ExperimentalFeature exp = ExperimentalFeature.find("PC-EFT Auto-Assume Logon");
			if (exp != null && exp.getBooleanValue(false)) {
				ignoreLogon = true;
			} else {
				ignoreLogon = false;
			}
		}
		return ignoreLogon;
	}

	@Override
	public void configureEftpos(VirtualEftpos virtualEftpos) {

		// A cancelled Timer cannot take new tasks, so the old one is dropped along with any
		// pending warnings and a fresh one is made.
		if (timer != null) {
			timer.cancel();
		}
		this.timer = new Timer("Ingenico Timer");
		String ipAddress = virtualEftpos.getIpAddress();
		Integer port = virtualEftpos.getPort();
		this.tipping = virtualEftpos.isEnableTip();
		this.terminalID = virtualEftpos.getTerminalId();

		try {
			this.tcpSocket = new Socket();
			// The 5-second read timeout covers the handshake only; once initialise succeeds it is
			// replaced by the terminal's own timeout.
			this.tcpSocket.setSoTimeout(INITIAL_WAIT);
			SocketAddress address = new InetSocketAddress(ipAddress, port);
			this.tcpSocket.connect(address);

			if (!initialise()) {
				closeOff();
				return;
			}
			MelveFen.LOG.info("PCEftpos initialised");
			this.tcpSocket.setSoTimeout(virtualEftpos.getTimeoutMillis());
			// Set only on success, so getTerminalIDIfReady saves no bank name when configuring
			// failed.
			this.vEft = virtualEftpos;
		} catch (Exception e) {
			// Any failure lands here, including an unreachable address or a null port being
			// unboxed, and closes the socket.
			MelveFenLog.LOG.warn("Couldn't connect to Ingenico adapter:" + this.tcpSocket);
			closeOff();
		}
	}

	private boolean initialise() throws SocketException {
		// With the feature on, no status or login exchange takes place and the link is assumed
		// ready.
		if (isIgnoreLogon()) {
			return true;
		}

		String statusResponse = getStatus();
		PCEftposStatusResponse status = new PCEftposStatusResponse(statusResponse);
		if (status != null && status.isConversionSuccessful()) {
			if (!status.isSuccess()) {
				MelveFen.LOG.warn("PCEftpos not ready or in error");
				return false;
			} else {
				if (!status.isLogonSuccess()) {
					MelveFen.LOG.info("PCEftpos appeared to be not logged in. Will attempt now.");
					boolean loginSuccessful = tryLogin();
					if (!loginSuccessful) {
						// After a failed login, a fresh status is fetched; setup still goes on if
						// it now shows both ready and logged on.
						statusResponse = getStatus();
						status = new PCEftposStatusResponse(statusResponse);
						if (!status.isSuccess() || !status.isLogonSuccess()) {
							MelveFen.LOG.info("PCEftpos not ready after login, failing.");
							return false;
						}
					}
				}
				MelveFen.LOG.info("PCEftpos online and logged in, proceeding");
				sendRequest(IngenicoHelper.createDialogRequest(true));

				String response = readResponse();
				if (!IngenicoHelper.isDialogRequestSuccessful(response)) {
					// An unsuccessful dialog reply fails setup only when it is null or mentions
					// PINPad; any other unsuccessful reply still returns true.
					if (response == null || response.contains("PINPad")) {
						MelveFen.LOG.warn("Ingenico response to show header shows the client was not available " + response);
						closeOff();
						return false;
					}
				}
				return true;
			}
		} else {
			MelveFen.LOG.warn("PCEftpos gave no response");
			return false;
		}
	}

	@Override
	public void closeOff() {
		// The socket is closed only if open, but the timer is always cancelled, so readResponse
		// cannot schedule its warning again until configureEftpos makes a new timer.
		if (this.tcpSocket != null && !this.tcpSocket.isClosed()) {
			try {
				this.tcpSocket.close();
			} catch (Exception ex) {
				MelveFenLog.LOG.warn("Trouble closing off socket:", ex);
			}
		}
		this.timer.cancel();
	}

	@Override
	public EftposResult performTransaction(EftposRequest request) {
		if (request.isTippingAdjustment()) {
			// Tip adjustments treat the request's transaction as a CreditTransaction; a failed
			// send returns ERROR with zero amounts without reading.
			if (!sendRequest(IngenicoHelper.createTipAdjustmentRequest((CreditTransaction) request.getTransaction()))) {
				return new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR,
						Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null);
			}
		} else {
			if (!sendRequest(IngenicoHelper.createTransactionRequest(request, this.tipping))) {
				return new EftposResult(request, EftposStatus.ERROR, null, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR,
						Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null);
			}
		}

		boolean txnResult = false;
		String response = null;
		while (!txnResult) {
			response = readResponse();
			// A null or empty read ends the loop, and the result is then built from that null or
			// empty reply.
			if (response == null || response.length() == 0) {
				txnResult = true;
				break;
			}
			// For example a read of "#A#B" splits into "", "A" and "B"; dropping the first empty
			// piece and re-adding '#' gives "#A" and "#B".
			List<String> responses = StringUtils.splitToList(response, "#");
			responses.remove("");
			for (String r : responses) {
				r = "#" + r;
				MelveFen.LOG.info("Response Message Received from EFTPOS Terminal " + r);
				if (IngenicoHelper.isTransactionResponse(r)) {
					txnResult = true;
					break;
				} else if (IngenicoHelper.isReceiptResponse(r)) {
					// Receipt messages are printed and acknowledged, and the loop keeps reading
					// for the transaction response.
					printReceipt(r, request);
				} else {
					EftposLogger.logMessage("transaction received unknown response :" + r);
				}
			}
		}

		// The whole last read is passed on, not just the matching message, so it can include
		// messages that came before the transaction response.
		return IngenicoHelper.getEftposResult(request, response);
	}

	private void printReceipt(String response, EftposRequest request) {
		String docket = IngenicoHelper.decodeReceipt(response);
		if (docket != null && docket.length() > 0) {
			this.printProcessor.printEftposDocket(docket, request, IngenicoHelper.isCustomerReceipt(response));
		}
		// The receipt is acknowledged even when the decoded docket is empty and nothing was
		// printed.
		sendRequest(IngenicoHelper.createReceiptRequest(response));
	}

	@Override
	public boolean supportsNonBlocking() {
		return true;
	}

	@Override
	public boolean isConnected(Terminal fromThisTerminal) {
		// True only when a socket exists, has connected and has not been closed.
		return this.tcpSocket != null && this.tcpSocket.isConnected() && !this.tcpSocket.isClosed();
	}

	private String getStatus() {
		if (sendRequest(IngenicoHelper.createStatusRequest())) {
			return readResponse();
		} else {
			// On a failed send it waits the configured delay and returns null, which callers still
			// hand to the status parser.
			doDelay();
			return null;
		}
	}

	@Override
	public String getTerminalIDIfReady() {
		if (isIgnoreLogon()) {
			// With assumed logon, the configured id is returned without asking the terminal.
			return this.terminalID;
		}

		String statusResponse = getStatus();
		PCEftposStatusResponse status = new PCEftposStatusResponse(statusResponse);
		if (status != null && status.isSuccess()) {
			// When the status names a network and setup succeeded, it is saved as the terminal's
			// last connected bank.
			if (!StringUtils.isEmpty(status.getEftposNetwork())) {
				if (this.vEft != null) {
					this.vEft.setLastConnectedBank(status.getEftposNetwork());
					this.vEft.save();
				}
			}
			return IngenicoHelper.getIdIfStatusReady(statusResponse);

		}
		return null;
	}

	private boolean tryLogin() {
		boolean loginSuccessful = false;

		// The operator sees a blocking message with no cancel button for the whole login attempt.
		this.ui.displayBlockingInterface();
		this.ui.setCancelVisible(false);
		this.ui.setMessage(
				"<html>Pinpad is not logged in.<br><br>Attempting log in now...",
				IntegratedPaymentUI.FeedbackStatus.INFO);

		if (sendRequest(IngenicoHelper.createLoginRequest())) {
			boolean logonResult = false;
			String response = null;

			int timeWaited = 0;
			while (!logonResult && timeWaited < LOGON_TIMEOUT_WAIT) {
				response = readResponse();
				MelveFen.LOG.info("Response Message Received from EFTPOS Terminal " + response);

				if (response != null) {
					// Unlike performTransaction, pieces are not given back their '#'; display
					// messages are skipped silently and anything else is logged.
					String[] responses = response.split("#");
					for (String r : responses) {
						if (PCEftposLogonResponse.isValidLogonResponse(r)) {
							logonResult = true;
							response = r;
						} else if (!PCEftposDisplayResponse.isValidDisplayResponse(r)) {
							EftposLogger.logMessage("transaction received unknown response :" + response);
						}
					}
				}
				if (!logonResult) {
					try {
						timeWaited += LOGON_RETRY_WAIT;
						Thread.sleep(LOGON_RETRY_WAIT);
					} catch (Exception e) { }
				}
			}

			if (logonResult) {
				loginSuccessful = IngenicoHelper.isLoginSuccessful(response);
			}

			if (!loginSuccessful) {
				this.ui.displayBlockingInterface();
				this.ui.setCancelVisible(false);
				this.ui.setMessage(
						"<html>Pinpad is not logged in.<br><br>Automatic login attempted, please try again.",
						IntegratedPaymentUI.FeedbackStatus.INFO);

				try {
					// After a failed login the code waits 5 seconds and asks for status once more,
					// accepting the login if the terminal now reports being logged on.
					Thread.sleep(LOGIN_WAIT);
				} catch (InterruptedException e) { }

				loginSuccessful = IngenicoHelper.isLoggedOn(getStatus());
			}
			MelveFen.LOG.info("IngenicoEftpos :: tryLogin :: returns loginSuccessful :: " + loginSuccessful);
		}

		// Runs on every path, including a failed login send, so the dialog never stays open.
		this.ui.getCancelSignal().disconnectAll();
		this.ui.closeBlockingInterface();
		return loginSuccessful;
	}

	@Override
	public boolean supportsBlocking() {
		return true;
	}

	private void doDelay() {
		if (this.postStatusDelay > 0) {
			try {
				Thread.sleep(this.postStatusDelay);
			} catch (Exception e) {
				MelveFen.LOG.error("Unexpected thread error! ", e);
			}
		}
		MelveFen.LOG.info("DoStatus delayed for " + this.postStatusDelay + " seconds");
	}

	@Override
	public void printInterruptedTransaction(String lastTxn) {
		if (sendRequest(IngenicoHelper.createGetLastTransactionRequest())) {
			String lastTxnRef = IngenicoHelper.getLastTransactionReference(waitForLastTransactionResponse());
			// The last docket is reprinted only when the terminal's last reference differs from
			// the one passed in; a null request goes to the printer.
			if (lastTxnRef != null && !lastTxnRef.equals(lastTxn)) {
				sendRequest(IngenicoHelper.createPrintLastDocketRequest());
				String response = readResponse();
				if (IngenicoHelper.isReceiptResponse(response)) {
					printReceipt(response, null);
				}
			}
		}
	}

	public String waitForLastTransactionResponse() {
		boolean txnResult = false;
		String response = null;
		while (!txnResult) {
			response = readResponse();
			// A null or empty read is returned as is; otherwise the first last-transaction message
			// in a read is returned with its '#' restored, and later messages in that read are
			// dropped.
			if (response == null || response.length() == 0) {
				txnResult = true;
				return response;
			}
			List<String> responses = StringUtils.splitToList(response, "#");
			responses.remove("");
			for (String r : responses) {
				r = "#" + r;
				MelveFen.LOG.info("Response Message Received from EFTPOS Terminal " + r);
				if (IngenicoHelper.isLastTransactionResponse(r)) {
					txnResult = true;
					return r;
				} else {
					EftposLogger.logMessage("transaction received unknown response :" + r);
				}
			}
		}
		return null;
	}

	@Override
	public String clearInterruptedTransactions() {
		String lastTxnRef = null;
		if (sendRequest(IngenicoHelper.createGetLastTransactionRequest())) {
			// Unlike printInterruptedTransaction, a single read is parsed with no wait for the
			// matching message.
			lastTxnRef = IngenicoHelper.getLastTransactionReference(readResponse());
		}
		return lastTxnRef;
	}

	private boolean sendRequest(String request) {
		try {
			// The request text is encoded with the platform default charset.
			this.tcpSocket.getOutputStream().write(request.getBytes());
			this.tcpSocket.getOutputStream().flush();
			return true;
		} catch (IOException ex) {
			MelveFenLog.LOG.warn("Couldn't send TCP socket request to ingenico adapter.", ex);
			return false;
		}
	}

	public void setTcpSocket(Socket tcpSocket) {
		this.tcpSocket = tcpSocket;
	}

	private String readResponse() {
		String received = null;

		IngenicoInterrupter interrupter = new IngenicoInterrupter();
		// The warning task fires only if the read below is still blocked after 15 seconds; the
		// finally block cancels it otherwise.
		this.timer.schedule(interrupter, TOO_LONG);

		try {
			int length = this.tcpSocket.getReceiveBufferSize();
			if (length != 0) {
				byte[] bytes = new byte[length];
				// One read returns whatever bytes have arrived, up to the receive buffer size, so
				// a reply may be split across reads or hold several messages; for example, 42
				// bytes read gives a 42-character string.
				int read = this.tcpSocket.getInputStream().read(bytes);
				received = new String(bytes, 0, read);
			}
		} catch (Exception ex) {
			// A timeout, a closed socket or any other error leaves received null.
			MelveFenLog.LOG.warn("Error reading response from Ingenico TCP Adapter.", ex);
		} finally {
			interrupter.cancel();
		}
		return received;
	}

	@Override
	public boolean supportsCashoutWithRefunds() {
		return false;
	}

	@Override
	public boolean supportsTipping() {
		return true;
	}

	@Override
	public boolean supportsPreAuth() {
		return false;
	}

	@Override
	public PreauthResult performPreauth(PreauthRequest request) {
		return null;
	}

	class IngenicoInterrupter extends TimerTask {
		@Override
		public void run() {
			MelveFen.LOG.info("PCEftpos taking too long, showing option to close");
			IngenicoEftpos.this.ui.setMessage(
					"<HTML>The PCEftpos transaction appears to be taking too long."
					+ "<br>Please check the pinpad and cables.<br><br>If you are "
					+ "sure there is an issue, you can cancel the operation</HTML>",
					IntegratedPaymentUI.FeedbackStatus.WARNING);
			IngenicoEftpos.this.ui.setCancelVisible(true);
			IngenicoEftpos.this.ui.setCancelEnabled(true);
			IngenicoEftpos.this.ui.getCancelSignal().connect(this, "gotCancel");
			IngenicoEftpos.this.ui.displayBlockingInterface();
		}

		/**
		 * Closing the socket makes a read blocked on it fail, so readResponse returns null and
		 * callers treat it as no reply.
		 */
		public void gotCancel() {
			cancel();
			closeOff();
		}


		@Override
		public boolean cancel() {
			// Because readResponse cancels its task after every read, each read also disconnects
			// all cancel handlers and closes the blocking interface, not only those this task
			// opened.
			boolean result = super.cancel();

			IngenicoEftpos.this.ui.getCancelSignal().disconnectAll();
			IngenicoEftpos.this.ui.closeBlockingInterface();

			return result;
		}
	}

	@Override
	public List<String> supportedPreAuth() {
		return null;
	}

	@Override
	public void doLastProcessesWithEftposResult(EftposResult result) {
	}

	@Override
	public boolean supportsMOTO() {
		return false;
	}

}
