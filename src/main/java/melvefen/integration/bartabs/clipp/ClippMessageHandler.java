/*
 * Dispatches each Clipp message by its type string to a handler that opens, reports, pays, closes
 * or changes the limit of a bar tab through BarTabIntegrationManager and BarTabIntegrationHelper.
 * Each handler replies to Clipp through the ClippBarTabAuthority singleton, passing the same
 * message id. In the open, pay, close and update paths, failures are logged and turned into an
 * ErrorResponse by convertToClippErrorResponse. Because processMessage is synchronized, one
 * handler instance processes one message at a time.
 */
package melvefen.integration.bartabs.clipp;

import au.com.melvefen.util.Price;

import melvefen.MelveFen;
import melvefen.database.sales.BarTabAccount;
import melvefen.database.users.User;
import melvefen.integration.bartabs.BarTabIntegrationHelper;
import melvefen.integration.bartabs.BarTabIntegrationServerResponseWrapper;
import melvefen.integration.bartabs.BarTabSettlementResult;
import melvefen.integration.jaxb.clippbartabs.CloseTabResponse;
import melvefen.integration.jaxb.clippbartabs.ErrorResponse;
import melvefen.integration.jaxb.clippbartabs.Message;
import melvefen.webresource.bartabs.BarTabIntegrationManager;
import melvefen.webresource.bartabs.BarTabsResourceException;
import melvefen.webresource.bartabs.BarTabsResultCode;

/**
 * This class is responsible for processing messages received from the Clipp integration server.
 */
class ClippMessageHandler
{

	/**
	 * Compared with Message.getMessageType(); a type matching none of these gets only a log entry
	 * and no reply to Clipp.
	 */
	private static final String TAB_OPEN_TYPE = "TAB_OPEN";
	private static final String TAB_STATUS_TYPE = "TAB_STATUS";
	private static final String TAB_PAY_TYPE = "TAB_PAY";
	private static final String TAB_CLOSE_TYPE = "TAB_CLOSE";
	private static final String TAB_UDPATE = "TAB_UPDATE";

	public synchronized void processMessage(Message message)
	{
		if (TAB_OPEN_TYPE.equals(message.getMessageType()))
		{
			processOpenTabMessage(message);
		}
		else if (TAB_STATUS_TYPE.equals(message.getMessageType()))
		{
			processTabStatusMessage(message);
		}
		else if (TAB_PAY_TYPE.equals(message.getMessageType()))
		{
			processPayTabMessage(message);
		}
		else if (TAB_CLOSE_TYPE.equals(message.getMessageType()))
		{
			processCloseTabMessage(message);
		}
		else if (TAB_UDPATE.equals(message.getMessageType()))
		{
			processTabUpdateMessage(message);
		}
		else
		{
			MelveFen.LOG.error("ClippMessageHandler - Unknown message type recieved: " + message.getMessageType());
		}
	}

	private void processOpenTabMessage(Message message)
	{
		try
		{
			// Opens a tab for the Clipp user ref with the message's limit, storing the Clipp tab
			// ref as the external id under the Clipp vendor id; the new account is sent back as
			// confirmation.
			BarTabAccount account = BarTabIntegrationManager.getInstance().openBarTabAccount(message.getData().getClippUserRef(),
					message.getData().getTabLimit(), message.getData().getClippTabRef(), ClippBarTabAuthority.VENDOR.getId());

			ClippBarTabAuthority.getInstance().notifyBarTabModified(account, message.getMessageId());
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("ClippMessageHandler.processOpenTabMessage - Error while attempting to open a tab.", ex);
			// The error reply carries the message id, so Clipp can match it to its request.
			ClippBarTabAuthority.getInstance().notifyBarTabModified(convertToClippErrorResponse(ex), message.getMessageId());
		}
	}

	private void processTabStatusMessage(Message message)
	{
		// There is no try here, so a lookup exception propagates out of processMessage, and
		// whatever the helper returns is passed on as is.
		BarTabAccount account = BarTabIntegrationHelper.getBarTabFromExtId(ClippBarTabAuthority.VENDOR.getId(), message.getData()
				.getClippTabRef(), null);

		ClippBarTabAuthority.getInstance().notifyBarTabModified(account, message.getMessageId());
	}

