/*
 * Holds one price setup for an item: a unit price, a tax type string and an account code, bound to
 * XML by field so each value maps straight to its element.
 */
package melvefen.integration.jaxb.xero;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ItemPriceDetails", propOrder = {"unitPrice", "taxType", "accountCode"})
public class ItemPriceDetails extends DataContractBase {

    @XmlElement(name = "UnitPrice")
    protected BigDecimal unitPrice;

    @XmlElement(name = "TaxType")
    protected String taxType;

    // Account codes pass through CollapsedStringAdapter, so surrounding whitespace is trimmed when
    // read back from XML; a null code is omitted from the output.
    @XmlElement(name = "AccountCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String accountCode;

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }
    public void setUnitPrice(BigDecimal value) {
        this.unitPrice = value;
    }

    public String getTaxType() {
        return taxType;
    }
    public void setTaxType(String value) {
        this.taxType = value;
    }

    public String getAccountCode() {
        return accountCode;
    }
    public void setAccountCode(String value) {
        this.accountCode = value;
    }
}
