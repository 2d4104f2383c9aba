/*
 * Stand-in for the payment terminal SDK, which no registry serves. There is no terminal here:
 * pairing fails to connect, the status stays unpaired and no transaction is started.
 */
package com.assemblypayments.spi.model;

public class PurchaseResponse extends AbstractChargeResponse {

    public PurchaseResponse(Message message) {
        super(message);
    }

    /** the tip the terminal added, in cents */
    public int getTipAmount() {
        return message.getDataIntValue("tip_amount");
    }

    /** the cash out the terminal added, in cents */
    public int getCashoutAmount() {
        return message.getDataIntValue("cash_amount");
    }

    /** the bank's reference number for the charge */
    public String getRRN() {
        return message.getDataStringValue("rrn");
    }
}
