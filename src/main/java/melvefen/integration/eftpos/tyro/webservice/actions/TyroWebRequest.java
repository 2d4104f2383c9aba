/*
 * Runs one payment-terminal transaction against a web service and turns its outcome into a result
 * built by a subclass. The constructor wires the UI's option and cancel signals on the Swing event
 * thread. doRequest then posts a form built by the subclass. A 2xx reply is parsed for a
 * transaction id, and waitForTransaction polls status until it reports done. While it polls, the
 * UI callbacks gotCancel and gotOption start worker threads that send cancel or option requests
 * and report back through the volatile buttonInput, option and cancel fields and the userCancel
 * flag. A Timer task guards stalled polls, receipts print as status updates deliver them, and
 * cleanUp runs in a finally block to detach the UI.
 */
package melvefen.integration.eftpos.tyro.webservice.actions;

import au.com.melvefen.util.HtmlUtils;
import au.com.melvefen.util.Price;
import au.com.melvefen.util.StringUtils;

import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.representation.Form;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;
import javax.ws.rs.core.MediaType;

import melvefen.MelveFen;
import melvefen.database.hardware.eftpos.EftposPrintProcessor;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.integration.eftpos.manager.IntegratedPaymentUI;
import melvefen.integration.eftpos.tyro.TyroHelper;
import melvefen.integration.eftpos.tyro.webservice.TyroWebConstants;
import melvefen.integration.eftpos.tyro.webservice.TyroWebStatusTranslation;
import melvefen.integration.webservice.RestHelper;
import melvefen.services.hardware.physical.eftpos.EftposPrintProcessorFactory;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This is meant to be the supertype for any action within the Tyro Web Service like sales, preauth, and refunds.
 */
abstract class TyroWebRequest<T> extends TyroWebAction
{
	/**
	 * Set in setupGui; its signals call gotOption and gotCancel by method name, so those names and
	 * signatures must not change.
	 */
	private IntegratedPaymentUI tyroUI;
	/**
	 * Receipts already seen in this transaction, in arrival order. printReceipts appends only
	 * entries past this list's size, so each status update is treated as the full cumulative
	 * receipt list.
	 */
	private List<TyroReceipt> receipts = new ArrayList<TyroReceipt>();
	/**
	 * Count of consecutive non-fatal error polls, raised by incrementAttempts and reset to zero
	 * only in doNonFatalQuestion.
	 */
	private int attempts = 0;
	private EftposPrintProcessor printProcessor;
	/**
	 * Status poller created per transaction in waitForTransaction; errorCancel cancels through it,
	 * and its getError is checked by doRequest and gotOption.
	 */
	protected TyroWebTxnStatus txnStatus;
	/**
	 * Latest polled status; gotCancel reads it from the UI thread to decide whether a question is
	 * on screen.
	 */
	private TyroTxnStatus status;
	/**
	 * Previous polled status, used only to detect that the terminal asked a different question.
	 */
	private TyroTxnStatus prevStatus;
	/**
	 * Volatile because the polling thread creates these and the worker threads read or create
	 * them.
	 */
	private volatile TyroWebOption option;
	private volatile TyroWebCancel cancel;
	/**
	 * Set when a cancel completes, when a cancel ends in an unknown state, or when a timeout
	 * terminates the transaction; isUserCancelled reads it.
	 */
	private AtomicBoolean userCancel = new AtomicBoolean(false);
	/**
	 * Worker sending the latest answer; a new one starts only when none is alive.
	 */
	private Thread optionThread;
	/**
	 * When true, the next polled status skips handleStatusUpdate, so the "Requesting Cancel"
	 * message is not replaced by an ordinary update.
	 */
	private boolean ignoreResponse = false;
	
	/**
	 * Answer picked by the user, read by the option worker and cleared when the option finishes or
	 * fails.
	 */
	String selectedQuestion;
	
	private enum ButtonClicked
	{
		CANCEL,
		QUESTION,
		CANCEL_PENDING
	}

	/**
	 * Outstanding user action, or null for none; volatile because UI callbacks, workers and the
	 * timer write it while the poll loop reads it.
	 */
	private volatile ButtonClicked buttonInput = null;
	
