/*
 * JAXB bean carrying payment terminal settings: surcharge, version name, three default tip amounts
 * with their display lines, feature switches, receipt configuration lines, a cash drawer id and a
 * zero-dollar-items switch. Fields are marshalled directly because of FIELD access, and the
 * initial values below apply to any instance whose setters are not called.
 */
package melvefen.webresource.adyen;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AdyenConfigResponse", propOrder = {
    "surcharge",
    "versionName"})
public class AdyenConfigResponse {

    @XmlElement(name="Surcharge")
    protected double surcharge;
    
    @XmlElement(name="VersionName")
    protected String versionName;

    // The three tip amounts pair by position with the TipDefaultOneLine, TipDefaultTwoLine and
    // TipDefaultThreeLine strings below.
    @XmlElement(name="TipDefaultOne")
    protected double tipDefaultOne;
    @XmlElement(name="TipDefaultTwo")
    protected double tipDefaultTwo;
    @XmlElement(name="TipDefaultThree")
    protected double tipDefaultThree;
    
    @XmlElement(name="TipDefaultOneLine")
    protected String tipDefaultOneLine;
    @XmlElement(name="TipDefaultTwoLine")
    protected String tipDefaultTwoLine;
    @XmlElement(name="TipDefaultThreeLine")
    protected String tipDefaultThreeLine;

    
    // The tipping and split switches start as true, so a response built without calling their
    // setters enables tipping, split bill, item split and patron split.
    @XmlElement(name="TippingEnabled")
    protected boolean tippingEnabled = true;
    @XmlElement(name="SplitBillEnabled")
    protected boolean splitBillEnabled = true;
    @XmlElement(name="ItemSplitEnabled")
    protected boolean itemSplitEnabled = true;
    @XmlElement(name="PatronSplitEnabled")
    protected boolean patronSplitEnabled = true;
    
    // Each string becomes a separate ReceiptConfig element, and a null list writes none.
    @XmlElement(name="ReceiptConfig")
    protected List<String> receiptConfig;
    
    // A cash drawer id of 0 is sent unless setCashdrawerId is called.
    @XmlElement(name="CashdrawerId")
    protected long cashdrawerId = 0;
    // zeroDollarItems also defaults to true.
    @XmlElement(name="ZeroDollarItems")
    protected boolean zeroDollarItems = true;
    
    public double getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(double surcharge) {
        this.surcharge = surcharge;
    }
    
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public double getTipDefaultOne() {
        return tipDefaultOne;
    }

    public double getTipDefaultTwo() {
        return tipDefaultTwo;
    }

    public double getTipDefaultThree() {
        return tipDefaultThree;
    }

    public void setTipDefaultOne(double tipDefaultOne) {
        this.tipDefaultOne = tipDefaultOne;
    }

    public void setTipDefaultTwo(double tipDefaultTwo) {
        this.tipDefaultTwo = tipDefaultTwo;
    }

    public void setTipDefaultThree(double tipDefaultThree) {
        this.tipDefaultThree = tipDefaultThree;
    }

    public String getTipDefaultOneLine() {
        return tipDefaultOneLine;
    }

    public String getTipDefaultTwoLine() {
        return tipDefaultTwoLine;
    }

    public String getTipDefaultThreeLine() {
        return tipDefaultThreeLine;
    }

    public void setTipDefaultOneLine(String tipDefaultOneLine) {
        this.tipDefaultOneLine = tipDefaultOneLine;
    }

    public void setTipDefaultTwoLine(String tipDefaultTwoLine) {
        this.tipDefaultTwoLine = tipDefaultTwoLine;
    }

    public void setTipDefaultThreeLine(String tipDefaultThreeLine) {
        this.tipDefaultThreeLine = tipDefaultThreeLine;
    }

    public boolean getTippingEnabled() {
        return tippingEnabled;
    }

    public boolean getSplitBillEnabled() {
        return splitBillEnabled;
    }

    public boolean getItemSplitEnabled() {
        return itemSplitEnabled;
    }

    public boolean getPatronSplitEnabled() {
        return patronSplitEnabled;
    }

    // These setters take a boxed Boolean and unbox it into a primitive field, so passing null
    // throws NullPointerException.
    public void setTippingEnabled(Boolean tippingEnabled) {
        this.tippingEnabled = tippingEnabled;
    }

    public void setSplitBillEnabled(Boolean splitBillEnabled) {
        this.splitBillEnabled = splitBillEnabled;
    }

    public void setItemSplitEnabled(Boolean itemSplitEnabled) {
        this.itemSplitEnabled = itemSplitEnabled;
    }

    public void setPatronSplitEnabled(Boolean patronSplitEnabled) {
        this.patronSplitEnabled = patronSplitEnabled;
    }

    public List<String> getReceiptConfig() {
        return receiptConfig;
    }

    public void setReceiptConfig(List<String> receiptConfig) {
        this.receiptConfig = receiptConfig;
    }

    public long getCashdrawerId() {
        return cashdrawerId;
    }

    public void setCashdrawerId(long cashdrawerId) {
        this.cashdrawerId = cashdrawerId;
    }

    public boolean isZeroDollarItems() {
        return zeroDollarItems;
    }

    public void setZeroDollarItems(boolean zeroDollarItems) {
        this.zeroDollarItems = zeroDollarItems;
    }
}
