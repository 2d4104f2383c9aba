/*
 * Holds one tax applied to a sales component: its own id, the tax id and name, a percentage amount
 * and a value. JAXB binds the fields directly and writes them in propOrder order.
 */
package au.com.diamondback.xmlintegration.sales;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DiamondSalesComponentTax", propOrder = {
    "salesCompTaxId",
    "taxId",
    "taxName",
    "percAmount",
    "value"
})
public class DiamondSalesComponentTax {
    protected String salesCompTaxId;
    protected String taxId;
    protected String taxName;
    // percAmount and value are kept independently, and neither is derived from the other. A 10
    // rate and a 1.00 value are both stored just as read.
    protected BigDecimal percAmount;
    protected BigDecimal value;

    public String getSalesCompTaxId() {
        return salesCompTaxId;
    }

    public void setSalesCompTaxId(String value) {
        this.salesCompTaxId = value;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String value) {
        this.taxId = value;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String value) {
        this.taxName = value;
    }

    public BigDecimal getPercAmount() {
        return percAmount;
    }

    public void setPercAmount(BigDecimal value) {
        this.percAmount = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    // The parameter named value shadows the field, so the this qualifier is what makes the
    // assignment reach the field.
    public void setValue(BigDecimal value) {
        this.value = value;
    }

}