	private void processPayTabMessage(Message message)
	{
		try
		{
			BarTabIntegrationManager.getInstance().checkVendorId(ClippBarTabAuthority.VENDOR.getId());

			Price toPay = new Price(message.getData().getTotalPaymentAmount(), 0.01);

			BarTabSettlementResult result = BarTabIntegrationManager.getInstance().barTabPayment(ClippBarTabAuthority.VENDOR.getId(),
					null, message.getData().getClippTabRef(), toPay, Price.ZERO,
					new Price(message.getData().getProcessingFeeAmount()));

			if (result.isSuccessful())
			{
				// After a successful payment, the tab is looked up again by its Clipp ref and
				// settlement is requested for the same amount. For example, a TAB_PAY of 20.00
				// records 20.00 with a zero tip, then requests settlement of 20.00.
				ClippBarTabAuthority.getInstance().requestSettleBarTab(
						BarTabIntegrationHelper.getBarTabFromExtId(ClippBarTabAuthority.VENDOR.getId(), message.getData().getClippTabRef(), null),
						toPay, message.getMessageId());
			}
			else
			{
				// Turned into an exception so that the catch below sends the same error reply as
				// for any other failure.
				throw new BarTabsResourceException(BarTabsResultCode.INTERNAL_SERVER_ERROR);
			}
		}
		catch (Exception ex)
		{

			MelveFen.LOG.error("Error occured within processPayTabMessage method: ", ex);
			// The error reply repeats the tab ref, and the amount is rebuilt from the message
			// because toPay is not in scope here.
			ClippBarTabAuthority.getInstance().sendRequestSettleBarTabErrorResponse(convertToClippErrorResponse(ex),
					message.getMessageId(), message.getData().getClippTabRef(),
					new Price(message.getData().getTotalPaymentAmount(), 0.01));
		}
	}

	private void processCloseTabMessage(Message message)
	{
		try
		{
			BarTabIntegrationManager.getInstance().checkVendorId(ClippBarTabAuthority.VENDOR.getId());

			Price toPay = new Price(message.getData().getTotalPaymentAmount(), 0.01);

			BarTabSettlementResult settlementResult = null;

			BarTabAccount barTabAccount = BarTabIntegrationHelper.getBarTabFromExtId(ClippBarTabAuthority.VENDOR.getId(), message.getData()
					.getClippTabRef(), null);

			// This prevents our Clipp Bartab listener from sending a Bartab Status update notification to Clipp!
			// Clipp doesn't actually need it because they just called and asked for the Bartab to be closed.
			ClippBarTabAuthority.getInstance().addBarTabNotToSendStatusUpdatesFor(barTabAccount);

			// The finally removes the suppression entry added above on every exit, including the
			// early return and any exception.
			try
			{
				if (barTabAccount == null)
				{
					throw new BarTabsResourceException(BarTabsResultCode.BAR_TAB_NOT_FOUND);
				}
				if (!barTabAccount.isOpen())
				{
					throw new BarTabsResourceException(BarTabsResultCode.ERROR_BARTAB_ALREADY_CLOSED);
				}
				User user = User.getSystemUser();
				// A tab already locked for the system user is not locked again; otherwise lock
				// must succeed, or the request fails as locked by another user.
				if (!barTabAccount.isLocked(user) && !barTabAccount.lock(user))
				{
					throw new BarTabsResourceException(BarTabsResultCode.ERROR_BARTAB_LOCKED_BY_ANOTHER_USER);
				}

				// Clipp is asked to close the tab with the message amount, and the totals in
				// Clipp's reply are used from here on.
				BarTabIntegrationServerResponseWrapper<CloseTabResponse> responseWrapper = ClippBarTabAuthority
						.getInstance()
						.requestCloseBarTab(
								BarTabIntegrationHelper.getBarTabFromExtId(ClippBarTabAuthority.VENDOR.getId(), message.getData()
										.getClippTabRef(), null), message.getMessageId(), toPay);

				if (!responseWrapper.isSuccess())
				{
					// A failed close request leaves this method with no error reply, no payment
					// and the tab still open.
					return;
				}

				// Example: a reply total of 50.00 with a tip of 5.00 gives toPay 45.00 and toTip
				// 5.00; a missing tip counts as zero.
				toPay = new Price(responseWrapper.getResponse().getTotalPaymentAmount(), 0.01);

				Price toTip = responseWrapper.getResponse().getTipAmount() != null ? new Price(responseWrapper.getResponse().getTipAmount(),
						0.01) : Price.ZERO_DOLLAR;

				// Subtract tip amount from the "AmountPaid" as this will be overwritten when we apply tip amount for general settlement
				if (!toTip.isZero())
				{
					toPay = toPay.subtract(toTip);
				}

				// If the prepayment has completely paid for the bill, there is no amount to pay
				if (!toPay.isZero())
				{
					settlementResult = BarTabIntegrationManager.getInstance().barTabPayment(ClippBarTabAuthority.VENDOR.getId(), null,
							message.getData().getClippTabRef(), toPay, toTip,
							new Price(responseWrapper.getResponse().getProcessingFeeAmount(), 0.01));
				}

				// Example: a total of 5.00 and a tip of 5.00 give toPay 0, so the tab closes
				// without a payment call; a failed payment throws into the outer catch.
				if (toPay.isZero() || (settlementResult != null && settlementResult.isSuccessful()))
				{
					BarTabIntegrationManager.getInstance().closeBarTabAccount(ClippBarTabAuthority.VENDOR.getId(), null,
							message.getData().getClippTabRef());
				}
				else
				{
					throw new BarTabsResourceException(BarTabsResultCode.INTERNAL_SERVER_ERROR);
				}
			}
			finally
			{
				ClippBarTabAuthority.getInstance().removeBarTabNotToSendStatusUpdatesFor(barTabAccount);
			}
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("Error occured within processCloseTabMessage method: ", ex);
			// The error reply uses the amount from the original message, not from Clipp's reply.
			ClippBarTabAuthority.getInstance().sendRequestCloseBarTabErrorResponse(convertToClippErrorResponse(ex),
					message.getMessageId(), message.getData().getClippTabRef(),
					new Price(message.getData().getTotalPaymentAmount(), 0.01));
		}
	}

