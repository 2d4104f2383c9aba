/*
 * Holds the result of a pre-authorisation operation as read from JSON. It adds card, bank,
 * merchant, terminal and amount details, under snake_case keys, to the shared transaction fields.
 * Jackson creates it through the no-argument constructor, fills each field by its @JsonProperty
 * key and skips keys it does not know. Strings stay null and ints stay 0 when their key is absent,
 * so a zero amount cannot be told apart from a missing one. The parent's receipt texts and printed
 * flags are declared again here with overriding accessors, so code that uses those methods on this
 * type reads and writes these copies.
 */
package melvefen.integration.eftpos.mx51.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SpicePreAuthResponse extends AbstractSpiceTransactionResponse {

	/**
	 * Values in this class are stored exactly as received; no parsing, validation or conversion
	 * happens here.
	 */
	@JsonProperty("account_type")
	private String account_type;
	
	@JsonProperty("auth_code")
	private String auth_code;
	
	/**
	 * Amount fields are ints: an absent key leaves 0, and nothing here ties balance, completion,
	 * top-up, cancel and surcharge amounts to one another or computes one from another.
	 */
	@JsonProperty("balance_amount")
	private int balance_amount;
	
	/**
	 * Bank date, settlement date and time stay raw strings in whatever format the payload uses;
	 * callers must parse them.
	 */
	@JsonProperty("bank_date")
	private String bank_date;
	
	@JsonProperty("bank_noncash_amount")
	private int bank_noncash_amount;
	
	@JsonProperty("bank_settlement_date")
	private String bank_settlement_date;
	
	@JsonProperty("bank_time")
	private String bank_time;
	
	@JsonProperty("card_entry")
	private String card_entry;
	
	@JsonProperty("completion_amount")
	private int completion_amount;
	
	@JsonProperty("currency")
	private String currency;
	
	/**
	 * Same JSON key as the parent's field; this copy is the one the overriding getter and setter
	 * below use, so the parent's private field is not reached through them.
	 */
	@JsonProperty("customer_receipt")
	private String customer_receipt;
	
	/**
	 * Primitive flag, false when the key is absent.
	 */
	@JsonProperty("customer_receipt_printed")
	private boolean customer_receipt_printed;
	
	@JsonProperty("existing_preauth_amount")
	private int existing_preauth_amount;
	
	/**
	 * Kept as text, so a code such as "00" keeps its leading zero and must be compared as a
	 * string.
	 */
	@JsonProperty("host_response_code")
	private String host_response_code;
	
	@JsonProperty("host_response_text")
	private String host_response_text;
	
	@JsonProperty("informative_text")
	private String informative_text;
	
	/**
	 * Stored as received; this class applies no further masking.
	 */
	@JsonProperty("masked_pan")
	private String masked_pan;
	
	/**
	 * Merchant details arrive as separate strings and are never joined into one address here.
	 */
	@JsonProperty("merchant_acquirer")
	private String merchant_acquirer;
	
	@JsonProperty("merchant_addr")
	private String merchant_addr;
	
	@JsonProperty("merchant_city")
	private String merchant_city;
	
	@JsonProperty("merchant_country")
	private String merchant_country;
	
	@JsonProperty("merchant_id")
	private String merchant_id;
	
	@JsonProperty("merchant_name")
	private String merchant_name;
	
	@JsonProperty("merchant_postcode")
	private String merchant_postcode;
	
	/**
	 * Redeclared like the customer receipt pair; the overriding merchant receipt accessors below
	 * use these two fields.
	 */
	@JsonProperty("merchant_receipt")
	private String merchant_receipt;
	
	@JsonProperty("merchant_receipt_printed")
	private boolean merchant_receipt_printed;
	
	@JsonProperty("online_indicator")
	private String online_indicator;
	
	/**
	 * Reference id from the payload; nothing here compares it with the posRefId of any request
	 * object.
	 */
	@JsonProperty("pos_ref_id")
	private String pos_ref_id;
	
	@JsonProperty("preauth_id")
	private String preauth_id;
	
	@JsonProperty("preauth_cancel_amount")
	private int preauth_cancel_amount;
	
	@JsonProperty("rrn")
	private String rrn;
	
	@JsonProperty("scheme_name")
	private String scheme_name;
	
	@JsonProperty("stan")
	private String stan;
	
	@JsonProperty("surcharge_amount")
	private int surcharge_amount;
	
	/**
	 * Terminal id and terminal reference id are separate keys, and either may be null on its own.
	 */
	@JsonProperty("terminal_id")
	private String terminal_id;
	
	@JsonProperty("terminal_ref_id")
	private String terminal_ref_id;
	
	@JsonProperty("topup_amount")
	private int topup_amount;
	
	/**
	 * Kept as text from the payload; it is not mapped to SpicePreAuthType or any other enum.
	 */
	@JsonProperty("transaction_type")
	private String transaction_type;

	/**
	 * Jackson creates the object through this before filling fields; every field starts at null, 0
	 * or false.
	 */
	@Deprecated
	public SpicePreAuthResponse() {
		
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	/**
	 * Returns 0 both for a payload balance of zero and for a payload without the key.
	 */
	public int getBalance_amount() {
		return balance_amount;
	}

	public void setBalance_amount(int balance_amount) {
		this.balance_amount = balance_amount;
	}

	public String getBank_date() {
		return bank_date;
	}

	public void setBank_date(String bank_date) {
		this.bank_date = bank_date;
	}

	public int getBank_noncash_amount() {
		return bank_noncash_amount;
	}

	public void setBank_noncash_amount(int bank_noncash_amount) {
		this.bank_noncash_amount = bank_noncash_amount;
	}

	public String getBank_settlement_date() {
		return bank_settlement_date;
	}

	public void setBank_settlement_date(String bank_settlement_date) {
		this.bank_settlement_date = bank_settlement_date;
	}

	public String getBank_time() {
		return bank_time;
	}

	public void setBank_time(String bank_time) {
		this.bank_time = bank_time;
	}

	public String getCard_entry() {
		return card_entry;
	}

	public void setCard_entry(String card_entry) {
		this.card_entry = card_entry;
	}

	public int getCompletion_amount() {
		return completion_amount;
	}

	public void setCompletion_amount(int completion_amount) {
		this.completion_amount = completion_amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Returns this class's own field; the value in the parent's private customer_receipt is not
	 * returned here.
	 */
	@Override
	public String getCustomer_receipt() {
		return customer_receipt;
	}

	/**
	 * Writes this class's field; because the getter is overridden too, reads and writes through
	 * the public methods stay on the same field.
	 */
	@Override
	public void setCustomer_receipt(String customer_receipt) {
		this.customer_receipt = customer_receipt;
	}

	/**
	 * Reads this class's flag, so a value stored in the parent's copy does not show here.
	 */
	@Override
	public boolean isCustomer_receipt_printed() {
		return customer_receipt_printed;
	}

	/**
	 * Pairs with the overriding getter above so the flag set here is the one read back.
	 */
	@Override
	public void setCustomer_receipt_printed(boolean customer_receipt_printed) {
		this.customer_receipt_printed = customer_receipt_printed;
	}

	public int getExisting_preauth_amount() {
		return existing_preauth_amount;
	}

	public void setExisting_preauth_amount(int existing_preauth_amount) {
		this.existing_preauth_amount = existing_preauth_amount;
	}

	public String getHost_response_code() {
		return host_response_code;
	}

	public void setHost_response_code(String host_response_code) {
		this.host_response_code = host_response_code;
	}

	public String getHost_response_text() {
		return host_response_text;
	}

	public void setHost_response_text(String host_response_text) {
		this.host_response_text = host_response_text;
	}

	public String getInformative_text() {
		return informative_text;
	}

	public void setInformative_text(String informative_text) {
		this.informative_text = informative_text;
	}

	public String getMasked_pan() {
		return masked_pan;
	}

	public void setMasked_pan(String masked_pan) {
		this.masked_pan = masked_pan;
	}

	public String getMerchant_acquirer() {
		return merchant_acquirer;
	}

	public void setMerchant_acquirer(String merchant_acquirer) {
		this.merchant_acquirer = merchant_acquirer;
	}

	public String getMerchant_addr() {
		return merchant_addr;
	}

	public void setMerchant_addr(String merchant_addr) {
		this.merchant_addr = merchant_addr;
	}

	public String getMerchant_city() {
		return merchant_city;
	}

	public void setMerchant_city(String merchant_city) {
		this.merchant_city = merchant_city;
	}

	public String getMerchant_country() {
		return merchant_country;
	}

	public void setMerchant_country(String merchant_country) {
		this.merchant_country = merchant_country;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getMerchant_postcode() {
		return merchant_postcode;
	}

	public void setMerchant_postcode(String merchant_postcode) {
		this.merchant_postcode = merchant_postcode;
	}

	/**
	 * Same pattern as the customer receipt: returns this class's field, not the parent's.
	 */
	@Override
	public String getMerchant_receipt() {
		return merchant_receipt;
	}

	/**
	 * Writes only this class's merchant receipt field, which the overriding getter reads.
	 */
	@Override
	public void setMerchant_receipt(String merchant_receipt) {
		this.merchant_receipt = merchant_receipt;
	}

	/**
	 * Reads this class's printed flag, false when the payload lacks the key.
	 */
	@Override
	public boolean isMerchant_receipt_printed() {
		return merchant_receipt_printed;
	}

	/**
	 * Pairs with the overriding getter so the flag set here is the one read back.
	 */
	@Override
	public void setMerchant_receipt_printed(boolean merchant_receipt_printed) {
		this.merchant_receipt_printed = merchant_receipt_printed;
	}

	public String getOnline_indicator() {
		return online_indicator;
	}

	public void setOnline_indicator(String online_indicator) {
		this.online_indicator = online_indicator;
	}

	public String getPos_ref_id() {
		return pos_ref_id;
	}

	public void setPos_ref_id(String pos_ref_id) {
		this.pos_ref_id = pos_ref_id;
	}

	/**
	 * Returns the id as text, null when the payload had none.
	 */
	public String getPreauth_id() {
		return preauth_id;
	}

	public void setPreauth_id(String preauth_id) {
		this.preauth_id = preauth_id;
	}

	public int getPreauth_cancel_amount() {
		return preauth_cancel_amount;
	}

	public void setPreauth_cancel_amount(int preauth_cancel_amount) {
		this.preauth_cancel_amount = preauth_cancel_amount;
	}

	public String getRrn() {
		return rrn;
	}

	public void setRrn(String rrn) {
		this.rrn = rrn;
	}

	public String getScheme_name() {
		return scheme_name;
	}

	public void setScheme_name(String scheme_name) {
		this.scheme_name = scheme_name;
	}

	public String getStan() {
		return stan;
	}

	public void setStan(String stan) {
		this.stan = stan;
	}

	/**
	 * Returns 0 both when the payload sent zero and when it had no surcharge key.
	 */
	public int getSurcharge_amount() {
		return surcharge_amount;
	}

	public void setSurcharge_amount(int surcharge_amount) {
		this.surcharge_amount = surcharge_amount;
	}

	public String getTerminal_id() {
		return terminal_id;
	}

	public void setTerminal_id(String terminal_id) {
		this.terminal_id = terminal_id;
	}

	public String getTerminal_ref_id() {
		return terminal_ref_id;
	}

	public void setTerminal_ref_id(String terminal_ref_id) {
		this.terminal_ref_id = terminal_ref_id;
	}

	public int getTopup_amount() {
		return topup_amount;
	}

	public void setTopup_amount(int topup_amount) {
		this.topup_amount = topup_amount;
	}

	/**
	 * Returns the raw text; callers must compare it themselves, since no mapping exists here.
	 */
	public String getTransaction_type() {
		return transaction_type;
	}

	public void setTransaction_type(String transaction_type) {
		this.transaction_type = transaction_type;
	}

}
