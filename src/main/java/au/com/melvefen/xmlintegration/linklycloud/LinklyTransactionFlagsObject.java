/*
 * Holds eight transaction flags, each kept as a string exactly as received or set, with no parsing
 * into booleans or enums. JAXB binds them by field to PascalCase elements in the propOrder
 * sequence. The getters and setters only read and write the fields, so any meaning given to a
 * value has to be applied by the calling code.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists the Java field names, so adding a flag means adding both an annotated field and
 * its entry here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyTransactionFlagsObject", propOrder = {
    "offline",
    "receiptPrinted",
    "cardEntry",
    "commsMethod",
    "currency",
    "payPass",
    "undefinedFlag6",
    "undefinedFlag7"
})
public class LinklyTransactionFlagsObject {

    // A missing element leaves the field null, which callers can tell apart from an empty string.
    @XmlElement(name = "Offline")
    protected String offline;
    @XmlElement(name = "ReceiptPrinted")
    protected String receiptPrinted;
    @XmlElement(name = "CardEntry")
    protected String cardEntry;
    @XmlElement(name = "CommsMethod")
    protected String commsMethod;
    @XmlElement(name = "Currency")
    protected String currency;
    @XmlElement(name = "PayPass")
    protected String payPass;
    // These two are carried and serialized like the other flags, and nothing in this class reads
    // them.
    @XmlElement(name = "UndefinedFlag6")
    protected String undefinedFlag6;
    @XmlElement(name = "UndefinedFlag7")
    protected String undefinedFlag7;

    public String getOffline() {
        return offline;
    }

    public String getReceiptPrinted() {
        return receiptPrinted;
    }

    public String getCardEntry() {
        return cardEntry;
    }

    public String getCommsMethod() {
        return commsMethod;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayPass() {
        return payPass;
    }

    public String getUndefinedFlag6() {
        return undefinedFlag6;
    }

    public String getUndefinedFlag7() {
        return undefinedFlag7;
    }

    public void setOffline(String offline) {
        this.offline = offline;
    }

    public void setReceiptPrinted(String receiptPrinted) {
        this.receiptPrinted = receiptPrinted;
    }

    public void setCardEntry(String cardEntry) {
        this.cardEntry = cardEntry;
    }

    public void setCommsMethod(String commsMethod) {
        this.commsMethod = commsMethod;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }

    public void setUndefinedFlag6(String undefinedFlag6) {
        this.undefinedFlag6 = undefinedFlag6;
    }

    public void setUndefinedFlag7(String undefinedFlag7) {
        this.undefinedFlag7 = undefinedFlag7;
    }
}
