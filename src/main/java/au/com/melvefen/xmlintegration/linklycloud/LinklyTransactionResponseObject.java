package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Linkly cloud transaction response object
 * 
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyTransactionResponseObject", propOrder = {

		"txnType",
		"merchant",
		"cardType",
		"cardName",
		"rrn",
		"dateSettlement",
		"amtCash",
		"amtPurchase",
		"amtTip",
		"authCode",
		"txnRef",
		"pan",
		"dateExpiry",
		"track2",
		"accountType",
		"txnFlags",
		"balanceRecieved",
		"availableBalance",
		"clearedFundsBalance",
		"success",
		"responseCode",
		"responseText",
		"receiptText",
		"date",
		"catid",
		"caid",
		"stan",
		"purchaseAnalysisData",
		"loggedOn" })

 public class LinklyTransactionResponseObject {

	// JAXB reads and writes the fields directly (FIELD access), so the getters and setters below
	// play no part in binding. The propOrder entries are Java field names, not element names, so
	// renaming a field means updating propOrder too.
	@XmlElement(name = "TxnType")
	protected String txnType;
	@XmlElement(name = "Merchant")
	protected String merchant;
	@XmlElement(name = "CardType")
	protected String cardType;
	@XmlElement(name = "CardName")
	protected String cardName;
	@XmlElement(name = "RRN")
	protected String rrn;
	@XmlElement(name = "DateSettlement")
	protected String dateSettlement;
	// The long and boolean fields are primitives, so an element missing from the response leaves 0
	// or false. A missing value therefore cannot be told apart from a real 0 or false.
	@XmlElement(name = "AmtCash")
	protected long amtCash;
	@XmlElement(name = "AmtPurchase")
	protected long amtPurchase;
	@XmlElement(name = "AmtTip")
	protected long amtTip;
	// Because this is parsed into a long, any leading zeros in the element text are not kept.
	@XmlElement(name = "AuthCode")
	protected long authCode;
	@XmlElement(name = "TxnRef")
	protected String txnRef;
	@XmlElement(name = "Pan")
	protected String pan;
	@XmlElement(name = "DateExpiry")
	protected String dateExpiry;
	@XmlElement(name = "Track2")
	protected String track2;
	@XmlElement(name = "AccountType")
	protected String accountType;
	// The nested objects here and for PurchaseAnalysisData stay null when their element is absent,
	// so callers must check for null before using them.
	@XmlElement(name = "TxnFlags")
	protected LinklyTransactionFlagsObject txnFlags;
	@XmlElement(name = "BalanceRecieved")
	protected boolean balanceRecieved;
	@XmlElement(name = "AvailableBalance")
	protected long availableBalance;
	@XmlElement(name = "ClearedFundsBalance")
	protected long clearedFundsBalance;
	@XmlElement(name = "Success")
	protected boolean success;
	@XmlElement(name = "ResponseCode")
	protected String responseCode;
	@XmlElement(name = "ResponseText")
	protected String responseText;
	// Each repeated ReceiptText element becomes one array entry in document order. The field stays
	// null, not an empty array, when none are present.
	@XmlElement(name = "ReceiptText")
	protected String[] receiptText;
	@XmlElement(name = "Receipts")
	protected LinklyReceiptObject[] receipts;
	@XmlElement(name = "Date")
	protected String date;
	@XmlElement(name = "Catid")
	protected String catid;
	@XmlElement(name = "Caid")
	protected String caid;
	@XmlElement(name = "Stan")
	protected long stan;
	@XmlElement(name = "PurchaseAnalysisData")
	protected LinklyPADObject purchaseAnalysisData;
	@XmlElement(name = "LoggedOn")
	protected boolean loggedOn;

	/**
	 * @return the txnType
	 */
	public String getTxnType() {
		return txnType;
	}

	/**
	 * @return the merchant
	 */
	public String getMerchant() {
		return merchant;
	}

	/**
	 * @return the cardType
	 */
	public String getCardType() {
		return cardType;
	}

	/**
	 * @return the cardName
	 */
	public String getCardName() {
		return cardName;
	}

	/**
	 * @return the rrn
	 */
	public String getRrn() {
		return rrn;
	}

	/**
	 * @return the dateSettlement
	 */
	public String getDateSettlement() {
		return dateSettlement;
	}

	/**
	 * @return the amtCash
	 */
	public long getAmtCash() {
		return amtCash;
	}

	/**
	 * @return the amtPurchase
	 */
	public long getAmtPurchase() {
		return amtPurchase;
	}

	/**
	 * @return the amtTip
	 */
	public long getAmtTip() {
		return amtTip;
	}

	/**
	 * @return the authCode
	 */
	public long getAuthCode() {
		return authCode;
	}

	/**
	 * @return the txnRef
	 */
	public String getTxnRef() {
		return txnRef;
	}

	/**
	 * @return the pan
	 */
	public String getPan() {
		return pan;
	}

	/**
	 * @return the dateExpiry
	 */
	public String getDateExpiry() {
		return dateExpiry;
	}

	/**
	 * @return the track2
	 */
	public String getTrack2() {
		return track2;
	}

	/**
	 * @return the accountType
	 */
	public String getAccountType() {
		return accountType;
	}

	/**
	 * @return the txnFlags
	 */
	public LinklyTransactionFlagsObject getTxnFlags() {
		return txnFlags;
	}

	/**
	 * @return the balanceRecieved
	 */
	public boolean isBalanceRecieved() {
		return balanceRecieved;
	}

	/**
	 * @return the availableBalance
	 */
	public long getAvailableBalance() {
		return availableBalance;
	}

	/**
	 * @return the clearedFundsBalance
	 */
	public long getClearedFundsBalance() {
		return clearedFundsBalance;
	}

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @return the responseCode
	 */
	public String getResponseCode() {
		return responseCode;
	}

	/**
	 * @return the responseText
	 */
	public String getResponseText() {
		return responseText;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @return the catid
	 */
	public String getCatid() {
		return catid;
	}

	/**
	 * @return the caid
	 */
	public String getCaid() {
		return caid;
	}

	/**
	 * @return the stan
	 */
	public long getStan() {
		return stan;
	}

	/**
	 * @return the purchaseAnalysisData
	 */
	public LinklyPADObject getPurchaseAnalysisData() {
		return purchaseAnalysisData;
	}

	/**
	 * @param txnType
	 *            the txnType to set
	 */
	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}

	/**
	 * @param merchant
	 *            the merchant to set
	 */
	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	/**
	 * @param cardType
	 *            the cardType to set
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * @param cardName
	 *            the cardName to set
	 */
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	/**
	 * @param rrn
	 *            the rrn to set
	 */
	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	/**
	 * @param dateSettlement
	 *            the dateSettlement to set
	 */
	public void setDateSettlement(String dateSettlement) {
		this.dateSettlement = dateSettlement;
	}

	/**
	 * @param amtCash
	 *            the amtCash to set
	 */
	public void setAmtCash(long amtCash) {
		this.amtCash = amtCash;
	}

	/**
	 * @param amtPurchase
	 *            the amtPurchase to set
	 */
	public void setAmtPurchase(long amtPurchase) {
		this.amtPurchase = amtPurchase;
	}

	/**
	 * @param amtTip
	 *            the amtTip to set
	 */
	public void setAmtTip(long amtTip) {
		this.amtTip = amtTip;
	}

	/**
	 * @param authCode
	 *            the authCode to set
	 */
	public void setAuthCode(long authCode) {
		this.authCode = authCode;
	}

	/**
	 * @param txnRef
	 *            the txnRef to set
	 */
	public void setTxnRef(String txnRef) {
		this.txnRef = txnRef;
	}

	/**
	 * @param pan
	 *            the pan to set
	 */
	public void setPan(String pan) {
		this.pan = pan;
	}

	/**
	 * @param dateExpiry
	 *            the dateExpiry to set
	 */
	public void setDateExpiry(String dateExpiry) {
		this.dateExpiry = dateExpiry;
	}

	/**
	 * @param track2
	 *            the track2 to set
	 */
	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	/**
	 * @param accountType
	 *            the accountType to set
	 */
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	/**
	 * @param txnFlags
	 *            the txnFlags to set
	 */
	public void setTxnFlags(LinklyTransactionFlagsObject txnFlags) {
		this.txnFlags = txnFlags;
	}

	/**
	 * @param balanceRecieved
	 *            the balanceRecieved to set
	 */
	public void setBalanceRecieved(boolean balanceRecieved) {
		this.balanceRecieved = balanceRecieved;
	}

	/**
	 * @param availableBalance
	 *            the availableBalance to set
	 */
	public void setAvailableBalance(long availableBalance) {
		this.availableBalance = availableBalance;
	}

	/**
	 * @param clearedFundsBalance
	 *            the clearedFundsBalance to set
	 */
	public void setClearedFundsBalance(long clearedFundsBalance) {
		this.clearedFundsBalance = clearedFundsBalance;
	}

	/**
	 * @param success
	 *            the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * @param responseCode
	 *            the responseCode to set
	 */
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * @param responseText
	 *            the responseText to set
	 */
	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param catid
	 *            the catid to set
	 */
	public void setCatid(String catid) {
		this.catid = catid;
	}

	/**
	 * @param caid
	 *            the caid to set
	 */
	public void setCaid(String caid) {
		this.caid = caid;
	}

	/**
	 * @param stan
	 *            the stan to set
	 */
	public void setStan(long stan) {
		this.stan = stan;
	}

	/**
	 * @param purchaseAnalysisData
	 *            the purchaseAnalysisData to set
	 */
	public void setPurchaseAnalysisData(LinklyPADObject purchaseAnalysisData) {
		this.purchaseAnalysisData = purchaseAnalysisData;
	}

	/**
	 * @return the loggedOn
	 */
	public boolean isLoggedOn() {
		return loggedOn;
	}

	/**
	 * @param loggedOn
	 *            the loggedOn to set
	 */
	public void setLoggedOn(boolean loggedOn) {
		this.loggedOn = loggedOn;
	}

	/**
	 * @return the receiptText
	 */
	public String[] getReceiptText() {
		// Returns the stored array itself, so changes made through it affect this object.
		return receiptText;
	}

	/**
	 * @param receiptText
	 *            the receiptText to set
	 */
	public void setReceiptText(String[] receiptText) {
		this.receiptText = receiptText;
	}

	/**
	 * @return the receipts
	 */
	public LinklyReceiptObject[] getReceipts() {
		return receipts;
	}

	/**
	 * @param receipts
	 *            the receipts to set
	 */
	public void setReceipts(LinklyReceiptObject[] receipts) {
		this.receipts = receipts;
	}

}
