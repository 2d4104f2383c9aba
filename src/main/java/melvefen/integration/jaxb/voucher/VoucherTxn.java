/*
 * Maps one voucher transaction to a single XML element whose data sits entirely in attributes,
 * with no child elements. Every field is boxed, so any attribute missing from the input stays
 * null, and a null field is left out when written. The getters and setters only read and assign
 * the fields, while JAXB works on the fields directly.
 */
package melvefen.integration.jaxb.voucher;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The schema type name VoucherTransaction differs from the class name; only the XML side uses it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VoucherTransaction")
public class VoucherTxn {

    /**
     * The XML attribute is named UUID in capitals. The other attributes take their field names as
     * they stand, such as amount or voucherTxnId.
     */
    @XmlAttribute(name = "UUID")
    protected String uuid;
    @XmlAttribute
    protected Double amount;
    @XmlAttribute
    protected Boolean approved;
    @XmlAttribute
    protected String message;
    @XmlAttribute
    protected String authId;
    @XmlAttribute
    protected String txnId;
    @XmlAttribute
    protected Long voucherId;
    @XmlAttribute
    protected Long voucherTxnId;

    public VoucherTxn() {
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String value) {
        this.uuid = value;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double value) {
        amount = value;
    }

    /**
     * Returns the boxed flag as stored, so a transaction read without an approved attribute yields
     * null, not false.
     */
    public Boolean isApproved() {
        return approved;
    }

    public void setApproved(Boolean value) {
        approved = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        message = value;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String value) {
        txnId = value;
    }

    public Long getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(Long value) {
        voucherId = value;
    }

    public Long getVoucherTxnId() {
        return voucherTxnId;
    }

    public void setVoucherTxnId(Long value) {
        voucherTxnId = value;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String value) {
        authId = value;
    }
}
