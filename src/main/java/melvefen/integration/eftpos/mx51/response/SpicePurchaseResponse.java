/*
 * Holds a purchase result as a plain Jackson data object: each private field is bound to one
 * snake_case JSON key through @JsonProperty, and the matching public getter and setter derive the
 * same key from their names, so Jackson treats field and accessors as one property. Keys the class
 * does not declare are skipped instead of failing deserialization. Amount fields are primitive
 * int, so with default mapper settings an absent or null key leaves 0, while absent text fields
 * stay null. The constructor taking a SpiceSignatureResponse builds an instance with no purchase
 * data, setting only inherited signature state.
 */
package melvefen.integration.eftpos.mx51.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With default mapper settings any extra key would make Jackson throw
 * UnrecognizedPropertyException; this annotation turns that into a silent skip, so new keys in the
 * payload do not break reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SpicePurchaseResponse extends AbstractSpiceTransactionResponse {

    
    /**
     * The JSON key is fixed by this annotation; renaming the field alone keeps the key, but
     * renaming a getter or setter that has no annotation of its own would make Jackson see a
     * second property named after the new accessor.
     */
    @JsonProperty("account_type")
    private String account_type;
    
    @JsonProperty("auth_code")
    private String auth_code;
    
    /**
     * Kept as the raw string from the payload; no date or time parsing happens here, so any format
     * checks belong to the caller, and the same holds for bank_time, bank_settlement_date and
     * expiry_date.
     */
    @JsonProperty("bank_date")
    private String bank_date;
    
    /**
     * Primitive int, so a missing key leaves 0, and 0 here cannot be told apart from an amount
     * that was never sent. A JSON integer outside the int range makes Jackson fail the whole read
     * rather than wrap.
     */
    @JsonProperty("bank_noncash_amount")
    private int bank_noncash_amount;
    
    /**
     * Filled independently of bank_noncash_amount; nothing in this class sums the two or checks
     * them against purchase_amount.
     */
    @JsonProperty("bank_cash_amount")
    private int bank_cash_amount;
    
    @JsonProperty("bank_settlement_date")
    private String bank_settlement_date;
    
    @JsonProperty("bank_time")
    private String bank_time;
    
    /**
     * Another independent int that defaults to 0 when the key is absent, exactly like the bank
     * amounts.
     */
    @JsonProperty("cash_amount")
    private int cash_amount;
        
    @JsonProperty("card_entry")
    private String card_entry;
    
    @JsonProperty("currency")
    private String currency;
    
    /**
     * The emv_ fields from here to emv_tvr are opaque strings passed through as received, with no
     * decoding in this class.
     */
    @JsonProperty("emv_actioncode")
    private String emv_actioncode;
    
    @JsonProperty("emv_actioncode_values")
    private String emv_actioncode_values;

    @JsonProperty("emv_pix")
    private String emv_pix;

    @JsonProperty("emv_rid")
    private String emv_rid;

    @JsonProperty("emv_tsi")
    private String emv_tsi;

    @JsonProperty("emv_tvr")
    private String emv_tvr;

    @JsonProperty("expiry_date")
    private String expiry_date;
    
    @JsonProperty("host_response_code")
    private String host_response_code;
    
    @JsonProperty("host_response_text")
    private String host_response_text;
    
    @JsonProperty("informative_text")
    private String informative_text;
    
    /**
     * Stored exactly as the payload sends it; this class adds no masking of its own.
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
     * Only read from the payload or set by the setter; nothing in this class checks it against any
     * other field.
     */
    @JsonProperty("pos_ref_id")
    private String pos_ref_id;
    
    /**
     * Like every int amount here, 0 when absent; the class never derives it from the tip, cash or
     * surcharge amounts.
     */
    @JsonProperty("purchase_amount")
    private int purchase_amount;
    
    @JsonProperty("rrn")
    private String rrn;
    
    @JsonProperty("scheme_app_name")
    private String scheme_app_name;
    
    @JsonProperty("scheme_name")
    private String scheme_name;
    
    @JsonProperty("stan")
    private String stan;

    @JsonProperty("surcharge_amount")
    private int surcharge_amount;
    
    @JsonProperty("terminal_id")
    private String terminal_id;
    
    @JsonProperty("terminal_ref_id")
    private String terminal_ref_id;
    
    @JsonProperty("tip_amount")
    private int tip_amount;
    
    @JsonProperty("transaction_type")
    private String transaction_type;

    @Deprecated
    public SpicePurchaseResponse() {}
    
    /**
     * Builds a response that carries only the signature request: every purchase field keeps its
     * default, so getPurchase_amount() returns 0 and getMasked_pan() returns null until setters
     * run.
     */
    public SpicePurchaseResponse(final SpiceSignatureResponse resp) {
        super();
        // Both calls go to setters inherited from AbstractSpiceTransactionResponse; resp is passed
        // on without a null check, and the flag is set to true unconditionally, even when resp is
        // null.
        this.setSignature(resp);
        this.setSignatureRequired(true);
    }

    /**
     * Jackson lowercases the leading capital of each accessor name, so getAccount_type maps to
     * account_type and matches the field annotation; keep the underscore spelling if an accessor
     * is renamed.
     */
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

    /**
     * @return the bank_settlement_date
     */
    public String getBank_settlement_date() {
        return bank_settlement_date;
    }

    /**
     * @param bank_settlement_date the bank_settlement_date to set
     */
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

    public String getEmv_actioncode() {
        return emv_actioncode;
    }

    public void setEmv_actioncode(String emv_actioncode) {
        this.emv_actioncode = emv_actioncode;
    }

    public String getEmv_actioncode_values() {
        return emv_actioncode_values;
    }

    public void setEmv_actioncode_values(String emv_actioncode_values) {
        this.emv_actioncode_values = emv_actioncode_values;
    }

    public String getEmv_pix() {
        return emv_pix;
    }

    public void setEmv_pix(String emv_pix) {
        this.emv_pix = emv_pix;
    }

    public String getEmv_rid() {
        return emv_rid;
    }

    public void setEmv_rid(String emv_rid) {
        this.emv_rid = emv_rid;
    }

    public String getEmv_tsi() {
        return emv_tsi;
    }

    public void setEmv_tsi(String emv_tsi) {
        this.emv_tsi = emv_tsi;
    }

    public String getEmv_tvr() {
        return emv_tvr;
    }

    public void setEmv_tvr(String emv_tvr) {
        this.emv_tvr = emv_tvr;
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

    public int getPurchase_amount() {
        return purchase_amount;
    }

    public void setPurchase_amount(int purchase_amount) {
        this.purchase_amount = purchase_amount;
    }

    public String getRrn() {
        return rrn;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    public String getScheme_app_name() {
        return scheme_app_name;
    }

    public void setScheme_app_name(String scheme_app_name) {
        this.scheme_app_name = scheme_app_name;
    }

    /**
     * @return the scheme_name
     */
    public String getScheme_name() {
        return scheme_name;
    }

    /**
     * @param scheme_name the scheme_name to set
     */
    public void setScheme_name(String scheme_name) {
        this.scheme_name = scheme_name;
    }

    public String getStan() {
        return stan;
    }

    public void setStan(String stan) {
        this.stan = stan;
    }

    public int getSurcharge_amount() {
        return surcharge_amount;
    }

    /**
     * Accepts any int, including zero and negatives; no range check is made.
     */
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

    public int getTip_amount() {
        return tip_amount;
    }

    public void setTip_amount(int tip_amount) {
        this.tip_amount = tip_amount;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    /**
     * Stored as free text; no allowed-value check happens, so unexpected values pass through
     * unchanged.
     */
    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    /**
     * @return the bank_cash_amount
     */
    public int getBank_cash_amount() {
        return bank_cash_amount;
    }

    /**
     * @param bank_cash_amount the bank_cash_amount to set
     */
    public void setBank_cash_amount(int bank_cash_amount) {
        this.bank_cash_amount = bank_cash_amount;
    }
    
    /**
     * @return the cash_amount
     */
    public int getCash_amount() {
        return cash_amount;
    }

    /**
     * @param cash_amount the cash_amount to set
     */
    public void setCash_amount(int cash_amount) {
        this.cash_amount = cash_amount;
    }
    
    
}
