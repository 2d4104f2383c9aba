/*
 * Carries a refund result as a Jackson data object whose private fields are each bound to one
 * snake_case JSON key, with same-named accessors so Jackson merges field, getter and setter into
 * one property. Undeclared keys are skipped rather than failing the read. It mirrors the purchase
 * response's card, bank and merchant fields but has a single refund_amount plus an
 * amount_transaction_type text field, and declares no cash, tip, surcharge or emv_ fields, so such
 * keys are ignored. The signature constructor sets only inherited signature state.
 */
package melvefen.integration.eftpos.mx51.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With default mapper settings an extra key would raise UnrecognizedPropertyException; this
 * annotation turns that into a silent skip, so keys only the purchase response declares, such as
 * tip_amount, are dropped here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpiceRefundResponse extends AbstractSpiceTransactionResponse {
    
    @JsonProperty("account_type")
    private String account_type;
    
    /**
     * The value = form means the same as the positional form on the other fields; as an int, a
     * missing refund_amount reads as 0 and a negative number is stored unchanged.
     */
    @JsonProperty(value = "refund_amount")
    private int refund_amount;
    
    /**
     * Free text with no check against transaction_type; the two are stored independently.
     */
    @JsonProperty(value = "amount_transaction_type")
    private String amount_transaction_type;
    
    @JsonProperty("auth_code")
    private String auth_code;
    
    @JsonProperty("bank_date")
    private String bank_date;
    
    /**
     * 0 when absent; no relation to refund_amount is checked here.
     */
    @JsonProperty("bank_noncash_amount")
    private int bank_noncash_amount;
    
    /**
     * Dates and times such as this stay raw strings; parsing is left to callers.
     */
    @JsonProperty("bank_settlement_date")
    private String bank_settlement_date;
    
    @JsonProperty("bank_time")
    private String bank_time;
    
    @JsonProperty("card_entry")
    private String card_entry;
    
    @JsonProperty("currency")
    private String currency;
    
    /**
     * Kept as the raw text value; no format or expiry check is applied.
     */
    @JsonProperty("expiry_date")
    private String expiry_date;
    
    /**
     * host_response_code and host_response_text are stored separately; nothing here maps a code to
     * its text or decides success from it.
     */
    @JsonProperty("host_response_code")
    private String host_response_code;
    
    @JsonProperty("host_response_text")
    private String host_response_text;
    
    @JsonProperty("informative_text")
    private String informative_text;
    
    /**
     * Stored as received, without further masking in this class.
     */
    @JsonProperty("masked_pan")
    private String masked_pan;
    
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
    
    @JsonProperty("online_indicator")
    private String online_indicator;
    
    /**
     * Set only from the payload or the setter; no field here is compared with another.
     */
    @JsonProperty("pos_ref_id")
    private String pos_ref_id;
    
    @JsonProperty("rrn")
    private String rrn;
    
    @JsonProperty("scheme_name")
    private String scheme_name;
    
    @JsonProperty("stan")
    private String stan;
    
    @JsonProperty("terminal_id")
    private String terminal_id;
    
    @JsonProperty("terminal_ref_id")
    private String terminal_ref_id;
    
    @JsonProperty("transaction_type")
    private String transaction_type;

    @Deprecated
    public SpiceRefundResponse() {
    }
    
    /**
     * Yields a refund response with every refund field at its default (getRefund_amount() is 0,
     * getRrn() is null) and only the inherited signature state set; resp is not null-checked here
     * and the required flag is raised regardless.
     */
    public SpiceRefundResponse(final SpiceSignatureResponse resp) {
        super();
        this.setSignature(resp);
        this.setSignatureRequired(true);
    }

    /**
     * Accessor names yield the same keys as the field annotations, for example
     * getAmount_transaction_type gives amount_transaction_type; changing that spelling would make
     * Jackson treat the accessor as a separate property.
     */
    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getAmount_transaction_type() {
        return amount_transaction_type;
    }

    public void setAmount_transaction_type(String amount_transaction_type) {
        this.amount_transaction_type = amount_transaction_type;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getBank_date() {
        return bank_date;
    }

    public void setBank_date(String bank_date) {
        this.bank_date = bank_date;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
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
        // terminal_id and terminal_ref_id are separate values; setting one leaves the other as it
        // was.
        this.terminal_ref_id = terminal_ref_id;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    /**
     * Any string, including null, is accepted.
     */
    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

	
	/**
	 * @return the refund_amount
	 */
	public int getRefund_amount() {
		return refund_amount;
	}

	
	/**
	 * @param refund_amount the refund_amount to set
	 */
	public void setRefund_amount(int refund_amount) {
		// Plain assignment with no range check, so a zero or negative refund is accepted.
		this.refund_amount = refund_amount;
	}

	
	/**
	 * @return the bank_noncash_amount
	 */
	public int getBank_noncash_amount() {
		return bank_noncash_amount;
	}

	
	/**
	 * @param bank_noncash_amount the bank_noncash_amount to set
	 */
	public void setBank_noncash_amount(int bank_noncash_amount) {
		// Independent of refund_amount; setting one never adjusts the other.
		this.bank_noncash_amount = bank_noncash_amount;
	}
    
}
