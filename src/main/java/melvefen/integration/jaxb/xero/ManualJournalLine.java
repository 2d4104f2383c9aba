/*
 * Holds one line of a manual journal as plain JAXB-bound fields: description, unit, tax and line
 * amounts, tax type and account code. Unlike LineItem, none of the amounts is nillable, so a null
 * amount is dropped from the XML rather than written as nil.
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
@XmlType(name = "ManualJournalLine", propOrder = {"description", "unitAmount", "taxType", "taxAmount", "lineAmount", "accountCode"})
public class ManualJournalLine extends DataContractBase {

    @XmlElement(name = "Description")
    protected String description;

    @XmlElement(name = "UnitAmount")
    protected BigDecimal unitAmount;

    @XmlElement(name = "TaxType")
    protected String taxType;

    @XmlElement(name = "TaxAmount")
    protected BigDecimal taxAmount;

    // LineAmount is not computed from UnitAmount or TaxAmount; it is whatever the caller set or
    // the XML held, so nothing here keeps the amounts consistent.
    @XmlElement(name = "LineAmount")
    protected BigDecimal lineAmount;

    // Account codes are whitespace-collapsed on read, so " abc " becomes "abc".
    @XmlElement(name = "AccountCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String accountCode;

    public String getDescription() {
        return description;
    }
    public void setDescription(String value) {
        this.description = value;
    }

    public BigDecimal getUnitAmount() {
        return unitAmount;
    }
    public void setUnitAmount(BigDecimal value) {
        this.unitAmount = value;
    }

    public String getTaxType() {
        return taxType;
    }
    public void setTaxType(String value) {
        this.taxType = value;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }
    public void setTaxAmount(BigDecimal value) {
        this.taxAmount = value;
    }

    public BigDecimal getLineAmount() {
        return lineAmount;
    }
    public void setLineAmount(BigDecimal value) {
        this.lineAmount = value;
    }

    public String getAccountCode() {
        return accountCode;
    }
    public void setAccountCode(String value) {
        this.accountCode = value;
    }
}