	private void processTabUpdateMessage(Message message)
	{
		try
		{
			// Only the limit changes, on the tab found by its Clipp ref, and the updated account
			// is echoed back; failures reply the same way as in the open path.
			BarTabAccount account = BarTabIntegrationManager.getInstance().updateBarTabLimit(ClippBarTabAuthority.VENDOR.getId(), null,
					message.getData().getClippTabRef(), new Price(message.getData().getTabLimit(), 0.01));

			ClippBarTabAuthority.getInstance().notifyBarTabModified(account, message.getMessageId());
		}
		catch (Exception ex)
		{
			MelveFen.LOG.error("ClippMessageHandler.processTabUpdateMessage - Error while attempting to update a tab.", ex);
			ClippBarTabAuthority.getInstance().notifyBarTabModified(convertToClippErrorResponse(ex), message.getMessageId());
		}
	}

	/**
	 * Already closed, not found and locked are sent as Clipp codes 1001, 1002 and 1006 with fixed
	 * text; any other BarTabsResourceException passes on its own numeric code and name, and any
	 * other exception becomes INTERNAL_SERVER_ERROR.
	 */
	private ErrorResponse convertToClippErrorResponse(Exception ex)
	{

		if (ex instanceof BarTabsResourceException)
		{
			BarTabsResourceException barTabsEx = (BarTabsResourceException) ex;

			if (BarTabsResultCode.ERROR_BARTAB_ALREADY_CLOSED.equals(barTabsEx.getResultCode()))
			{
				ErrorResponse response = new ErrorResponse();
				response.setErrorCode((long) 1001);
				response.setErrorDescription("Tab has already been paid and closed. Unable to process request.");
				return response;
			}
			else if (BarTabsResultCode.BAR_TAB_NOT_FOUND.equals(barTabsEx.getResultCode()))
			{
				ErrorResponse response = new ErrorResponse();
				response.setErrorCode((long) 1002);
				response.setErrorDescription("Specified tab does not exist on POS. Unable to process request.");
				return response;
			}
			else if (BarTabsResultCode.ERROR_BARTAB_LOCKED_BY_ANOTHER_USER.equals(barTabsEx.getResultCode()))
			{
				ErrorResponse response = new ErrorResponse();
				response.setErrorCode((long) 1006);
				response.setErrorDescription("Tab is currently in use. Requested action not permitted whilst tab is in use");
				return response;
			}

			ErrorResponse response = new ErrorResponse();
			response.setErrorCode((long) barTabsEx.getResultCode().getCode());
			response.setErrorDescription(barTabsEx.getResultCode().toString());
			return response;
		}
		else
		{
			return getUnknownResponseError();
		}
	}

	private ErrorResponse getUnknownResponseError()
	{
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setErrorCode((long) BarTabsResultCode.INTERNAL_SERVER_ERROR.getCode());
		errorResponse.setErrorDescription(BarTabsResultCode.INTERNAL_SERVER_ERROR.toString());
		return errorResponse;
	}
}
