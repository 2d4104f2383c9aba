/*
 * Carries one GL line as a single XML element made only of attributes: amount, debit or credit
 * side, tax and payment details. The amounts are BigDecimal, so they keep the exact decimal digits
 * read from XML. ShiftLineItem and StockMovement each hold a list of these.
 */
package melvefen.integration.jaxb.webservice.accounting;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GlLineItem")
public class GlLineItem {

    /**
     * gl and value are the only attributes marked required. This shapes the schema, but
     * unmarshalling without validation still leaves either one null when it is absent.
     */
    @XmlAttribute(
        name = "gl",
        required = true
    )
    protected String gl;
    @XmlAttribute(name = "description")
    protected String description;
    @XmlAttribute(
        name = "value",
        required = true
    )
    protected BigDecimal value;
    /**
     * Written as Debit or Credit through GlLineType's mapped strings; a null leaves the attribute
     * out.
     */
    @XmlAttribute(name = "glLineType")
    protected GlLineType glLineType;
    /**
     * Separate from value; nothing here adds the tax into value or derives one from the other.
     */
    @XmlAttribute(name = "tax")
    protected BigDecimal tax;
    @XmlAttribute(name = "taxCode")
    protected String taxCode;
    @XmlAttribute(name = "paymentMethod")
    protected String paymentMethod;
    @XmlAttribute(name = "unitType")
    protected String unitType;
    @XmlAttribute(name = "cashDrawer")
    protected String cashDrawer;

    public GlLineItem() {
    }

    public String getGl() {
        return this.gl;
    }

    public void setGl(String value) {
        this.gl = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    /**
     * May return null after unmarshalling even though the attribute is marked required.
     */
    public BigDecimal getValue() {
        return this.value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public GlLineType getGlLineType() {
        return this.glLineType;
    }

    public void setGlLineType(GlLineType value) {
        this.glLineType = value;
    }

    public BigDecimal getTax() {
        return this.tax;
    }

    public void setTax(BigDecimal value) {
        this.tax = value;
    }

    public String getTaxCode() {
        return this.taxCode;
    }

    public void setTaxCode(String value) {
        this.taxCode = value;
    }

    public String getPaymentMethod() {
        return this.paymentMethod;
    }

    public void setPaymentMethod(String value) {
        this.paymentMethod = value;
    }

    public String getUnitType() {
        return this.unitType;
    }

    public void setUnitType(String value) {
        this.unitType = value;
    }

    public String getCashDrawer() {
        return this.cashDrawer;
    }

    public void setCashDrawer(String value) {
        this.cashDrawer = value;
    }
}