	/**
	 * Rejects a context with no GUI handler or with neither a payment nor a preauth request. UI
	 * wiring must happen on the event thread, so other callers block in invokeAndWait; if that
	 * fails, it is only logged and tyroUI stays null.
	 */
	TyroWebRequest(TyroWebContext yourContext)
	{
		super(yourContext);
		if (context.getGuiHandler() == null)
		{
			throw new IllegalArgumentException("Cannot make a Tyro Purchase without a Gui Handler");
		}
		if (context.getRequest() == null && context.getPreauthRequest() == null)
		{
			throw new IllegalArgumentException("Cannot make a transaction without a request");
		}
		
		if (SwingUtilities.isEventDispatchThread())
		{
			setupGui();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						setupGui();
					}
				});
			}
			catch (InterruptedException ex)
			{
				MelveFen.LOG.error("Cannot instantiate gui panel for Tyro Web Eftpos", ex);
			}
			catch (InvocationTargetException ex)
			{
				MelveFen.LOG.error("Cannot instantiate gui panel for Tyro Web Eftpos", ex);
			}
		}
	}
	
	/**
	 * Connects both signals for this request; cleanUp disconnects them again.
	 */
	private void setupGui()
	{
		tyroUI = context.getUI();
		tyroUI.getOptionSignal().connect(this, "gotOption");
		tyroUI.getCancelSignal().connect(this, "gotCancel");
		printProcessor = EftposPrintProcessorFactory.createEftposPrintProcessor();
	}

	protected abstract String getRequestType();
	
	protected abstract String getEndpoint();
	
	protected abstract Form createForm();
	
	/**
	 * Builds the caller's result from the final status for every outcome except a user cancel that
	 * ended as CANCELLED.
	 */
	protected abstract T formEftposResult(TyroTxnStatus finalStatus);
	
	protected abstract T getCancelledResult(TyroTxnStatus finalStatus);
	
	/**
	 * Appends the subclass endpoint to the context's base URL and passes TIMEOUT for both timeout
	 * arguments of the SSL resource.
	 */
	protected WebResource createEndpoint()
	{
		StringBuilder SB = context.getBaseUrlBuilder();
		SB.append(getEndpoint());
		WebResource resource = new RestHelper().getSslResource(SB.toString(), TyroWebHelper.createTrustManager(context.getServer(), context.getGuiHandler()), TIMEOUT, TIMEOUT);
		return resource;
	}
	
	/**
	 * Re-enables the buttons and reads the body as a string, then drops anything before the first
	 * '<' so the parser starts at the XML root. A read or parse failure is only logged, leaving
	 * statusValue null, and postGoodResponse still decides the outcome from the stored transaction
	 * id.
	 */
	protected T goodResponse(ClientResponse response)
	{
		tyroUI.setButtonsEnabled(true);
		String statusValue = null;
		try
		{
			String entity = (String)response.getEntity(String.class);
			MelveFen.LOG.info("Received response:" + entity);

			int startIndex = entity.indexOf("<");
			if (startIndex >= 0)
			{
				//Skip anything before the first open bracket
				entity = entity.substring(startIndex);
			}
					
			statusValue = parseResponse(entity);
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Cannot read in response from Tyro:" + response, ex);
		}
		return postGoodResponse(statusValue);
	}
	
	/**
	 * Accepts only a childless transaction element: it stores the id attribute in the context and
	 * returns the status attribute. A child element makes the closing require call throw.
	 */
	protected String parseResponse(String entity) throws XmlPullParserException, IOException
	{
		System.out.println("Parsing:\r\n" + entity);
		KXmlParser parser = TyroWebHelper.makeXmlParser(entity);
		parser.require(XmlPullParser.START_TAG, null, "transaction");
		String statusValue = parser.getAttributeValue(null, "status");
		context.setTxnId(parser.getAttributeValue(null, "id"));
		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, null, "transaction");
		return statusValue;
	}
	
	/**
	 * A missing or empty transaction id means polling has nothing to follow, so an error is shown
	 * and null returned; otherwise this blocks until the transaction finishes.
	 */
	protected T postGoodResponse(String statusValue)
	{
		if (context.getTxnId() == null || context.getTxnId().isEmpty() == true)
		{
			tyroUI.setMessage("Cannot read response from Tyro.", IntegratedPaymentUI.FeedbackStatus.ERROR);
			tyroUI.refreshBlockingInterface();
			return null;
		}
		MelveFen.LOG.info("Found response from Tyro, txnId:" + context.getTxnId() + " is " + statusValue);
		return waitForTransaction();
	}
	
	/**
	 * Subclasses may override this to send the form with another HTTP method.
	 */
	protected String getMethod()
	{
		return "POST";
	}
	
	/**
	 * Shows the blocking UI with buttons disabled until a reply arrives. A 2xx reply polls to
	 * completion and returns the subclass result; any other outcome shows an error, waits two
	 * seconds, shows a summary dialog if the poller recorded an error, and returns null.
	 */
	protected T doRequest()
	{
		tyroUI.setHeaderText(getRequestType());
		tyroUI.setMessage(getRequestType(), IntegratedPaymentUI.FeedbackStatus.PROGRESS);
		tyroUI.setButtonsEnabled(false);
		tyroUI.displayBlockingInterface();

		WebResource resource = createEndpoint();
		Form form = createForm();

		try
		{
			MelveFen.LOG.info( getRequestType() + " :" + resource);
			WebResource.Builder builder = TyroWebHelper.addHeaderInfo(resource).accept(MediaType.TEXT_XML_TYPE).entity(form);
			ClientResponse response = builder.method(getMethod(), ClientResponse.class);

			// Integer division groups codes by hundreds: 201 / 100 = 2 counts as success, while
			// 302 / 100 = 3 goes to handleBadResponse.
			if (response.getStatus()/100 == 2)
			{
				return goodResponse(response);
			}
			else
			{
				handleBadResponse(response);
			}
		}
		catch (UniformInterfaceException ex)
		{
			handleConnectionError(ex);
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Cannot initiate " + getRequestType(), ex);
		}
		finally 
		{
			// Also runs after a successful poll, because goodResponse returns only once the
			// transaction is done.
			cleanUp();
		}
		hangAbout(2000L);
		if (txnStatus != null && txnStatus.getError() != null)
		{
			showError(txnStatus.getError());
		}
		return null;
	}
	
	/**
	 * True once a cancel worker or the timeout has set userCancel, or once the cancel request
	 * reports DONE.
	 */
	protected boolean isUserCancelled()
	{
		return userCancel.get() || ( cancel != null && TyroWebCancel.TyroCancelState.DONE.equals(cancel.getState()));
	}
	
	private TyroTxnStatus getStatus(TyroWebTxnStatus webTxnStatus)
	{
		return webTxnStatus.getStatus();
	}

	private boolean shouldProceed(boolean done) {
		return !done && !isUserCancelled();
	}

	/**
	 * True when a cancel has taken effect and no button action is pending; the loop then polls
	 * instead of waiting on an answer.
	 */
	private boolean isStatusDialogButtonClicked() {
		return buttonInput == null && isUserCancelled();
	}

	/**
	 * True only while an answer is in flight: the user picked an option and the option request
	 * holds no value yet.
	 */
	private boolean waitingOnAnswer() {
		MelveFen.LOG.info("TyroWebRequest:waitingOnAnswer() ButtonInput = " + buttonInput + " option = "+option);
		if(buttonInput == null)
			return false;

		if (buttonInput.equals(ButtonClicked.QUESTION) && option.getOptionValue() == null)
			return true;
		else
			return false;
	}


	/**
	 * Creates a fresh poller, option and cancel request for this transaction and arms the timeout
	 * before the first poll. Each pass either sleeps one second while an answer is in flight or
	 * polls once. The timer is cancelled after every poll and re-armed only when
	 * handleStatusUpdate returns true and the status is not done, so it covers only the span until
	 * the next poll returns.
	 */
	private T waitForTransaction()
	{
		txnStatus = new TyroWebTxnStatus(context);
		option = new TyroWebOption(context);
		cancel = new TyroWebCancel(context);
		Timer timer = new Timer();
		scheduleTimeout(timer);

		boolean done = false;
		status = null;

		while (!done) 
		{
			MelveFen.LOG.info("ButtonInput :: "+ (buttonInput == null) + " isUserCancelled " + isUserCancelled());
			if(!isStatusDialogButtonClicked() && waitingOnAnswer()) 
			{		
				try {
					Thread.sleep(1000);		
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ignoreResponse = false;
				continue;
			}
			
			MelveFen.LOG.info("Starting transaction status...");
			status = getStatus(txnStatus);
			if (timer != null)
			{
				MelveFen.LOG.info("STOP TIMER");
				timer.cancel();
				timer = null;
			}

			
			if (!ignoreResponse)
			{
				// Questions and fatal errors return false, so no timeout runs while the user
				// answers or after a fatal error.
				boolean shouldTimeout = handleStatusUpdate(status);
				if (shouldTimeout && !status.isDone())
				{
					timer = new Timer();
					MelveFen.LOG.info("START TIMER");
					scheduleTimeout(timer);
				}
			}
			prevStatus = status;
			done = status.isDone();

			ignoreResponse = false;
		}
		MelveFen.LOG.info("Tyro Web transaction complete! Returning result.");
		// Polled once more after the loop. APPROVED prints customer copies, and a user cancel
		// ending as CANCELLED gives the cancelled result. Every other case, including approval,
		// returns formEftposResult.
		status = getStatus(txnStatus);

		if(status != null && EftposStatus.APPROVED.equals(status.getStatus()))
		{
			printFinalReceipts();
		}
		else if (isUserCancelled() && EftposStatus.CANCELLED.equals(status.getStatus()))
		{
			MelveFen.LOG.info("User cancelled, returning \"cancelled\" result.");
			return getCancelledResult(status);
		}

		return formEftposResult(status);
	}

	/**
	 * Sends the cancel on its own thread so the UI callback returns at once, reusing the cancel
	 * request from waitForTransaction when it exists.
	 */
	protected void initiateCancel()
	{
		Runnable r = new Runnable()
		{
			public void run()
			{
				MelveFen.LOG.info("Starting cancel...");
				if (cancel == null)
				{
					cancel = new TyroWebCancel(context);
				}
				cancel.doCancel();
				checkCancel(cancel);
			}
		};
		Thread t = new Thread(r);
		t.setName("Tyro Web Cancel" + t.getName());
		t.start();
	}

	/**
	 * Each known state clears buttonInput, which ends waitingOnAnswer in the poll loop. ASK_CANCEL
	 * shows a warning and re-enables Cancel; ERROR and any unrecognised state cancel the
	 * transaction through errorCancel.
	 */
	private void checkOption(TyroWebOption tWebOption)
	{
		TyroWebOption.TyroOptionState state = tWebOption.getState();
		int code = tWebOption.getCode();
		if (TyroWebOption.TyroOptionState.DONE.equals(state))
		{
			buttonInput = null;
			selectedQuestion = null;
			MelveFen.LOG.info("checkOption:" + TyroWebOption.TyroOptionState.DONE);
		}
		else if (TyroWebOption.TyroOptionState.ASK_CANCEL.equals(state))
		{
			selectedQuestion = null;
			buttonInput = null;
			MelveFen.LOG.info("checkOption:" + TyroWebOption.TyroOptionState.ASK_CANCEL);
			handleCannotOption(tWebOption.getCode(), option.getOptionValue());
		}
		else if (TyroWebOption.TyroOptionState.ERROR.equals(state))
		{
			selectedQuestion = null;
			buttonInput = null;
			MelveFen.LOG.info("checkOption:" + TyroWebOption.TyroOptionState.ERROR + "\ncode:" + code);
			errorCancel(tWebOption.getMessage());
		}
		else
		{
			MelveFen.LOG.info("checkOption:" + TyroWebOption.TyroOptionState.ERROR + "\nunknown error code:" + code);
			errorCancel(tWebOption.getMessage());
		}
	}

	/**
	 * DONE and unrecognised states mark a user cancel, which ends the poll loop's wait.
	 * CANNOT_CANCEL leaves buttonInput at CANCEL and reports the code, and ERROR cancels through
	 * errorCancel.
	 */
	private void checkCancel(TyroWebCancel tWebCancel) {
		TyroWebCancel.TyroCancelState state = tWebCancel.getState();
		MelveFen.LOG.info("Cancel State:" + state);
		if (TyroWebCancel.TyroCancelState.DONE.equals(state)) 
		{
			buttonInput = null;
			userCancel.set(true);
			MelveFen.LOG.info("buttonInput:" + buttonInput);
		} 
		else if (TyroWebCancel.TyroCancelState.CANNOT_CANCEL.equals(state)) 
		{
			buttonInput = ButtonClicked.CANCEL;
			handleCannotCancel(tWebCancel.getCode());
		} 
		else if(TyroWebCancel.TyroCancelState.ERROR.equals(state)) 
		{
			buttonInput = null;
			MelveFen.LOG.info("buttonInput:" + buttonInput);
			errorCancel(tWebCancel.getMessage());
		} 
		else // If all else fails just cancel anyways.
		{
			buttonInput = null; 
			userCancel.set(true); 
			MelveFen.LOG.info("Marking as canceled");
		}
	}
	/**
	 * Fires once after TIMEOUT plus ADD_TIMEOUT milliseconds on the Timer's own thread. Choosing
	 * Retry reschedules the task on the same timer; choosing Cancel cancels the transaction, marks
	 * a user cancel and stops the timer.
	 */
	private void scheduleTimeout(final Timer timer) {
		timer.schedule(new TimerTask() 
		{
			@Override
			public void run() {
				MelveFen.LOG.warn("Tyro "+ getRequestType() +" timed out.");
				// 408 is the HTTP Request Timeout code; it selects the message shown in the
				// Retry/Cancel dialog.
				if (doNonFatalQuestion(TyroWebStatusTranslation.getHtmlError(408), 408))
				{
					MelveFen.LOG.info("Restarting timer...");
					scheduleTimeout(timer);
					return;
				}
				MelveFen.LOG.warn("Terminating " + getRequestType() + " due to time out.");
				errorCancel("The Transaction timed out");
				userCancel.set(true);
				buttonInput = null;
				timer.cancel();
				timer.purge();
			}
		}, TIMEOUT.longValue() + TyroWebConstants.ADD_TIMEOUT.longValue()); // extra time added for slack. 
	}
	
	/**
	 * Prints any new receipts first, then branches on errorCode, which holds an HTTP status. Fatal
	 * codes show the error, pause two seconds and return false. Code 100 and other non-fatal codes
	 * are forced to PENDING so the loop keeps polling, and the other non-fatal codes also count
	 * attempts. With no error, a question or a plain message is shown.
	 */
	private boolean handleStatusUpdate(TyroTxnStatus recentStatus)
	{
		boolean shouldTimeout = true;
		if (recentStatus.getReceipts() != null)
		{
			printReceipts(recentStatus.getReceipts());
		}
		if (recentStatus.getErrorCode() != 200) // error code is http code. 200 is success
		{
			if (isFatal(recentStatus.getErrorCode()))
			{
				tyroUI.setMessage(TyroWebStatusTranslation.getHtmlError(recentStatus.getErrorCode()), IntegratedPaymentUI.FeedbackStatus.ERROR);
				tyroUI.refreshBlockingInterface();
				hangAbout(2000L);
				return false;
			}
			else if (recentStatus.getErrorCode() == 100)
			{
				recentStatus.setStatus( EftposStatus.PENDING );
			}
			else
			{
				recentStatus.setStatus( EftposStatus.PENDING );
				// Drops the first six characters of the message before it is counted and possibly
				// displayed.
				if (incrementAttempts(recentStatus.getMessage().substring(6)))
				{
					tyroUI.setMessage("Acquiring Status...(" + attempts + ")", IntegratedPaymentUI.FeedbackStatus.PROGRESS);
					tyroUI.refreshBlockingInterface();
				}
			}
		}
		else if (recentStatus.getQuestion() != null)
		{
			MelveFen.LOG.info("recentStatus.gotQuestion : "+ recentStatus.getQuestion() + "\nrecentStatus.getQuestionOptions : "+ recentStatus.getQuestionOptions());
			// A question that differs from the previous one, ignoring case, drops any pending
			// answer and shows the new question. The same question with an answer in flight shows
			// progress instead, and otherwise the question is shown again.
			if(prevStatus != null && prevStatus.getQuestion() != null  && prevStatus.getQuestion().compareToIgnoreCase(recentStatus.getQuestion())!= 0)
			{
				buttonInput = null;
				selectedQuestion = null;
				tyroUI.setQuestion(recentStatus.getQuestion(), recentStatus.getQuestionOptions());
				tyroUI.refreshBlockingInterface();
			}
			else if (ButtonClicked.QUESTION.equals(buttonInput))
			{
				tyroUI.setMessage("Approving Question Response...(" + attempts + ")", IntegratedPaymentUI.FeedbackStatus.PROGRESS);
				tyroUI.refreshBlockingInterface();
			}
			else
			{
				tyroUI.setQuestion(recentStatus.getQuestion(), recentStatus.getQuestionOptions());
				tyroUI.refreshBlockingInterface();
			}
			// Buttons stay disabled while a cancel is pending.
			tyroUI.setButtonsEnabled(!ButtonClicked.CANCEL.equals(buttonInput));
			return false;
		}
		else if (recentStatus.getMessage() != null)
		{
			IntegratedPaymentUI.FeedbackStatus feedback = IntegratedPaymentUI.FeedbackStatus.INFO;
			if (EftposStatus.ERROR.equals(recentStatus.getStatus()))
			{
				feedback = IntegratedPaymentUI.FeedbackStatus.ERROR;
			}
			else if (EftposStatus.PENDING.equals(recentStatus.getStatus()))
			{
				feedback = IntegratedPaymentUI.FeedbackStatus.PROGRESS;
			} 
			else {
				feedback = IntegratedPaymentUI.FeedbackStatus.INFO;
			}
			tyroUI.setMessage(recentStatus.getMessage(), feedback);
			tyroUI.refreshBlockingInterface();
		}
		return shouldTimeout;
	}
	
	/**
	 * Blocks the caller until the user answers a Retry/Cancel dialog on the event thread, and
	 * resets the error-attempt count. Retry resets the cancel attempt counter and returns true.
	 * Cancel, or a dialog that fails and leaves keepTrying false, raises that counter by one and
	 * returns false.
	 */
	private boolean doNonFatalQuestion(String errorMessage, int errorCode)
	{
		final StringBuilder SB = new StringBuilder(HtmlUtils.html("The transaction has repeatedly returned with:<br>"));
		SB.append(errorMessage);
		
		attempts = 0;
		final AtomicBoolean keepTrying = new AtomicBoolean(false);
		if (SwingUtilities.isEventDispatchThread())
		{
			keepTrying.set(context.getGuiHandler().displayForcedChoiceDialog("Tyro Error", SB.toString(), "Retry", "Cancel"));
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(new Runnable()
				{
					public void run()
					{
						keepTrying.set(context.getGuiHandler().displayForcedChoiceDialog("Tyro Error", SB.toString(), "Retry", "Cancel"));
					}
				});
			}
			catch (InterruptedException ex)
			{
				MelveFen.LOG.error("Cannot display Tyro error dialog", ex);
			}
			catch (InvocationTargetException ex)
			{
				MelveFen.LOG.error("Cannot display Tyro error dialog", ex);
			}
		}
		if (keepTrying.get())
		{
			cancel.setAttemptsToCancel(0);
			return true;
		}
		cancel.incrementAttemptsToCancel(1);
		return false;
	}

	/**
	 * Example: with 1 receipt stored and an update holding 3, entries at index 1 and 2 are
	 * appended. Each unprinted receipt is then printed; a signature receipt prints only the
	 * merchant copy built by modifyDocket and appendMerchant. The printer's return value becomes
	 * the printed flag, so a failed print is tried again on the next update.
	 */
	private void printReceipts(List<TyroReceipt> newReceipts)
	{
		if (newReceipts.size() > receipts.size())
		{
			for (int i = receipts.size(); i < newReceipts.size(); i++)
			{
				receipts.add(newReceipts.get(i));
			}
		}
		for (TyroReceipt receipt : receipts)
		{
			if (receipt.isPrinted() == false)
			{
				//assume it was successful.
				boolean fine = true;
				if (receipt.sigReq)
				{
					String customerData = receipt.receiptData;
					String merchantData = customerData;
					StringBuilder SB = new StringBuilder(merchantData);
					TyroHelper.modifyDocket(SB, true);
					merchantData = SB.toString();
					merchantData = TyroHelper.appendMerchant(merchantData);
					customerData = TyroHelper.makeCustomer(customerData);
					fine = printProcessor.printEftposDocket(merchantData, context.getRequest(), false);
				}
				else
				{
					fine = printProcessor.printEftposDocket(receipt.receiptData, context.getRequest(), true);
				}
				receipt.printed = fine;
			}
		}
	}
	
	/**
	 * After approval, prints the customer copy of each signature receipt whose merchant copy
	 * printed.
	 */
	private void printFinalReceipts()
	{
		for (TyroReceipt receipt : receipts)
		{
			if (receipt.isPrinted() && receipt.sigReq)
			{
				printProcessor.printEftposDocket(TyroHelper.makeCustomer(receipt.receiptData), context.getRequest(), true);
			}
		}
		
	}
	
	/**
	 * A 501 on a reversal request gets the refunds-disabled text, and any response body is
	 * appended on a new line. The two-second pause keeps the message visible before cleanUp closes
	 * the UI.
	 */
	private void handleBadResponse(ClientResponse response)
	{
		int statusCode = response.getStatus();
		String errorMessage = TyroWebStatusTranslation.getHtmlError(statusCode);
		//Not Implemented on a refund means refunds are disabled on the terminal
		if (statusCode == 501 && context.getRequest().isReversal())
		{
			errorMessage = "The terminal has refunds disabled.";
		}
		String payload = response.getEntity(String.class);
		if (!StringUtils.isEmpty(payload))
		{
			errorMessage += "\r\n" + payload;
		}
		tyroUI.setMessage(errorMessage, IntegratedPaymentUI.FeedbackStatus.ERROR);
		tyroUI.refreshBlockingInterface();
		hangAbout(2000L);
		MelveFen.LOG.warn("Cannot initiate " + getRequestType() + ": " + errorMessage + ", reponse: " + response);
	}
	
	private void handleConnectionError(UniformInterfaceException ex)
	{
		tyroUI.setMessage("Network Communication Error to Tyro Webserver", IntegratedPaymentUI.FeedbackStatus.ERROR);
		tyroUI.refreshBlockingInterface();
		hangAbout(2000L);
		MelveFen.LOG.warn("Connection Error", ex);
	}

	/**
	 * Uses the absolute value, so a price of -1250 cents is sent as "1250".
	 */
	protected String cents(Price value)
	{
		return Integer.toString(Math.abs(value.getNumCents()));
	}
	
	/**
	 * UI callback: marks a pending cancel so the poll loop stops waiting on an answer, disables
	 * the buttons and hands the request to a worker thread.
	 */
	public void gotCancel()
	{	
		buttonInput = ButtonClicked.CANCEL;
		// The next polled status is applied only if a question is currently on screen.
		ignoreResponse = status == null || status.getQuestion() == null;
		tyroUI.setMessage("Requesting Cancel...", IntegratedPaymentUI.FeedbackStatus.PROGRESS);
		tyroUI.setQuestion(null, null);
		tyroUI.setButtonsEnabled(false);
		tyroUI.refreshBlockingInterface();
		initiateCancel();
	}
	//Handler for a cancel request the terminal could not accept.
	public void handleCannotCancel(int code)
	{
		if (isFatal(code))
		{
			String error = HtmlUtils.html("Cannot call cancel. Manually Terminating" + HtmlUtils.newline(1) + TyroWebStatusTranslation.getHtmlError(code)); 
			errorCancel(error);
			buttonInput = null;
			MelveFen.LOG.info("buttonInput:" + buttonInput);
		}
		else
		{
			tyroUI.setMessage(HtmlUtils.html(HtmlUtils.boldColor("Cannot Cancel:", "black") + "<br>" + TyroWebStatusTranslation.getHtmlError(code)), IntegratedPaymentUI.FeedbackStatus.PROGRESS);
			tyroUI.refreshBlockingInterface();
			MelveFen.LOG.warn("Cannot cancel. Trying again :" + code + "\nAttempt: "+ cancel.getAttemptsToCancel());
		}
	}
	/**
	 * Blocks the calling worker for two seconds while the warning shows, then re-enables only the
	 * Cancel button.
	 */
	public void handleCannotOption(int code, String optionValue)
	{
		String message = HtmlUtils.html("Cannot send response to tyro.<br>" + TyroWebStatusTranslation.getHtmlError(code).substring(6));
		tyroUI.setMessage(message, IntegratedPaymentUI.FeedbackStatus.WARNING);
		tyroUI.setButtonsEnabled(false);
		tyroUI.refreshBlockingInterface();
		hangAbout(2000L);

		tyroUI.setMessage("Reaquiring Status...", IntegratedPaymentUI.FeedbackStatus.PROGRESS);
		tyroUI.refreshBlockingInterface();

		tyroUI.setCancelEnabled(true);
		MelveFen.LOG.warn("Cound not send '" + optionValue + "' option. Code: " + code);
	}

	
	/**
	 * Ignored once the poller holds an error. The choice is recorded, and a worker starts unless
	 * one is alive; while a worker is running, a new choice only updates selectedQuestion.
	 */
	public void gotOption(String value)
	{
		if (txnStatus.getError() != null)
		{
			return;
		}
		buttonInput = ButtonClicked.QUESTION;
		MelveFen.LOG.info("buttonInput:" + buttonInput);
		selectedQuestion = value;
		if(optionThread == null || !optionThread.isAlive())
		{
			optionThread = new Thread(new Runnable()
			{
				public void run()
				{
					MelveFen.LOG.info("Starting option...");
					if (option == null)
					{
						option = new TyroWebOption(context);
					}
					option.doOption(selectedQuestion);
					checkOption(option);

				}
			});
			optionThread.setName("Tyro Option " + optionThread.getName());
			optionThread.start();
		}
	}

	/**
	 * Null keeps the current TIMEOUT; a new value applies to timers scheduled and endpoints
	 * created afterwards.
	 */
	public void setTimeout(Integer value)
	{
		if (value != null)
		{
			TIMEOUT = value;
		}
	}
	
	/**
	 * Closes the blocking UI and disconnects both signals, so later UI events no longer reach this
	 * request.
	 */
	public void cleanUp()
	{
		if (tyroUI != null)
		{
			MelveFen.LOG.info("TyroWebRequest :: Starting TyroUI cleanup");
			tyroUI.setButtonsEnabled(false);
			tyroUI.closeBlockingInterface();
			tyroUI.setQuestion(null, null);
			tyroUI.getCancelSignal().disconnect(this);
			tyroUI.getOptionSignal().disconnect(this);
			MelveFen.LOG.info("TyroWebRequest :: TyroUI cleanup complete!");

		} else
		{
			MelveFen.LOG.warn("TyroWebRequest :: TyroUI clean up was not done because tyroUI was null!");
			
		}
	}

	
	/**
	 * Needs txnStatus, so it is valid only after waitForTransaction has created it.
	 */
	public void errorCancel(String reason)
	{
		tyroUI.setMessage(reason, IntegratedPaymentUI.FeedbackStatus.ERROR);
		tyroUI.refreshBlockingInterface();
		txnStatus.cancel(reason);
		tyroUI.setButtonsEnabled(false);
	}

	private void showError(String reason)
	{
		StringBuilder SB = new StringBuilder("<html>There was a significant problem ");
		SB.append("with the Tyro Transaction:<br><br>")
			.append(reason).append("<br><br>")
			.append("Please check<ol>")
			.append("<li>All Tyro network connections</li>")
			.append("<li>All MelveFen Network connections</li>")
			.append("<li>Internet connectivity</li>")
			.append("<li>The terminal has been properly paired.</li>")
			.append("</ol><br>")
			.append("Please consult MelveFen or Tyro directly if this persists.");
		context.getGuiHandler().displayOkDialog("Error with Transaction", SB.toString());
		
	}
	
	/**
	 * HTTP 400 Bad Request, 403 Forbidden, 404 Not Found and 410 Gone are fatal; every other code
	 * is treated as non-fatal.
	 */
	private boolean isFatal(int value)
	{
		return value == 400 || value == 403 || value == 404 || value == 410;
	}

	/**
	 * A convenience method for having the current thread sit still for a moment
	 * @param waitTime time to sleep in milliseconds
	 */
	private void hangAbout(long waitTime)
	{
		try
		{
			Thread.sleep(waitTime);
		}
		catch (InterruptedException ex)
		{
			//Don't really care
		}		
	}
	
	/**
	 * Returns true on the first and second attempts, and the caller then shows the count. From the
	 * third attempt on, it shows the repeated-error message and returns false.
	 */
	private boolean incrementAttempts(String errorMessage)
	{
		attempts++;
		if (attempts >= 3)
		{
			String msg = HtmlUtils.html("The transaction has repeatedly returned with:<br>" + errorMessage);
			tyroUI.setMessage(msg, IntegratedPaymentUI.FeedbackStatus.PROGRESS);
			tyroUI.refreshBlockingInterface();
			return false;
		}
		return true;
	}
}
