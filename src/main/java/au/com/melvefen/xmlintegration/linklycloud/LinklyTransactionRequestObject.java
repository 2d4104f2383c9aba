/*
 * Carries the fields of one transaction request: merchant, type and status selectors, purchase and
 * cash amounts, references, receipt options, and optional nested purchase analysis data and
 * basket. JAXB binds everything through the annotated fields to PascalCase elements. The getters
 * and setters only copy values in and out, with no validation, defaults or cross-field checks.
 * Which fields must be set for a given transaction type is decided by the caller, not here.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder sets the element order using Java field names, so a renamed field must be renamed here
 * as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyTransactionRequestObject", propOrder = {
    "merchant",
    "txnType",
    "logonType"  ,
    "statusType"  ,
    "enableTip"  ,
    "amtCash"  ,
    "amtPurchase",
    "txnRef",
    "currencyCode",
    "cutReceipt",
    "receiptAutoPrint",
    "reprintType",
    "application",
    "originalTxnRef",
    "subCode",
    "purchaseAnalysisData",
    "basket"
})
public class LinklyTransactionRequestObject {

    @XmlElement(name = "Merchant")
    protected String merchant;
    // Type and selector fields are free-form strings, so any code value passes through as given
    // and nothing limits it to a known set.
    @XmlElement(name = "TxnType")
    protected String txnType;
    @XmlElement(name = "LogonType")
    protected String logonType;
    @XmlElement(name = "StatusType")
    protected String statusType;
    // enableTip, amtCash and amtPurchase are primitives. When unset they are false or 0, and they
    // are still written, so a request always carries them.
    @XmlElement(name = "EnableTip")
    protected boolean enableTip;
    // Amounts are longs with no fractional part, so a decimal value cannot be stored as is.
    @XmlElement(name = "AmtCash")
    protected long amtCash;
    @XmlElement(name = "AmtPurchase")
    protected long amtPurchase;
    // A null reference or code string is omitted from the XML rather than written empty.
    @XmlElement(name = "TxnRef")
    protected String txnRef;
    @XmlElement(name = "CurrencyCode")
    protected String currencyCode;
    @XmlElement(name = "CutReceipt")
    protected String cutReceipt;
    @XmlElement(name = "PanSource")
    protected String panSource;
    @XmlElement(name = "ReceiptAutoPrint")
    protected String receiptAutoPrint;
    @XmlElement(name = "ReprintType")
    protected String reprintType;
    @XmlElement(name = "Application")
    protected String application;
    // originalTxnRef is an independent string, and nothing here ties it to txnRef.
    @XmlElement(name = "OriginalTxnRef")
    protected String originalTxnRef;
    @XmlElement(name = "SubCode")
    protected String subCode;
    // Nested objects are held by reference, so edits to a LinklyPADObject or LinklyBasketObject
    // made after setting still appear when this request is serialized.
    @XmlElement(name = "PurchaseAnalysisData")
    protected LinklyPADObject purchaseAnalysisData;
    @XmlElement(name = "Basket")
    protected LinklyBasketObject basket;

    public String getMerchant() {
        return merchant;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getLogonType() {
        return logonType;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setLogonType(String logonType) {
        this.logonType = logonType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public long getAmtPurchase() {
        return amtPurchase;
    }

    public String getTxnRef() {
        return txnRef;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCutReceipt() {
        return cutReceipt;
    }

    public String getReceiptAutoPrint() {
        return receiptAutoPrint;
    }

    public String getApplication() {
        return application;
    }

    public LinklyPADObject getPurchaseAnalysisData() {
        return purchaseAnalysisData;
    }

    public LinklyBasketObject getBasket() {
        return basket;
    }

    public void setMerchant(String value) {
        this.merchant = value;
    }

    public void setTxnType(String value) {
        this.txnType = value;
    }

    // Overwrites the purchase amount with no range check, so a negative value is stored as given.
    public void setAmtPurchase(long value) {
        this.amtPurchase = value;
    }

    public void setTxnRef(String value) {
        this.txnRef = value;
    }

    public void setCurrencyCode(String value) {
        this.currencyCode = value;
    }

    public void setCutReceipt(String value) {
        this.cutReceipt = value;
    }

    public void setReceiptAutoPrint(String value) {
        this.receiptAutoPrint = value;
    }

    public void setApplication(String value) {
        this.application = value;
    }

    public void setPurchaseAnalysisData(LinklyPADObject value) {
        this.purchaseAnalysisData = value;
    }

    public void setBasket(LinklyBasketObject value) {
        this.basket = value;
    }

    public long getAmtCash() {
        return amtCash;
    }

    public void setAmtCash(long amtCash) {
        this.amtCash = amtCash;
    }

    public boolean isEnableTip() {
        return enableTip;
    }

    public void setEnableTip(boolean enableTip) {
        this.enableTip = enableTip;
    }

    public String getReprintType() {
        return reprintType;
    }

    public void setReprintType(String reprintType) {
        this.reprintType = reprintType;
    }

    public String getOriginalTxnRef() {
        return originalTxnRef;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public void setOriginalTxnRef(String originalTxnRef) {
        this.originalTxnRef = originalTxnRef;
    }

    public String getPanSource() {
        return panSource;
    }

    public void setPanSource(String panSource) {
        this.panSource = panSource;
    }
}
