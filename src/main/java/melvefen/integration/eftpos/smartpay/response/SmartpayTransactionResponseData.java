/*
 * Holds the data of one transaction response as read by Jackson. Each field is bound by
 * @JsonProperty to a JSON key spelled exactly like the field, and every value is kept as a String,
 * amounts included, so callers must parse numbers themselves. Keys that are absent from the JSON
 * leave their fields null.
 */
package melvefen.integration.eftpos.smartpay.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped rather than failing deserialization, so a response that carries extra
 * fields still maps onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmartpayTransactionResponseData {

	/**
	 * The explicit names are needed because Jackson's default naming from a getter such as
	 * getAmountTotal gives "amountTotal", which would not match the capitalised key "AmountTotal".
	 */
	@JsonProperty("AmountTotal")
	private String AmountTotal;
	@JsonProperty("DeviceID")
	private String DeviceID;
	@JsonProperty("Function")
	private String Function;
	@JsonProperty("RequestId")
	private String RequestId;
	@JsonProperty("Timestamp")
	private String Timestamp;
	@JsonProperty("Result")
	private String Result;
	@JsonProperty("Merchant")
	private String Merchant;
	@JsonProperty("TransactionResult")
	private String TransactionResult;
	@JsonProperty("TerminalRef")
	private String TerminalRef;
	@JsonProperty("Receipt")	
	private String Receipt;
	@JsonProperty("AcquirerRef")
	private String AcquirerRef;
	@JsonProperty("AdditionalAcquirerRef")
	private String AdditionalAcquirerRef;
	@JsonProperty("AuthId")	
	private String AuthId;
	@JsonProperty("CardType")
	private String CardType;
	@JsonProperty("AccountType")
	private String AccountType;
	@JsonProperty("AmountSurcharge")
	private String AmountSurcharge;	
	@JsonProperty("AmountTip")
	private String AmountTip;
	@JsonProperty("AmountCash")
	private String AmountCash;
	/**
	 * Stored exactly as received, with no masking or formatting applied here.
	 */
	@JsonProperty("CardPan")
	private String CardPan;
	@JsonProperty("Status")
	private String Status;
	/**
	 * Kept as a plain string, and nothing in this class calls or checks it.
	 */
	@JsonProperty("PollingUrl")
	private String PollingUrl;

	/**
	 * The accessors are plain getters and setters with no conversion or validation, so a value set
	 * from code is returned unchanged.
	 */
	public String getAmountTotal() {
		return AmountTotal;
	}
	public void setAmountTotal(String amountTotal) {
		AmountTotal = amountTotal;
	}
	public String getDeviceID() {
		return DeviceID;
	}
	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}
	public String getFunction() {
		return Function;
	}
	public void setFunction(String function) {
		Function = function;
	}
	public String getRequestId() {
		return RequestId;
	}
	public void setRequestId(String requestId) {
		RequestId = requestId;
	}
	public String getTimestamp() {
		return Timestamp;
	}
	public void setTimestamp(String timestamp) {
		Timestamp = timestamp;
	}
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}
	public String getMerchant() {
		return Merchant;
	}
	public void setMerchant(String merchant) {
		Merchant = merchant;
	}
	public String getTransactionResult() {
		return TransactionResult;
	}
	public void setTransactionResult(String transactionResult) {
		TransactionResult = transactionResult;
	}
	public String getTerminalRef() {
		return TerminalRef;
	}
	public void setTerminalRef(String terminalRef) {
		TerminalRef = terminalRef;
	}
	public String getReceipt() {
		return Receipt;
	}
	public void setReceipt(String receipt) {
		Receipt = receipt;
	}
	public String getAcquirerRef() {
		return AcquirerRef;
	}
	public void setAcquirerRef(String acquirerRef) {
		AcquirerRef = acquirerRef;
	}
	public String getAdditionalAcquirerRef() {
		return AdditionalAcquirerRef;
	}
	public void setAdditionalAcquirerRef(String additionalAcquirerRef) {
		AdditionalAcquirerRef = additionalAcquirerRef;
	}
	public String getAuthId() {
		return AuthId;
	}
	public void setAuthId(String authId) {
		AuthId = authId;
	}
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getAccountType() {
		return AccountType;
	}
	public void setAccountType(String accountType) {
		AccountType = accountType;
	}
	public String getAmountSurcharge() {
		return AmountSurcharge;
	}
	public void setAmountSurcharge(String amountSurcharge) {
		AmountSurcharge = amountSurcharge;
	}
	public String getAmountTip() {
		return AmountTip;
	}
	public void setAmountTip(String amountTip) {
		AmountTip = amountTip;
	}
	public String getCardPan() {
		return CardPan;
	}
	public void setCardPan(String cardPan) {
		CardPan = cardPan;
	}
	
	/**
	 * Status and Result are separate keys, and each keeps whatever text the response supplied.
	 */
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getPollingUrl() {
		return PollingUrl;
	}
	public void setPollingUrl(String pollingUrl) {
		PollingUrl = pollingUrl;
	}
	/**
	 * This pair appears last even though its field sits with the other amounts, and its JSON
	 * binding comes from the field annotation, so the accessor order does not matter.
	 */
	public String getAmountCash() {
		return AmountCash;
	}
	public void setAmountCash(String amountCash) {
		AmountCash = amountCash;
	}
}
