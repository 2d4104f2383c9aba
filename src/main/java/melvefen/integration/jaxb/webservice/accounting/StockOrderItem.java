package melvefen.integration.jaxb.webservice.accounting;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents order items in the order.
 * 
 * 
 * <p>Java class for StockOrderItem complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StockOrderItem">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="tax" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="qty" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="bonusQty" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *       &lt;attribute name="stockGroup" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="gl" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StockOrderItem")
public class StockOrderItem {

    /**
     * Every field maps to an attribute, so the type has no propOrder and its element carries no
     * child content.
     */
    @XmlAttribute(name = "name", required = true)
    protected String name;
    /**
     * tax, value and qty are required, yet as objects they can be null in memory. A null one is
     * dropped on marshal and the XML no longer meets the schema.
     */
    @XmlAttribute(name = "tax", required = true)
    protected BigDecimal tax;
    /**
     * BigDecimal keeps the scale as written: "12.50" and "12.5" are not equal(), so compare
     * amounts with compareTo.
     */
    @XmlAttribute(name = "value", required = true)
    protected BigDecimal value;
    @XmlAttribute(name = "qty", required = true)
    protected BigDecimal qty;
    /**
     * bonusQty is optional. Null means the attribute was absent, which is not the same as an
     * explicit 0.
     */
    @XmlAttribute(name = "bonusQty")
    protected BigDecimal bonusQty;
    @XmlAttribute(name = "stockGroup", required = true)
    protected String stockGroup;
    @XmlAttribute(name = "gl", required = true)
    protected String gl;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the tax property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getTax() {
        return tax;
    }

    /**
     * Sets the value of the tax property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setTax(BigDecimal value) {
        this.tax = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setValue(BigDecimal value) {
        // The parameter shares the field's name, so the this prefix is what makes the assignment
        // reach the field.
        this.value = value;
    }

    /**
     * Gets the value of the qty property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getQty() {
        return qty;
    }

    /**
     * Sets the value of the qty property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setQty(BigDecimal value) {
        this.qty = value;
    }

    /**
     * Gets the value of the bonusQty property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getBonusQty() {
        return bonusQty;
    }

    /**
     * Sets the value of the bonusQty property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setBonusQty(BigDecimal value) {
        this.bonusQty = value;
    }

    /**
     * Gets the value of the stockGroup property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStockGroup() {
        return stockGroup;
    }

    /**
     * Sets the value of the stockGroup property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStockGroup(String value) {
        this.stockGroup = value;
    }

    /**
     * Gets the value of the gl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGl() {
        return gl;
    }

    /**
     * Sets the value of the gl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGl(String value) {
        this.gl = value;
    }

}
