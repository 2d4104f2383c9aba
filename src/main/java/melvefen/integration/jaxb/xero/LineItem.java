/*
 * Describes one line item for XML exchange: text, unit amount, quantity, tax details, the line
 * total, an account code, tracking categories and an item code. JAXB binds the fields directly in
 * propOrder order, and the accessors do no arithmetic, so LineAmount is never derived from
 * UnitAmount and Quantity here.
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
@XmlType(name = "LineItem", propOrder = {"description", "unitAmount", "taxType", "taxAmount", "lineAmount", "accountCode", "tracking", "itemCode", "quantity"})
public class LineItem extends DataContractBase {

    @XmlElement(name = "Description")
    protected String description;

    // UnitAmount, TaxAmount, LineAmount and Quantity are nillable, so leaving one null writes an
    // element marked xsi:nil instead of dropping it, and reading such an element back yields null.
    @XmlElement(name = "UnitAmount", required = true, nillable = true)
    protected BigDecimal unitAmount;

    @XmlElement(name = "TaxType")
    protected String taxType;

    @XmlElement(name = "TaxAmount", required = true, nillable = true)
    protected BigDecimal taxAmount;

    @XmlElement(name = "LineAmount", required = true, nillable = true)
    protected BigDecimal lineAmount;

    // Account code whitespace is collapsed when read.
    @XmlElement(name = "AccountCode")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String accountCode;

    // Tracking holds the categories in a single ArrayOfTrackingCategory wrapper; null omits the
    // Tracking element.
    @XmlElement(name = "Tracking")
    protected ArrayOfTrackingCategory tracking;

    @XmlElement(name = "ItemCode")
    protected String itemCode;

    // Quantity is a BigDecimal, so fractional quantities such as 2.5 keep their exact value; any
    // product with UnitAmount is the caller's to compute.
    @XmlElement(name = "Quantity", required = true, nillable = true)
    protected BigDecimal quantity;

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

    public ArrayOfTrackingCategory getTracking() {
        return tracking;
    }
    public void setTracking(ArrayOfTrackingCategory value) {
        this.tracking = value;
    }

    public String getItemCode() {
        return itemCode;
    }
    public void setItemCode(String value) {
        this.itemCode = value;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }
    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }
}
