package melvefen.integration.eftpos.tyro;

import au.com.melvefen.util.Price;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.finance.transactions.EftposTransaction;
import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.hardware.eftpos.EftposRequest;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.integration.eftpos.EftposResult;

/**
 * Static helpers that build the Tyro request text and read the key=value response text: outcome,
 * card type, transaction reference and receipt dockets.
 */
public class TyroHelper
{
    private static final String MERCHANT_TEXT = "\nMERCHANT COPY";
    private static final String CUSTOMER_TEXT = "\nCUSTOMER COPY";
    /**
     * Appended to a docket that requires a signature. isCustomerCopy and makeCustomer search for
     * this exact text, so any change here changes how dockets are classified and stripped.
     */
    private static final String SIGNATURE_BLOCK = "Customer's Signature\n\n\n\n-----\n\n";


    // TYRO REQUEST VALUES /////////////////////////////////////////////////////////

    // [Request]
    //
    // Tyro requires the following request fields, in this order:
    // 1. RequestType
    // 2. A purchase or refund element (for example: AmountPurchase)
    static final String REQUEST_HEADER = "[Request]";
    /**
     * Each request field begins with its own newline, so fields can be appended straight after the
     * header with no separator logic.
     */
    static final String REQUEST_PURCHASE = "\nRequestType=Purchase";
    static final String REQUEST_REFUND = "\nRequestType=Refund";
    static final String PURCHASE_AMOUNT = "\nAmountPurchase=";
    static final String CASHOUT_AMOUNT = "\nAmountCashout=";
    static final String REFUND_AMOUNT = "\nAmountRefund=";

    // TYRO RESULT VALUES //////////////////////////////////////////////////////////

    // [Event]
    //
    // Indicates nature of event and result section available
    // We are only interested in the event indicating
    // that the transaction is completed, so that we can extract the result section.
    //
    // Note: if the provided event element has an unknown value,
    // the user should ignore the content of the result section and call the
    // AcquireStatus method to get further information.
    static final String EVENT_HEADER = "[Event]";
    static final String EVENT_INDEX = "EventIndex=";
    static final String EVENT_TXN_COMPLETE = "EventType=TransactionCompleted";

    // [Result]
    //
    // Indicates that the transaction has finished and contains
    // booking information that is relevant for closing the transaction.
    static final String RESULT_HEADER = "[Result]";
    static final String RESULT_OUTCOME = "Result=";
    static final String RESULT_CARDTYPE = "CardType=";
    static final String RESULT_REVERSED = "REVERSED";
    static final String RESULT_APPROVED = "APPROVED";
    static final String RESULT_DECLINED = "DECLINED";
    static final String RESULT_CANCELLED = "CANCELLED";
    static final String RESULT_ERROR = "SYSTEM_ERROR";

    // [Receipt]
    //
    // The receipt section might be omitted if the transaction, for whatever reason
    // could not be completed (for example: card was removed too early).
    //
    // The section always contains the Integrator receipt, which needs to be printed on EFTPOS device (LAN/USB etc).
    // The only reason it might be omitted is due to requests to cancel the interaction with terminal.
    //
    // NB: There is a trailing number assigned to the Receipt part
    static final String RECEIPT_HEADER = "[Receipt";
    static final String NUMBER_OF_RECEIPTS = "NumberOfReceipts=";
    static final String RECEIPT_SIG_REQUIRE = "SignatureRequired=";
    static final String RECEIPT_LINE = "Line-";
    static final String RESULT_TXN_REF = "TransactionReference=";
    static final String RESULT_AUTH_CODE = "AuthorisationCode=";

    static final String TERMINAL_ID = "Terminal ID:";

    // [Error]
    //
    // Error section displays information useful in establishing—and resolving—the root cause
    // for the error. The information consists of an error category and/or a transaction stage.
    // This combination provides sufficient information for you to take appropriate action.
    static final String ERROR_HEADER = "[Error]";
    static final String ERROR_MESSAGE = "ErrorMessage=";
    static final String ERROR_TXN_STARTED = "IsTransactionStarted=";


