/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.model;

/**
 * The receipt part of a finished charge, read from the terminal's message.
 */
public abstract class AbstractChargeResponse {

    protected final Message message;

    protected AbstractChargeResponse(Message message) {
        this.message = message;
    }

    public String getCustomerReceipt() {
        return message.getDataStringValue("customer_receipt");
    }

    public boolean wasCustomerReceiptPrinted() {
        return message.getDataBooleanValue("customer_receipt_printed");
    }
}
