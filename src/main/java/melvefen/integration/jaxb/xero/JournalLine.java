/*
 * Represents one journal line for XML exchange, with account identity (ID, code, type, name), a
 * description and net, gross and tax amounts. JAXB binds the fields directly and writes them in
 * propOrder order. The accessors store and return values without any arithmetic, so nothing here
 * ties the gross amount to net plus tax.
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
@XmlType(name = "JournalLine", propOrder = {"journalLineID", "accountID", "accountCode", "accountType", "accountName", "description", "netAmount", "grossAmount", "taxAmount", "taxType", "taxName"})
public class JournalLine extends DataContractBase {

    // The three identifiers are collapsed on unmarshal, so stray whitespace or line breaks inside
    // the element text do not become part of the ID.
    @XmlElement(name = "JournalLineID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String journalLineID;

    @XmlElement(name = "AccountID", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String accountID;

    @XmlElement(name = "AccountCode", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String accountCode;

    @XmlElement(name = "AccountType", required = true)
    protected AccountType accountType;

    @XmlElement(name = "AccountName", required = true)
    protected String accountName;

    @XmlElement(name = "Description", required = true)
    protected String description;

    // Net and gross amounts are marked required while TaxAmount is not, yet none of the three is
    // enforced at runtime, so code summing lines must allow for null values.
    @XmlElement(name = "NetAmount", required = true)
    protected BigDecimal netAmount;

    @XmlElement(name = "GrossAmount", required = true)
    protected BigDecimal grossAmount;

    // TaxAmount, TaxType and TaxName are optional, so a line with no tax can arrive with all three
    // null.
    @XmlElement(name = "TaxAmount")
    protected BigDecimal taxAmount;

    @XmlElement(name = "TaxType")
    protected String taxType;

    @XmlElement(name = "TaxName")
    protected String taxName;

    public String getJournalLineID() {
        return journalLineID;
    }
    public void setJournalLineID(String value) {
        this.journalLineID = value;
    }

    public String getAccountID() {
        return accountID;
    }
    public void setAccountID(String value) {
        this.accountID = value;
    }

    public String getAccountCode() {
        return accountCode;
    }
    public void setAccountCode(String value) {
        this.accountCode = value;
    }

    public AccountType getAccountType() {
        return accountType;
    }
    public void setAccountType(AccountType value) {
        this.accountType = value;
    }

    public String getAccountName() {
        return accountName;
    }
    public void setAccountName(String value) {
        this.accountName = value;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String value) {
        this.description = value;
    }

    public BigDecimal getNetAmount() {
        return netAmount;
    }
    public void setNetAmount(BigDecimal value) {
        this.netAmount = value;
    }

    // Returned as stored; BigDecimal keeps the scale from the XML, so use compareTo to test it
    // against the net amount, since 5.0 and 5.00 differ under equals.
    public BigDecimal getGrossAmount() {
        return grossAmount;
    }
    public void setGrossAmount(BigDecimal value) {
        this.grossAmount = value;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }
    public void setTaxAmount(BigDecimal value) {
        this.taxAmount = value;
    }

    public String getTaxType() {
        return taxType;
    }
    public void setTaxType(String value) {
        this.taxType = value;
    }

    public String getTaxName() {
        return taxName;
    }
    public void setTaxName(String value) {
        this.taxName = value;
    }
}
