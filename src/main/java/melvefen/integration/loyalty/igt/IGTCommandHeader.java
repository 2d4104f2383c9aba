/*
 * Base for IGT request messages. The constructor fills in the command, the current time, the
 * normalised card or member number and the access key from the customer and the loyalty config.
 * The authority sets the station, transaction number and attendant afterwards, before sending.
 * buildMessageBlock serialises the shared fields as tab-terminated text. The card id is normalised
 * first so that numbers short enough to be member numbers are sent as MEMBER_NUMBER and the rest
 * as CARD_NUMBER.
 */
package melvefen.integration.loyalty.igt;

import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import melvefen.MelveFen;
import melvefen.database.integration.LoyaltyIntegrationConfig;
import melvefen.database.sales.Customer;

public abstract class IGTCommandHeader {

	/**
	 * Every header field, including the last one, is followed by this tab.
	 */
	protected static final String FIELD_SEPERATOR = "\t";

	/**
	 * SimpleDateFormat must not be shared between threads, so each static formatter is held in
	 * DateTimeUtils.ThreadLocalDateFormat.
	 */
	private static final DateTimeUtils.ThreadLocalDateFormat dateFormatter = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("dd/MM/yyyy"));
	private static final DateTimeUtils.ThreadLocalDateFormat timeFormatter = new DateTimeUtils.ThreadLocalDateFormat(new SimpleDateFormat("HH:mm:ss"));

	private int stationNumber;
	private int transactionNumber;
	private IGTCommand commandCode;
	private String accessKey;
	/**
	 * The default of 1 is replaced from config in the constructor. Numbers with at most this many
	 * digits count as member numbers.
	 */
	private int memberCardNumberMaxDigits = 1;
	private Date transactionDateTime;
	private String cardOrMemberNumber;
	private String attendant;
	private RequestTypeMethod requestType;

	public IGTCommandHeader(IGTCommand commandCode, Customer customer) {
		this.commandCode = commandCode;
		this.transactionDateTime = Calendar.getInstance().getTime();
		// Must be set before reformatCardId and getRequestTypeMethod run, because both compare
		// lengths against it.
		this.setMemberCardNumberMaxDigits(LoyaltyIntegrationConfig.getInstance().getMemberNumberLength());

		// The customer must not be null, since its card id is read directly.
		String reformattedCardOrMemberNumber = reformatCardId(customer.getCardID());
		this.setCardOrMemberNumber(reformattedCardOrMemberNumber);
		this.setRequestType(getRequestTypeMethod(reformattedCardOrMemberNumber));
		// The command is appended through IGTCommand.toString, so the key ends in the three-digit
		// code, for example "020" for a balance inquiry.
		this.setAccessKey(LoyaltyIntegrationConfig.getInstance().getAccessKey()+commandCode);
	}

	public int getStationNumber() {
		return stationNumber;
	}

	void setStationNumber(int stationNumber) {
		this.stationNumber = stationNumber;
	}

	public int getTransactionNumber() {
		return transactionNumber;
	}

	void setTransactionNumber(int transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public IGTCommand getCommandCode() {
		return commandCode;
	}

	void setCommandCode(IGTCommand commandCode) {
		this.commandCode = commandCode;
	}

	public String getAccessKey() {
		return accessKey;
	}

	void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public int getMemberCardNumberMaxDigits() {
		return memberCardNumberMaxDigits;
	}

	public void setMemberCardNumberMaxDigits(int memberCardNumberMaxDigits) {
		this.memberCardNumberMaxDigits = memberCardNumberMaxDigits;
	}

	public Date getTransactionDateTime() {
		return transactionDateTime;
	}

	void setTransactionDateTime(Date transactionDateTime) {
		this.transactionDateTime = transactionDateTime;
	}

	public String getCardOrMemberNumber() {
		return cardOrMemberNumber;
	}

	void setCardOrMemberNumber(String idNumber) {
		this.cardOrMemberNumber = idNumber;
	}

	public String getAttendant() {
		return attendant;
	}

	void setAttendant(String attendant) {
		this.attendant = attendant;
	}

	public RequestTypeMethod getRequestType() {
		return requestType;
	}

	void setRequestType(RequestTypeMethod requestType) {
		this.requestType = requestType;
	}
	

	/**
	 * Field order is station, transaction number, command code, access key, date as dd/MM/yyyy,
	 * then time as HH:mm:ss, each followed by a tab. The card number, attendant and request type
	 * are not written here.
	 */
	public String buildMessageBlock() {
		StringBuilder builder = new StringBuilder();
		builder.append(getStationNumber()).append(FIELD_SEPERATOR).append(getTransactionNumber()).append(FIELD_SEPERATOR).append(getCommandCode()).append(FIELD_SEPERATOR).append(getAccessKey()).append(FIELD_SEPERATOR).append(dateFormatter.getFormat().format(getTransactionDateTime())).append(FIELD_SEPERATOR).append(timeFormatter.getFormat().format(getTransactionDateTime())).append(FIELD_SEPERATOR);
		return builder.toString();
	}

	/**
	 * Rewrites only non-empty ids that are not already numeric. A non-digit last character, then a
	 * non-digit first character, is removed with StringUtils.removeChar. For example, with six max
	 * digits, ";0042?" becomes ";0042", then "0042", and leading zeros are stripped to "42".
	 */
	private String reformatCardId(String cardId) {

		if (cardId != null && cardId.length() > 0 && !StringUtils.isNumeric(cardId)) {

			int sLen = cardId.length();
			String result = cardId;

			// Make sure first and last characters are numbers. Sometimes there are special
			// characters
			if (!StringUtils.isNumeric(result.charAt(sLen - 1))) {
				result = StringUtils.removeChar(result, result.charAt(sLen - 1));
			}

			if (!StringUtils.isNumeric(result.charAt(0))) {
				result = StringUtils.removeChar(result, result.charAt(0));
			}

			if (result.length() <= getMemberCardNumberMaxDigits()) {

				// Zeros are stripped only for member-length numbers. For instance, "%0012345678?"
				// with six max digits keeps "0012345678" and is later treated as a card number.
				while (result.length() > 0 && '0' == result.charAt(0)) {
					result = result.substring(1);
				}

			}

			MelveFen.LOG.info("Reformatted Card ID from :" + cardId + " to " + result);

			// If anything non-numeric is left, or nothing is left, the original id is returned
			// unchanged.
			if (result.length() > 0 && StringUtils.isNumeric(result)) {
				return result;
			}
		}

		return cardId;

	}

	/**
	 * A null or longer value gives CARD_NUMBER. With six max digits, "42" is a member number and
	 * "1234567890" is a card number.
	 */
	RequestTypeMethod getRequestTypeMethod(String cardOrMemberNr) {
		if (cardOrMemberNr != null && cardOrMemberNr.length() <= getMemberCardNumberMaxDigits()) {
			return RequestTypeMethod.MEMBER_NUMBER;
		} else {
			return RequestTypeMethod.CARD_NUMBER;
		}
	}

}
