/*
 * Holds purchase analysis values, each one a string, for the request's PurchaseAnalysisData
 * element. XML names come from @XmlElement on the fields, and JSON names come from @JsonProperty
 * on the getters. The two mappings are declared separately, so each must be edited when a name
 * changes.
 */
package au.com.melvefen.xmlintegration.linklycloud;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LinklyPADObject", propOrder = {
    "amt",
    "sur",
    "tip",
    "uci",
    "sku"
})
public class LinklyPADObject {

    // Values are strings, so numbers go out as text exactly as set, with no formatting or
    // validation.
    @XmlElement(name = "AMT")
    protected String amt;
    @XmlElement(name = "Sur")
    protected String sur;
    @XmlElement(name = "TIP")
    protected String tip;
    @XmlElement(name = "UCI")
    protected String uci;
    @XmlElement(name = "SKU")
    protected String sku;

    @JsonProperty("AMT")
    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    @JsonProperty("SUR")
    public String getSur() {
        return sur;
    }

    @JsonProperty("TIP")
    public String getTip() {
        return tip;
    }

    @JsonProperty("UCI")
    public String getUci() {
        return uci;
    }

    @JsonProperty("SKU")
    public String getSku() {
        return sku;
    }

    public void setSur(String sur) {
        this.sur = sur;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setUci(String uci) {
        this.uci = uci;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
