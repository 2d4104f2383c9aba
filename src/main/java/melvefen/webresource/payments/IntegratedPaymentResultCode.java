package melvefen.webresource.payments;

import melvefen.integration.jaxb.integratedpayment.IntegratedPaymentResult;

/**
 * Result codes for integrated payment requests
 **/
public enum IntegratedPaymentResultCode {
    /**
     * Operation was successful
     **/
    SUCCESS(0, "Successful"),
    /**
     * Operation failed
     **/
    FAILED(1, "Failed"),

    /**
     * No cashdrawer was supplied
     **/
    NO_CASHDRAWER(100, "Cashdrawer must be given"),
    /**
     * Unknown cashdrawer given
     **/
    UNKNOWN_CASHDRAWER(101, "Unknown Cashdrawer given"),
    /**
     * No account given to off-set
     **/
    NO_ACCOUNT(110, "No account was given to pay off"),
    /**
     * account given is not found in system
     **/
    UNKNOWN_ACCOUNT(111, "Unknown account given"),
    /**
     * Account is zero dollar so there's no point in paying off
     **/
    ZERO_DOLLAR(112, "Account has nothing to pay off"),
    /**
     * Account has already been closed off
     **/
    ALREADY_CLOSED(113, "Account has already been closed off"),
    /**
     * No amount given to pay
     **/
    NO_AMOUNT(114, "No amount has been specified"),


    /**
     * The transaction is still in progress
     **/
    IN_PROGRESS(201, "Transaction is still in progress"),

    /**
     * An unexpected error occurred
     **/
    UNKNOWN_ERROR(666, "Unknown error"),

    /**
     * The requested operation is unsupported
     **/
    UNSUPPORTED_OPERATION(900, "The requested operation is unsupported"),;
    private int code;
    private String description;

    IntegratedPaymentResultCode(final int code, final String description) {
        this.code = code;

        this.description = description;
    }

    public int getCode() {
        return code;
    }


    @Override
    public String toString() {
        return description;
    }

    public IntegratedPaymentResult getIntegratedPaymentResult() {
        IntegratedPaymentResult result = new IntegratedPaymentResult();
        result.setResult(code);
        result.setResultDesc(description);
        return result;
    }


}
