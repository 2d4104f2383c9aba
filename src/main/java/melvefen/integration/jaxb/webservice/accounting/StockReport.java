package melvefen.integration.jaxb.webservice.accounting;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Represents a stock report in Accounting system.
 * 
 * <p>Java class for StockReport complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StockReport">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="stockArea" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="cogs" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StockReport")
public class StockReport {

    /**
     * Both attributes are optional, so a report may carry neither, and both getters then return
     * null.
     */
    @XmlAttribute(name = "stockArea")
    protected String stockArea;
    /**
     * cogs keeps the decimal scale as sent. "100.0" and "100.00" differ under equals() but compare
     * as 0 with compareTo.
     */
    @XmlAttribute(name = "cogs")
    protected BigDecimal cogs;

    /**
     * Gets the value of the stockArea property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStockArea() {
        return stockArea;
    }

    /**
     * Sets the value of the stockArea property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStockArea(String value) {
        this.stockArea = value;
    }

    /**
     * Gets the value of the cogs property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getCogs() {
        return cogs;
    }

    /**
     * Sets the value of the cogs property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setCogs(BigDecimal value) {
        this.cogs = value;
    }

}
