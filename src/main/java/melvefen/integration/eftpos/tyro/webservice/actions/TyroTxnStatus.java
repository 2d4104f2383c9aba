package melvefen.integration.eftpos.tyro.webservice.actions;

import au.com.melvefen.util.Price;

import java.net.HttpURLConnection;
import java.util.List;

import melvefen.MelveFen;
import melvefen.database.hardware.eftpos.EftposStatus;
import melvefen.integration.eftpos.tyro.webservice.TyroWebStatusTranslation;

/**
 * The status of the Tyro Transaction.
 *
 */
public class TyroTxnStatus {

    /**
     * Card types, with Tyro's label and MelveFen's label.
     */
    public static enum CardType {

        EFTPOS("EFTPOS", "Savings Acc"),
        CHEQUE("EFTPOS Cheque", "Cheque Acc"),
        VISA("Visa", "Visa"),
        MASTERCARD("MasterCard", "Mastercard"),
        AMEX("AMEX", "AMEX"),
        AMERICAN_EXPRESS("American Express", "AMEX"),
        DINERS("Diners", "Diners"),
        DINERS_CLUB("Diners Club", "Diners"),
        JCB("JCB", "JCB"),
        ALIPAY("ALIPAY", "Alipay");
        private String tyroLabel;
        private String ourLabel;

        private CardType(String tyroLabel, String ourLabel) {
            this.tyroLabel = tyroLabel;
            this.ourLabel = ourLabel;
        }

        public String getTyroLabel() {
            return tyroLabel;
        }

        public String getMelveFenLabel() {
            return ourLabel;
        }

        public static CardType translate(String string) {
            if (string == null) {
                return null;
            }
            for (CardType type : CardType.values()) {
                if (type.getTyroLabel().equalsIgnoreCase(string)) {
                    return type;
                }
            }
            MelveFen.LOG.warn("Unknown card type for string:" + string);
            return null;
        }
    }
    private final String txnId;
    private EftposStatus status;
    //charge aborted but not rejected - could try again?
    private boolean nonFatal = false;
    private String message;
    private String txnRef;
    private String authCode;
    private String tipRef;
    private String completionRef;
    private CardType cardType;
    private String rrn;
    private Price tip = null;
    private Price surcharge = null;
    private int UIExErrorCode;
    private String question;
    private List<String> questionOptions;
    private List<TyroReceipt> receipts;

    /**
     * Construct a transaction status.
     *
     * @param tyroStatus
     * @param txnIdString
     */
    TyroTxnStatus(EftposStatus tyroStatus, String txnIdString) {
        this(tyroStatus, txnIdString, HttpURLConnection.HTTP_OK);
    }

    /**
     * Construct a transaction status with UIException error code
     *
     * @param tyroStatus
     * @param txnIdString
     * @param errorCode
     */
    TyroTxnStatus(EftposStatus tyroStatus, String txnIdString, int errorCode) {
        status = tyroStatus;
        txnId = txnIdString;
        UIExErrorCode = errorCode;
        message = TyroWebStatusTranslation.getHtmlError(errorCode);
    }

    /**
     * Get the error code
     *
     * @return
     */
    public int getErrorCode() {
        return UIExErrorCode;
    }

    /**
     * Get the transaction Id.
     *
     * @return
     */
    String getTxnId() {
        return txnId;
    }

    /**
     * Get the transaction message.
     *
     * @return
     */
    String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }

    /**
     * Get the transaction reference.
     *
     * @return
     */
    String getTxnRef() {
        return txnRef;
    }

    void setTxnRef(String txnRef) {
        this.txnRef = txnRef;
    }

    /**
     * Get the authorisation code.
     *
     * @return
     */
    String getAuthCode() {
        return authCode;
    }

    void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Get the type of card used.
     *
     * @return
     */
    CardType getCardType() {
        return cardType;
    }

    void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * Gets the status.
     *
     * @return
     */
    EftposStatus getStatus() {

        return this.status;
    }

    /**
     * Sets the status of the transaction.
     *
     * @param value
     */
    void setStatus(EftposStatus value) {

        this.status = value;
    }

    /**
     * Question for Fulfilment Request.
     *
     * @return
     */
    String getQuestion() {
        return question;
    }

    void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Options for the Question.
     *
     * @return
     */
    List<String> getQuestionOptions() {
        return questionOptions;
    }

    void setQuestionOptions(List<String> questionOptions) {
        this.questionOptions = questionOptions;
    }

    /**
     * Available receipts for printing.
     *
     * @return
     */
    List<TyroReceipt> getReceipts() {
        return receipts;
    }

    void setReceipts(List<TyroReceipt> receipts) {
        this.receipts = receipts;
    }

    /**
     * Get the retrieval reference number.
     *
     * @return
     */
    String getRrn() {
        return rrn;
    }

    void setRrn(String value) {
        if (value == null || value.trim().isEmpty()) {
            this.rrn = null;
        }
        else {
            this.rrn = value;
        }
    }

    /**
     * Test whether the status indicates that the transaction is done.
     *
     * @return
     */
    public boolean isDone() {
        return !EftposStatus.PENDING.equals(status);
    }

    /**
     * Should the payment be attempted again after failing?
     *
     * @return
     */
    boolean isNonFatalError() {
        return nonFatal;
    }

    void setNonFatalError(boolean b) {
        this.nonFatal = b;
    }

    void setTipCompletion(String tipRef) {
        this.tipRef = tipRef;
    }

    /**
     * Get the tip ID/reference for tip completion.
     *
     * @return
     */
    public String getTipRef() {
        return tipRef;
    }

    void setTip(String value) {
        if (value == null) {
            this.tip = null;
        }
        else {
            try {
                Integer cents = Integer.parseInt(value);
                this.tip = new Price((double) cents / 100, 0.01);
            }
            catch (NumberFormatException ex) {
                MelveFen.LOG.error("Cannot parse tip amount input. Should be the number of cents tipped.");
            }
        }
    }

    /**
     * Get the tip amount.
     *
     * @return
     */
    public Price getTip() {
        return tip;
    }

    void setSurcharge(String value) {
        if (value == null) {
            this.surcharge = null;
        }
        else {
            try {
                this.surcharge = new Price(value);
            }
            catch (NumberFormatException ex) {
                MelveFen.LOG.error("Cannot parse surcharge amount input.", ex);
            }
        }
    }

    /**
     * Get the surcharge amount.
     *
     * @return
     */
    public Price getSurcharge() {
        return surcharge;
    }

    void setCompletionRef(String value) {
        completionRef = value;
    }

    /**
     * Get the completion reference.
     *
     * @return
     */
    String getCompletionRef() {
        return completionRef;
    }
}