    // All the supported Eftpos 'card types'
    // This list is present in the body of the 'Result' section in the response file.
    // It is sent for all card types except BankCard which would follow the sub-string: 'BankCard: '
    public static final String EFTPOS_CHEQUE = "EFTPOS Cheque";
    public static final String EFTPOS_SAVINGS = "EFTPOS";
    public static final String VISA = "Visa";
    public static final String MASTER_CARD = "MasterCard";
    public static final String AMEX = "American Express";
    public static final String DINERS = "Diners Club";
    public static final String BANK_CARD = "BankCard";
    public static final String JCB = "JCB";
	public static final String ALIPAY = "Alipay";


    // CREATING A REQUEST //////////////////////////////////////////////////////////

    /**
     * Create the transaction request string
     *
     * The request has the {@link REQUEST_HEADER} followed by
     * either {@link REQUEST_PURCHASE} with {@link PURCHASE_AMOUNT}, or
     * {@link REQUEST_REFUND} with {@link REFUND_AMOUNT}. A {@link CASHOUT_AMOUNT}
     * is added when there is a cash out and the request is not a reversal.
     *
     * The request finishes with a trailing new line character
     *
     * @param request - The parts that make up this request
     * @return - the request String that can be sent to Tyro
     * @no-unit-test - private editing of the text, no point to testing
     */
    static final String createTransactionRequest(final EftposRequest request)
    {
        // Every request starts with the header. Each appended field then supplies its own leading
        // newline.
        final StringBuilder SB = new StringBuilder(REQUEST_HEADER);

        // Refund => deduct money, negative value
        // Purchase => add money, positive value
        if (request.getTransaction().getPaid().lessThan(Price.ZERO_DOLLAR) ^ request.isReversal()) // XOR
        {
            // Amount is negative
            SB.append(REQUEST_REFUND);
            // Because of the XOR, a reversal flips the direction. A reversed purchase of 10.00 is
            // sent as AmountRefund=1000, and a reversed refund is sent as a purchase.
            SB.append(REFUND_AMOUNT);
            SB.append(priceToString(request.getTransaction().getPaid().abs()));
        }
        else
        {
            // Amount is positive
            SB.append(REQUEST_PURCHASE);
            SB.append(PURCHASE_AMOUNT);

            // The tip is added only on the purchase side and never on the refund side. For
            // example, paid 20.00 plus tip 3.00 is sent as AmountPurchase=2300.
            Price purchase = request.getTransaction().getPaid();
            if (request.getTransaction().getTip() != null)
				purchase = purchase.add(request.getTransaction().getTip());
            SB.append(priceToString(purchase.abs()));
        }

        // Cash Out, unless this is a reversal
        if (request.getTransaction().getCashOut() != null
            && !request.getTransaction().getCashOut().isZero()
            && !request.isReversal())
        {
            // This is not a reversal
            SB.append(CASHOUT_AMOUNT);
            // Cash out is sent as a separate field in positive cents. A null or zero cash out
            // leaves the field out entirely.
            SB.append(priceToString(request.getTransaction().getCashOut().abs()));
        }

        // The trailing newline terminates the last field.
        SB.append("\n");
        return SB.toString();
    }



    // RETRIEVING THE RESPONSE /////////////////////////////////////////////////////

