/*
 * Carries the details of one payment as a JAXB field-bound value object; PiggyRequest uses it as
 * nonRoomAccountPayment.
 */
package au.com.melvefen.xmlintegration.piggy;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PaymentInfo", propOrder = {
    "accountId",
    "amount",
    "tip",
    "paymentTime",
    "paymentType",
    "subType"
})
public class PaymentInfo {
    protected Long accountId;
    // amount and tip are two separate exact BigDecimal values; nothing here adds them together, so
    // any total is for the caller to compute.
    protected BigDecimal amount;
    protected BigDecimal tip;
    // paymentTime is a primitive long, unlike boxed accountId: a missing element reads as 0 rather
    // than null, and the value is always written.
    protected long paymentTime;
    protected String paymentType;
    protected String subType;

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long value) {
        this.accountId = value;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal value) {
        this.amount = value;
    }

    public BigDecimal getTip() {
        return tip;
    }

    public void setTip(BigDecimal value) {
        this.tip = value;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(long value) {
        this.paymentTime = value;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String value) {
        this.paymentType = value;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String value) {
        this.subType = value;
    }

}