    /**
     * Given the response file saved at the end of the transaction retrieve the
     * {@link EftposResult} object built from the response information. If no
     * results are present or a problem occurred through the request validate
     * the returned object will be a faulty {@link EftposStatus.ERROR} status
     *
     * @param request - Request information and history
     * @param readResponse - the read response file as a string
     * @return - a constructed {@link EftposResult} from the file
     */
    static EftposResult getEftposResult(final EftposRequest request, final String readResponse)
    {
        // Only touch the file if the transaction is complete
        if (readResponse != null && readResponse.contains(EVENT_TXN_COMPLETE))
        {
			// The status is set to PROCESSED as soon as the completion event is present, before
			// the outcome is read. A declined or cancelled outcome still leaves the transaction
			// PROCESSED.
			request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.PROCESSED);
			
            // Break out the file into lines by the \n
            final String[] lines = readResponse.split("\n");

            // Results to set in the EftposResult
            EftposStatus eftposStatus = null;
			// Each value stays null if its line is absent. If a key appears more than once, the
			// last line wins.
			String txnReference = null;
            FinanceUnit cardType = null;

            // Loop over the output from the response
            for (int i=0; i < lines.length; ++i)
            {
                // Potential Outcome of the transaction
                if (lines[i].startsWith(RESULT_OUTCOME))
                {
                    eftposStatus = interpretEftposStatus(lines[i]);
                }
                // Extract the transaction reference, for completing the transaction
                else if (lines[i].startsWith(RESULT_TXN_REF))
                {
                    // Everything after the '=' is kept verbatim. Unlike the card type, this value
                    // is not trimmed.
                    txnReference = lines[i].substring(RESULT_TXN_REF.length());
                }
                // Card used via the Eftpos terminal
                else if (lines[i].startsWith(RESULT_CARDTYPE))
                {
                    cardType = interpretCardType(lines[i]);
                }
            }
            final EftposTransaction txn = request.getTransaction();
			// This overwrites any earlier reference, and writes null when the response carried
			// none.
			txn.setTransactionReference(txnReference);
			
            // The terminal ID is not extracted from the response
            final String termID = null;

			// Tyro only means to return one figure. So we don't have a tip_amount or cash_out returned
			Price actuallySurcharged = txn.getSurcharge();
            // The surcharge is taken out of the paid figure and reported separately. For example,
            // paid 10.50 with surcharge 0.50 gives actuallyPaid 10.00.
            Price actuallyPaid = txn.getPaid().subtract(actuallySurcharged);
            Price actuallyTipped = txn.getTip();
            Price actuallyCashedOut = txn.getCashOut();

			// For a reversal, paid, tip and surcharge are negated so they offset the original.
			// Cash out keeps its sign.
			if (request.isReversal())
			{
				actuallyPaid = actuallyPaid.negate();
				actuallyTipped = actuallyTipped.negate();
				actuallySurcharged = actuallySurcharged.negate();
			}
            // Create the result for eftpos
            final EftposResult result = new EftposResult(request, eftposStatus, cardType,
                                                        actuallyPaid, actuallyTipped, actuallySurcharged,
                                                        actuallyCashedOut, termID);
            return result;
        }
        else // All not complete transactions should be treated as an error.
        {
			// A null response, or one without the completion event, marks the transaction FAILED.
			// The result then has zero amounts and no card type.
			request.getTransaction().setTransactionStatus(EftposTransaction.TransactionStatus.FAILED);
            return new EftposResult(request, EftposStatus.ERROR, null,
                                    Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, Price.ZERO_DOLLAR, null);
        }
    }


    /**
     * This method is a simple marker to indicate that the transaction is complete.
     *
     * @param response the response file of tyro
     * @return true if the transaction is complete and it's results have been dumped
     * @no-unit-test - no testing important, easy to understand
     */
    static boolean isTransactionCompleted(final String response)
    {
        // Transaction completed ?
        return response.contains(EVENT_HEADER)
               && (response.contains(RESULT_HEADER) || response.contains(ERROR_HEADER));
    }



    // FETCHING ELEMENTS FROM THE RESPONSE /////////////////////////////////////////

    /**
     * From a line extract the string representing the {@link EftposStatus} from Tyro.
     *
     * @param line - Line from the response file containing {@link RESULT_OUTCOME}
     * @return - The {@link EftposStatus} from the string in the line
     * If the status is not known the method will return {@link EftposStatus.ERROR}.
     * @no-unit-test - difficult to test all outiside cases from Eftpos
     */
    private static EftposStatus interpretEftposStatus(final String line)
    {
        // The text after 'Result=' is compared exactly and case-sensitively. REVERSED,
        // SYSTEM_ERROR and any unrecognised value all map to ERROR.
        final String result = line.substring(RESULT_OUTCOME.length());

        EftposStatus status = null;
        if (result.equals(RESULT_APPROVED))
        {
            status = EftposStatus.APPROVED;
        }
        else if (result.equals(RESULT_DECLINED))
        {
            status = EftposStatus.DECLINED;
        }
        else if (result.equals(RESULT_CANCELLED))
        {
            status = EftposStatus.CANCELLED;
        }
        else
            status = EftposStatus.ERROR;
        return status;
    }


    /**
     * From a line extract the string representing the type of card that was used.
     *
     * @param line - Line from the response file containing {@link RESULT_CARDTYPE}
     * @return - the {@link FinanceUnit} responsible for holding credits for that type card
     * @no-unit-test - difficult to test all outiside cases, all strings unlinked
     */
    private static final FinanceUnit interpretCardType(final String line)
    {
        // Trimmed so that spaces around the value do not stop a match.
        final String cardType = line.substring(RESULT_CARDTYPE.length()).trim();
        
		return getFinanceUnitFor(cardType);
    }
	
	public static FinanceUnit getFinanceUnitFor(String cardType)
	{
		// The raw card text is the default, so an unmatched card type is looked up under its own
		// name.
		String name = cardType;
		
		// Each constant is compared as a whole string, ignoring case, so 'EFTPOS Cheque' is never
		// caught by the shorter 'EFTPOS' savings check.
		if (EFTPOS_CHEQUE.equalsIgnoreCase(cardType))
            name = "Cheque Acc";
        else if (EFTPOS_SAVINGS.equalsIgnoreCase(cardType))
            name = "Savings Acc";
        else if (VISA.equalsIgnoreCase(cardType))
            name = "Visa";
        else if (MASTER_CARD.equalsIgnoreCase(cardType))
            name = "Mastercard";
        else if (AMEX.equalsIgnoreCase(cardType))
            name = "Amex";
        else if (DINERS.equalsIgnoreCase(cardType))
            name = "Diners";
        else if (BANK_CARD.equalsIgnoreCase(cardType))
            name = "Bankcard";
        else if (JCB.equalsIgnoreCase(cardType))
            name = "JCB";
        else if (ALIPAY.equalsIgnoreCase(cardType))
            name = "ALIPAY";
			
		return FinanceUnit.getUnitForName(name);
	}



    /**
     * Return the value of the {@link Price} as a {@link String} represented
     * as the number of cents. The absolute value of the cents are used since
     * a refund Amount is input as a purchase Amount
     *
     * @param value - the number of units to convert to a {@link String}
     * @return - the number of units as a {@link String}
     * @no-unit-test - conversions should be tested in price, not that important
     */
    static String priceToString(final Price value)
    {
        // Null counts as zero cents, and the sign is always dropped. Both 12.34 and -12.34 give
        // "1234".
        return (value == null) ? "0" : Integer.toString(Math.abs(value.getNumCents()));
    }


    /**
     * Returns a List of Strings. These Strings are internal Strings taken
     * from the response.
     *
     * @param response - content from the response
     * @return - List of extracted dockets
     * @no-unit-test - printing strings and unit tested chequing
     */
    static List<String> extractDocketsFromResponse(String response)
    {
		// Identifies if the next receipt needs the signature section written
        boolean signatureRequired = false;

        // Split the response into lines
        final String[] lines = response.split("\\n");

        // The currently processing docket
        StringBuilder docket = new StringBuilder();

        // List of dockets
        final List<String> dockets = new ArrayList<String>();

        // Loop over the lines of the response
        for (int i=0; i < lines.length; ++i)
        {
			// A '[Receipt' header, with or without a trailing number, closes any open docket and
			// starts a new one. The signature flag resets, so it applies only to the receipt that
			// follows.
			if (lines[i].startsWith(RECEIPT_HEADER))
			{
				// Observed the docket is then completed then ready to write
				if (docket != null)
				{
					modifyDocket(docket, signatureRequired);
					dockets.add(docket.toString());
				}

				// Reintialize the content into a new docket
				docket = new StringBuilder();
				signatureRequired = false;
			}
			else if (lines[i].startsWith(RECEIPT_SIG_REQUIRE))
			{
				// Only a value ending in "true" sets the flag. It then stays set until the next
				// receipt header.
				signatureRequired = lines[i].endsWith("true");
			}
			else if (lines[i].startsWith(RECEIPT_LINE))
			{
				// Only append if there is content
				if (docket != null)
				{
					// Record the content
					docket.append(lines[i].substring(lines[i].indexOf('=')+1));
					docket.append("\n");
				}
			}
			else
			{
				// Any other line ends the current docket
				if (docket != null)
				{
					// Any other line closes the open docket, including NumberOfReceipts or a blank
					// line. This emits a docket even if it is empty.
					modifyDocket(docket, signatureRequired);
					dockets.add(docket.toString());
					// Null means no docket is open. Line- entries are then ignored until the next
					// receipt header.
					docket = null;
				}
			}
        }

        // Add the final docket (content was last)
        if (docket != null)
        {
			// A response that ends inside a receipt still emits the open docket.
			modifyDocket(docket, signatureRequired);
            dockets.add(docket.toString());
        }

        // The list can contain empty dockets, for example when the response starts with a
        // non-receipt line.
        return dockets;
    }

    /**
     * This method serves as a simple helper function for determining
     * whether or not the transaction requires the use of the signature block.
     *
     * @param   docket  the docket to append to
     * @param   isSignatureRequired  boolean flag - is the signature required
     * @no-unit-test - simple string test, not important, again hard-coded text
     */
    public final static void modifyDocket(StringBuilder docket, boolean isSignatureRequired)
    {
        // If signature required: append the signature block
        if (isSignatureRequired)
            docket.append(SIGNATURE_BLOCK);
    }

    /**
     * Helper function used to determine whether or not a supplied String is a customer copy.
     *
     * @return true if the supplied nextDocket parameter is a customer copy receipt.
     * @no-unit-test - simple contains method, test not important
     */
    static boolean isCustomerCopy(String nextDocket)
    {
        // Decided only by the absence of SIGNATURE_BLOCK. Any docket without the block returns
        // true.
        return !nextDocket.contains(SIGNATURE_BLOCK);
    }
	
	
	static String getTransactionReference(String content)
	{
		final int indexStart = content.indexOf(RESULT_TXN_REF);
		// Returns the text between 'TransactionReference=' and the next newline. Returns null when
		// the key is absent or sits at the very start of content.
		if (indexStart > 0)
		{
			final int indexEnd = content.indexOf("\n", indexStart);
			return content.substring(indexStart+RESULT_TXN_REF.length(), indexEnd);
		}
		return null;
	}

    /**
     * This method appends the MERCHANT COPY text to nextDocket.
     *
     * @param   nextDocket  the docket to append to
     * @return              a copy of nextDocket but with the 'MERCHANT COPY' header text appended
     * @no-unit-test - simple string test and append, not that important to test
     */
    public static String appendMerchant(String nextDocket)
    {
        // DO NOT DO ANY REPLACEMENTS
        // set header as merchant copy
        return nextDocket + MERCHANT_TEXT;
    }


    /**
     * This method adjusts the display header of a docket and changes it to a CUSTOMER COPY.
     *
     * @param    nextDocket    the docket to check for customer copy
     * @return                 a copy of nextDocket but with the 'CUSTOMER COPY' header text
     * @no-unit-test - simple string test and append, not that important to test
     */
    public static String makeCustomer(final String nextDocket)
    {
        // Every occurrence of the signature block is replaced by a single newline, then the
        // customer footer is appended. The input string is not changed.
        String toReturn = nextDocket;

        // Try and replace the signature block, if there is one
        if (nextDocket.contains(SIGNATURE_BLOCK))
        {
            // There is a signature block - try and replace it with blank space
            toReturn = toReturn.replace(SIGNATURE_BLOCK, "\n");
        }

        // Setup a new header for customer copy
        toReturn += CUSTOMER_TEXT;

        return toReturn;
    }

}
